/*
 * Maps one tab: a name plus a list of places, each with a thumbnail string, a name and an integer
 * distance.
 */
package es.dorlavex.bean.hotel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 酒店周边的一个分类（美食、景点……）及其地点
 */
public class HotelTabBean {

    @SerializedName("tab_name")
    private String tabName;
    @SerializedName("tab_list")
    private List<TabListBean> tabList;

    public String getTabName() {
        return tabName;
    }

    public List<TabListBean> getTabList() {
        return tabList;
    }

    public static class TabListBean {

        private String thumb;
        private String name;
        /**
         * 距离（米）
         */
        private int distance;

        public String getThumb() {
            return thumb;
        }

        public String getName() {
            return name;
        }

        public int getDistance() {
            return distance;
        }
    }
}
