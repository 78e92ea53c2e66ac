/*
 * Names one popular city by region_name and pairs its city_id with the owning province_id.
 */
package es.dorlavex.bean.cerify;

/**
 * 热门城市
 */
public class HotCityBean {

    private int province_id;
    private int city_id;
    private String region_name;

    public int getProvince_id() {
        return province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
