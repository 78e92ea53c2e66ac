/*
 * Describes four filter groups for a flight list: recommendation sort, departure time, airline and
 * cabin level. Each group has an is_multiple flag and a list of option objects, and each option
 * carries its own isSelect flag. The outer object and the four group objects have no setters or
 * constructors. Their private fields can therefore only be filled by reflection-based population,
 * such as a JSON parser. Choices are recorded by calling setSelect on the option objects held in
 * the groups' lists.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

public class AirPortScreenBean  implements Serializable{

    /**
     * Each group field stays null until it is populated. The getters return it unchanged, so a
     * caller reading a group that is absent gets null.
     */
    private RecommendBean recommend;
    private DeparturetimeBean departuretime;
    private AirlinecodeBean airlinecode;
    private CabinlevelBean cabinlevel;

    public RecommendBean getRecommend() {
        return recommend;
    }

    public DeparturetimeBean getDeparturetime() {
        return departuretime;
    }

    public AirlinecodeBean getAirlinecode() {
        return airlinecode;
    }

    public CabinlevelBean getCabinlevel() {
        return cabinlevel;
    }

    /**
     * Recommendation sort group. getChilds returns the stored list itself, so setSelect calls on
     * its options are seen by anyone holding this same object.
     */
    public static class RecommendBean implements Serializable{

        private String submitname;
        private String submitkey;
        /**
         * is_multiple is an int flag, not a boolean. It is stored and returned as is.
         */
        private int is_multiple;
        private List<ChildsBean> childs;

        public String getSubmitkey() {
            return submitkey;
        }

        public String getSubmitname() {
            return submitname;
        }

        public int getIs_multiple() {
            return is_multiple;
        }

        public List<ChildsBean> getChilds() {
            return childs;
        }

        /**
         * This is the only option class here with a declared constructor. Declaring
         * ChildsBean(int, String) removes Java's implicit no-arg constructor, so any code creating
         * it with new must pass both a sort id and a name.
         */
        public static class ChildsBean implements Serializable{

            private int sort_id;
            private String sort_name;
            /**
             * isSelect defaults to false. It is not transient, so Java serialization keeps the
             * selection together with the option.
             */
            private boolean isSelect;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public ChildsBean(int sort_id, String sort_name) {
                this.sort_id = sort_id;
                this.sort_name = sort_name;
            }

            public void setSort_id(int sort_id) {
                this.sort_id = sort_id;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }

            public int getSort_id() {
                return sort_id;
            }

            public String getSort_name() {
                return sort_name;
            }
        }
    }

    public static class DeparturetimeBean implements Serializable{

        private String submitname;
        private String submitkey;
        private int is_multiple;
        private List<ChildsBeanX> childs;

        public String getSubmitkey() {
            return submitkey;
        }

        public String getSubmitname() {
            return submitname;
        }

        public int getIs_multiple() {
            return is_multiple;
        }

        public List<ChildsBeanX> getChilds() {
            return childs;
        }

        /**
         * Departure-time option. Unlike ChildsBean it keeps the default no-arg constructor and has
         * a setter for every field.
         */
        public static class ChildsBeanX implements Serializable{

            private int departure_id;
            private String departure_text;
            private boolean isSelect;

            public void setDeparture_id(int departure_id) {
                this.departure_id = departure_id;
            }

            public void setDeparture_text(String departure_text) {
                this.departure_text = departure_text;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getDeparture_id() {
                return departure_id;
            }

            public String getDeparture_text() {
                return departure_text;
            }
        }
    }

    /**
     * Airline group. Its submitname and submitkey have no accessors here, so only is_multiple and
     * the option list can be read from outside.
     */
    public static class AirlinecodeBean implements Serializable{

        private String submitname;
        private String submitkey;
        private int is_multiple;
        private List<AirLineChildBean> childs;

        public int getIs_multiple() {
            return is_multiple;
        }

        public List<AirLineChildBean> getChilds() {
            return childs;
        }

        /**
         * Airline option, keyed by a string code instead of the int ids used by the sort and
         * departure options.
         */
        public static class AirLineChildBean implements Serializable{

            private String air_code;
            private String air_name;
            private boolean isSelect;

            public void setAir_code(String air_code) {
                this.air_code = air_code;
            }

            public void setAir_name(String air_name) {
                this.air_name = air_name;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getAir_code() {
                return air_code;
            }

            public String getAir_name() {
                return air_name;
            }
        }
    }

    /**
     * Cabin-level group. It holds only is_multiple and its option list, with no submit name or
     * key.
     */
    public static class CabinlevelBean  implements Serializable{

        private int is_multiple;
        private List<ChildsBeanXX> childs;

        public int getIs_multiple() {
            return is_multiple;
        }

        public List<ChildsBeanXX> getChilds() {
            return childs;
        }

        public static class ChildsBeanXX implements Serializable{

            /**
             * The cabin code is an int, and like the other option classes this one has setters and
             * a default constructor.
             */
            private int cab_code;
            private String cab_name;
            private boolean isSelect;

            public void setCab_code(int cab_code) {
                this.cab_code = cab_code;
            }

            public void setCab_name(String cab_name) {
                this.cab_name = cab_name;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getCab_code() {
                return cab_code;
            }

            public String getCab_name() {
                return cab_name;
            }
        }
    }
}
