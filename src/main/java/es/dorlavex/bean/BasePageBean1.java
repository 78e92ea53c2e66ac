/*
 * A variant with no total field and no setters. Its fields are only filled by reflection, for
 * example by a JSON parser.
 */
package es.dorlavex.bean;

import java.util.List;

/**
 * 分页数据（出行人列表使用），结构与 BasePageBean 相同
 */
public class BasePageBean1<T> {

    private int page;
    private int pagecount;
    private List<T> data;

    public int getPage() {
        return page;
    }

    public int getPagecount() {
        return pagecount;
    }

    public List<T> getData() {
        return data;
    }
}
