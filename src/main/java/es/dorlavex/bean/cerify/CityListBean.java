/*
 * Models a three-level region tree. Each instance is a province holding CityBean entries, and each
 * city holds its districts as AreasBean, which adds nothing to AreaBean. Every level carries an
 * id, a name and a per_pin_yin string. Lists stay null when absent, so walking the tree needs null
 * checks at the city and area levels.
 */
package es.dorlavex.bean.cerify;

import java.util.List;

/**
 * 省份及其下属城市、区县
 */
public class CityListBean {

    /**
     * The province is identified by province_id and name; city holds its cities.
     */
    private int province_id;
    private String name;
    private String per_pin_yin;
    private List<CityBean> city;

    public int getProvince_id() {
        return province_id;
    }

    public String getName() {
        return name;
    }

    public String getPer_pin_yin() {
        return per_pin_yin;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * 区县
     */
    public static class AreaBean {

        private int area_id;
        private String name;
        private String per_pin_yin;

        public int getArea_id() {
            return area_id;
        }

        public String getName() {
            return name;
        }

        public String getPer_pin_yin() {
            return per_pin_yin;
        }
    }

    /**
     * Each CityBean repeats province_id, so a city can be traced to its province without keeping
     * the parent object.
     */
    public static class CityBean {

        private int province_id;
        private int city_id;
        private String name;
        /**
         * whole_name is kept apart from name; nothing here derives one from the other.
         */
        private String whole_name;
        private String per_pin_yin;
        /**
         * per_pin_yin2 sits beside per_pin_yin; this class attaches no format to either.
         */
        private String per_pin_yin2;
        /**
         * latitude and longitude default to 0.0 when absent, which is a real coordinate rather
         * than an empty marker.
         */
        private double latitude;
        private double longitude;
        /**
         * areas is typed as AreasBean, which adds no members, so each entry exposes exactly
         * AreaBean's area_id, name and per_pin_yin.
         */
        private List<AreasBean> areas;

        public int getProvince_id() {
            return province_id;
        }

        public int getCity_id() {
            return city_id;
        }

        public String getName() {
            return name;
        }

        public String getWhole_name() {
            return whole_name;
        }

        public String getPer_pin_yin() {
            return per_pin_yin;
        }

        public String getPer_pin_yin2() {
            return per_pin_yin2;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public List<AreasBean> getAreas() {
            return areas;
        }

        /**
         * 城市下的区县，即 CityListBean.AreaBean
         */
        public static class AreasBean extends AreaBean {
        }
    }
}
