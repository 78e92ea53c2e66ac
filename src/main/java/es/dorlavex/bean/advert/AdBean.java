/*
 * Groups a list of advertisement items under one int type id. It is Serializable, so serializing
 * it also needs every AdItemBean in the list to be serializable.
 */
package es.dorlavex.bean.advert;

import java.io.Serializable;
import java.util.List;

public class AdBean implements Serializable {
    /**
     * 广告类型
     */
    private int type_id;
    /**
     * 广告列表
     */
    private List<AdItemBean> list;

    @Override
    public String toString() {
        // The list prints through its own toString, so a null list shows as null and an empty one
        // as [].
        return "{" +
                "type_id=" + type_id +
                ", list='" + list +
                '\'' + '}';
    }

    public int getType_id() {
        return type_id;
    }

    public List<AdItemBean> getList() {
        return list;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setList(List<AdItemBean> list) {
        this.list = list;
    }
}
