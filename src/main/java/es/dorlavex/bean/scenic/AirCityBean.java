/*
 * Airport-city response item: one group holds a title and its cities, which Gson fills from
 * city_code and city_name.
 */
package es.dorlavex.bean.scenic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 机场城市（airport/get_air_city），按首字母分组
 */
public class AirCityBean {
    private String title;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        @SerializedName("city_code")
        private String cityCode;
        @SerializedName("city_name")
        private String cityName;
        /**
         * select has no annotation, so it is read from a select key if the JSON has one; otherwise
         * it stays false, and setSelect is the only way the client changes it.
         */
        private boolean select;

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
