/*
 * Holder for the scenic-selection data: history entries, hot scenic spots and a list of scenic
 * spots, each with its own nested type. No type here declares a constructor or setter, so all
 * values are filled from outside by reflection.
 */
package es.dorlavex.bean.search;

import java.util.List;

/**
 * 攻略选择景区页数据（strategy/get_scenic_hot）：历史、热门景区、附近景区
 */
public class SearchScenicBean {

    /**
     * All three lists stay null when absent, and the nested fields have no defaults beyond Java's
     * null and 0.
     */
    private List<HistoryBean> history;
    private List<HotScenicBean> hot_scenic;
    private List<ScenicBean> scenic;

    public List<HistoryBean> getHistory() {
        return history;
    }

    public List<HotScenicBean> getHot_scenic() {
        return hot_scenic;
    }

    public List<ScenicBean> getScenic() {
        return scenic;
    }

    public static class HistoryBean {
        private int scenic_id;
        private String scenic_name;
        /**
         * Here city_id is an int, while HotScenicBean and ScenicBean keep city_id as a String.
         * Comparing ids across these types needs a conversion, such as Integer.parseInt.
         */
        private int city_id;
        private String city_name;

        public int getScenic_id() {
            return scenic_id;
        }

        public String getScenic_name() {
            return scenic_name;
        }

        public int getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }
    }

    public static class HotScenicBean {
        private int target_id;
        private String title;
        private String city_id;
        private String city_name;

        public int getTarget_id() {
            return target_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }
    }

    public static class ScenicBean {
        private int scenic_id;
        private String scenic_name;
        private String scenic_description;
        private String cover_photo;
        private String address;
        /**
         * Distance is stored as text. It has to be parsed before arithmetic or numeric sorting,
         * and a non-numeric value makes Integer.parseInt or Double.parseDouble throw
         * NumberFormatException.
         */
        private String distance;//距离（米）
        private String city_id;
        private String city_name;

        public int getScenic_id() {
            return scenic_id;
        }

        public String getScenic_name() {
            return scenic_name;
        }

        public String getScenic_description() {
            return scenic_description;
        }

        public String getCover_photo() {
            return cover_photo;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
