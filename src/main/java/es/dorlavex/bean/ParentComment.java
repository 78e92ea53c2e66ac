/*
 * Wraps one top-level CommentBean, fixed at construction, as a comment-list entry.
 */
package es.dorlavex.bean;

/**
 * 评论列表中的一级评论条目
 */
public class ParentComment {

    private CommentBean comment;

    public ParentComment(CommentBean comment) {
        this.comment = comment;
    }

    public CommentBean getComment() {
        return comment;
    }
}
