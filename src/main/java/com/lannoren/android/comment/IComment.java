package com.lannoren.android.comment;

/**
 * Callback receiving one of the CommentController TYPE_RETURN_* codes.
 */
public interface IComment {

	/**
	 * 该操作将会出现在点击事件执行之后
	 * @param resultType 点击之后的效果 其中CommentController.TYPE_RETURN_OK CommentController.TYPE_RETURN_USER_CANCEL CommentController.TYPE_RETURN_AUTH_DENIED
	 */
	public void disposeCommentAfter(int resultType,CommentBean commentBean);
}
