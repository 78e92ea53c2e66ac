/*
 * Holds one page of comments with two separate counts, comments_total and total; the list may be
 * null if never filled.
 */
package es.dorlavex.bean;

import java.util.List;

/**
 * 评论列表：评论总数与本页评论
 */
public class CommentListBean {

    private int comments_total;
    private int total;
    private List<CommentBean> list;

    public int getComments_total() {
        return comments_total;
    }

    public int getTotal() {
        return total;
    }

    public List<CommentBean> getList() {
        return list;
    }
}
