/*
 * Holder for a list of recommended businesses, each with id, name, logo photo and address, exposed
 * through getters only. The list stays null when not supplied.
 */
package es.dorlavex.bean.strategy;

import java.util.List;

/**
 * 推荐商家（business/get_referr_business）
 */
public class ReferrBusinessBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int business_id;
        private String business_name;
        private String logo_photo;
        private String address;

        public int getBusiness_id() {
            return business_id;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public String getLogo_photo() {
            return logo_photo;
        }

        public String getAddress() {
            return address;
        }
    }
}
