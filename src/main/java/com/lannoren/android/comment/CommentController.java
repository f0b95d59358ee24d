/*
 * Keeps one process-wide CommentController wrapping a caller-supplied IComment. Creating a Builder
 * builds a new controller and replaces the shared instance.
 */
package com.lannoren.android.comment;

public class CommentController {

	private static CommentController mCommentController = null;
	
	private IComment comment = null;
	
	public static final int TYPE_RETURN_USER_CANCEL = 0;
	public static final int TYPE_RETURN_OK = 1;
	public static final int TYPE_RETURN_AUTH_DENIED = 2;
	/**
	 * 实例化该类 该类的使用必须在这里实现了  此类才可以正常封装
	 */
	public static class Builder
	{
		public Builder(IComment mComment)
		{
			mCommentController = new CommentController(mComment);
		}
	}
	
	/**
	 * Returns null until a Builder has been created.
	 */
	public static CommentController getInstance()
	{
		return mCommentController;
	}
	
	private CommentController(IComment mComment)
	{
		comment = mComment;
		
	}
	
	public IComment getIObject()
	{
		return comment;
	}
}
