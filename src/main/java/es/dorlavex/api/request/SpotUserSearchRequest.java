/*
 * Setter-only body whose field names are the request keys. It combines a date range, city and
 * area, a sort choice, a price range, star levels, car brand and series choices, a name per role,
 * and paging. Each field keeps the last value set, so one instance can be reused by changing only
 * the filters or the page.
 */
package es.dorlavex.api.request;

import java.util.List;

import es.dorlavex.bean.scenic.PriceBean;

/**
 * 导游/司机/摄影师推荐列表的筛选请求
 */
public class SpotUserSearchRequest {

    private int user_id;
    private String start_date;
    private String stop_date;
    private int city_id;
    private int area_id;
    private int sort_id;
    private PriceBean price;
    /**
     * Several star levels can be sent at once as a list.
     */
    private List<Integer> star_id;
    private List<CarSeriesBean> car;//车辆品牌/车系
    /**
     * Each role has its own name field.
     */
    private String guide_name;
    private String driver_name;
    private String cameraman_name;
    private int page;
    private int limit;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStop_date(String stop_date) {
        this.stop_date = stop_date;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    public void setStar_id(List<Integer> star_id) {
        this.star_id = star_id;
    }

    public void setCar(List<CarSeriesBean> car) {
        this.car = car;
    }

    public void setGuide_name(String guide_name) {
        this.guide_name = guide_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setCameraman_name(String cameraman_name) {
        this.cameraman_name = cameraman_name;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Holds one brand id with the series ids chosen under it. The request carries a list of these,
     * one entry per brand.
     */
    public static class CarSeriesBean {
        private int jh_brand_id;
        private List<Integer> series_id;

        public void setJh_brand_id(int jh_brand_id) {
            this.jh_brand_id = jh_brand_id;
        }

        public void setSeries_id(List<Integer> series_id) {
            this.series_id = series_id;
        }
    }
}
