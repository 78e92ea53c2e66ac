/*
 * Holder for the city-selection data, made of three lists: history entries, hot places and
 * play-now items. Field names are kept in snake_case. The outer class has getters only, so its
 * lists are set from outside by reflection or not at all.
 */
package es.dorlavex.bean.search;

import java.util.List;

/**
 * 攻略选择城市页数据（strategy/get_play_hot）：历史、热门地点、即玩即走
 */
public class SearchCityBean {

    /**
     * None of the lists is initialised, so a missing list stays null and callers must check before
     * iterating.
     */
    private List<HistoryBean> history;
    private List<HotPlaceBean> hot_place;
    private List<PlayNowBean> play_now;

    public List<HistoryBean> getHistory() {
        return history;
    }

    public List<HotPlaceBean> getHot_place() {
        return hot_place;
    }

    public List<PlayNowBean> getPlay_now() {
        return play_now;
    }

    public static class HistoryBean {
        private int region_id;
        private String region_name;
        /**
         * For a boolean field literally named is_local, the JavaBean-style getter becomes
         * isIs_local.
         */
        private boolean is_local;//当前定位城市

        public int getRegion_id() {
            return region_id;
        }

        public void setRegion_id(int region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public boolean isIs_local() {
            return is_local;
        }

        public void setIs_local(boolean is_local) {
            this.is_local = is_local;
        }
    }

    /**
     * HotPlaceBean and PlayNowBean both carry target_id and title; PlayNowBean adds cover_photo.
     * Neither has setters.
     */
    public static class HotPlaceBean {
        private int target_id;
        private String title;

        public int getTarget_id() {
            return target_id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class PlayNowBean {
        private int target_id;
        private String title;
        private String cover_photo;

        public int getTarget_id() {
            return target_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover_photo() {
            return cover_photo;
        }
    }
}
