/*
 * Wrapper around a single list of CommentInfo. The getter returns the field itself, which is null
 * when no list was set.
 */
package com.rentebex.main.mainactivity.me.bean;

import java.util.List;

/**
 * Holds a list of CommentInfo items, filled from the commentList key wrapped around the response.
 */
public class CommentList {

	private List<CommentInfo> commentList;

	public List<CommentInfo> getCommentList() {
		return commentList;
	}
}
