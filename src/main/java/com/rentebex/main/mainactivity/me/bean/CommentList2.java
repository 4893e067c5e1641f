/*
 * Holds a list of CommentInfo2 entries behind a plain getter and setter, with no copying or checks
 * on the list passed in.
 */
package com.rentebex.main.mainactivity.me.bean;

import java.util.List;

public class CommentList2 {

    private List<CommentInfo2> commentList;

    public List<CommentInfo2> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo2> commentList) {
        this.commentList = commentList;
    }
}
