/*
 * Holds the text shared in a comment; content starts as an empty string.
 */
package com.lannoren.android.comment;

public class CommentBean {

	/**
	 * 分享的内容
	 */
	public String content = "";
}
