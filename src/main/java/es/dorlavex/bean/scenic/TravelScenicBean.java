/*
 * Scenic detail response: the spot's information plus a list of travel guides, each with an id, a
 * name, an introduction and a cover photo, all read-only once Gson fills them.
 */
package es.dorlavex.bean.scenic;

import java.util.List;

/**
 * 景点详情页数据（scenic/get_scenic）：景点信息与旅游攻略
 */
public class TravelScenicBean {
    private ScenicBean scenic;
    private List<StrategyBean> strategy;

    public ScenicBean getScenic() {
        return scenic;
    }

    public List<StrategyBean> getStrategy() {
        return strategy;
    }

    /**
     * 同一接口返回的景点信息，与 SpotDetailBean.ScenicBean 相同
     */
    public static class ScenicBean extends SpotDetailBean.ScenicBean {
    }

    public static class StrategyBean {
        /**
         * strategy_id is an int and reads 0 when the key is missing, while the string fields stay
         * null.
         */
        private int strategy_id;
        private String strategy_name;
        private String strategy_introduction;
        /**
         * cover_photo is kept as the raw string from the JSON, with no checking here.
         */
        private String cover_photo;

        public int getStrategy_id() {
            return strategy_id;
        }

        public String getStrategy_name() {
            return strategy_name;
        }

        public String getStrategy_introduction() {
            return strategy_introduction;
        }

        public String getCover_photo() {
            return cover_photo;
        }
    }
}
