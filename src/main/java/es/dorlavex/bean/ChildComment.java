/*
 * Wraps one reply CommentBean, fixed at construction, for use as a comment-list entry.
 */
package es.dorlavex.bean;

/**
 * 评论列表中的子评论（回复）条目
 */
public class ChildComment {

    private CommentBean comment;

    public ChildComment(CommentBean comment) {
        this.comment = comment;
    }

    public CommentBean getComment() {
        return comment;
    }
}
