/*
 * Generic page of results of type T. It holds the current page number, the page count and the
 * total size together with that page's items. data is null until it is set, and comparing page
 * with pagecount shows whether more pages remain.
 */
package es.dorlavex.bean;

import java.util.List;

/**
 * 分页数据：page、pagecount、total 与本页的 data 列表
 */
public class BasePageBean<T> {

    private int page;
    private int pagecount;
    private int total;
    private List<T> data;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
