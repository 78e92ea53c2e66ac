/*
 * One province in the custom-trip picker: its name and its cities, each city holding a list of
 * ScenicListBean spots. Cities and spots have separate select flags set by the client, and marking
 * a city does not touch its spots.
 */
package es.dorlavex.bean.scenic;

import java.util.List;

/**
 * 定制行程：省份下各城市的可选景点（scenic/travel_demand_scenic）
 */
public class TravelDemandListBean {
    private String province_name;
    private List<CityBean> city;

    public String getProvince_name() {
        return province_name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public static class CityBean {
        private String city_name;
        private List<ScenicListBean> list;
        private boolean select;

        public String getCity_name() {
            return city_name;
        }

        public List<ScenicListBean> getList() {
            return list;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
