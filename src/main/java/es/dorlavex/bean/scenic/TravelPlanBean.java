/*
 * Describes a travel demand together with a priced plan and its day-by-day detail. It holds place
 * ids and names, area ids, dates, head counts, budget, guide, state, day count, price and creation
 * time, plus nested TravelDemandPlanDetailBean entries. Each of those entries holds a day's flow,
 * meals and description, and PlanImagesBean photo URLs. Several values are held twice in different
 * types: estimated_cost and estimated_cost_double, plan_price and plan_price_decimal, and create_t
 * and create_t_date. Nothing here converts between these pairs, so each copy has to be set on its
 * own. Accessors only read or assign, with no validation.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in either nested class. Each derives its own id from its
 * shape, so a field change in any of them breaks reading instances serialized earlier.
 */
public class TravelPlanBean implements Serializable {
    private int tdi_id;//行程需求编号
    private int video_id;//视频编号
    private int depart_province_id;//出发省份
    private String depart_province_name;//出发省份
    private int depart_city_id;//出发市
    private String depart_city_name;//出发市
    /**
     * The area id is a String, while province and city ids are ints. Comparing it with numeric ids
     * needs a parse.
     */
    private String depart_area_id;//出发区域

    public double getPlan_price_decimal() {
        return plan_price_decimal;
    }

    public void setPlan_price_decimal(double plan_price_decimal) {
        this.plan_price_decimal = plan_price_decimal;
    }

    /**
     * The id and name fields in each pair are independent. Changing the id does not change the
     * name.
     */
    private int arrive_province_id;//目的地省份
    private String arrive_province_name;//目的地省份

    public String getCreate_t_date() {
        return create_t_date;
    }

    public void setCreate_t_date(String create_t_date) {
        this.create_t_date = create_t_date;
    }

    public String getArrive_province_name() {
        return arrive_province_name;
    }

    public void setArrive_province_name(String arrive_province_name) {
        this.arrive_province_name = arrive_province_name;
    }

    public String getArrive_city_name() {
        return arrive_city_name;
    }

    public void setArrive_city_name(String arrive_city_name) {
        this.arrive_city_name = arrive_city_name;
    }

    private int arrive_city_id;//目的地市
    private String arrive_city_name;//目的地市
    /**
     * A String like depart_area_id, with no checks on its content.
     */
    private String arrive_area_id;
    private String travel_time_s;//出行开始日期
    private String travel_time_e;//出行结束日期
    private int adult_amount;//成人数量
    private int child_amount;//儿童数量
    private int agedness_amount;//老人数量
    /**
     * The stored list reference is returned directly, so edits through the getter change this
     * bean's list.
     */
    private List<ScenicListBean> scenic_list;//景点名称列表
    private String demand_comment;//行程需求备注
    private String estimated_cost;//预算费用
    private int guide_id;//导游编号
    private int travel_demand_state;//行程需求状态
    /**
     * A plain int set by the caller, not computed from travel_time_s and travel_time_e.
     */
    private int travel_day;//行程天数

    public int getTdi_id() {
        return tdi_id;
    }

    public void setTdi_id(int tdi_id) {
        this.tdi_id = tdi_id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getDepart_province_id() {
        return depart_province_id;
    }

    public void setDepart_province_id(int depart_province_id) {
        this.depart_province_id = depart_province_id;
    }

    public String getDepart_province_name() {
        return depart_province_name;
    }

    public void setDepart_province_name(String depart_province_name) {
        this.depart_province_name = depart_province_name;
    }

    public int getDepart_city_id() {
        return depart_city_id;
    }

    public void setDepart_city_id(int depart_city_id) {
        this.depart_city_id = depart_city_id;
    }

    public String getDepart_city_name() {
        return depart_city_name;
    }

    public void setDepart_city_name(String depart_city_name) {
        this.depart_city_name = depart_city_name;
    }

    public String getDepart_area_id() {
        return depart_area_id;
    }

    public void setDepart_area_id(String depart_area_id) {
        this.depart_area_id = depart_area_id;
    }

    public int getArrive_province_id() {
        return arrive_province_id;
    }

    public void setArrive_province_id(int arrive_province_id) {
        this.arrive_province_id = arrive_province_id;
    }

    /**
     * Separate from create_t. Setting the long leaves this text unchanged, and the reverse holds
     * as well.
     */
    private String create_t_date;

    public int getArrive_city_id() {
        return arrive_city_id;
    }

    public void setArrive_city_id(int arrive_city_id) {
        this.arrive_city_id = arrive_city_id;
    }

    public String getArrive_area_id() {
        return arrive_area_id;
    }

    public void setArrive_area_id(String arrive_area_id) {
        this.arrive_area_id = arrive_area_id;
    }

    public String getTravel_time_s() {
        return travel_time_s;
    }

    public void setTravel_time_s(String travel_time_s) {
        this.travel_time_s = travel_time_s;
    }

    public String getTravel_time_e() {
        return travel_time_e;
    }

    public void setTravel_time_e(String travel_time_e) {
        this.travel_time_e = travel_time_e;
    }

    public int getAdult_amount() {
        return adult_amount;
    }

    public void setAdult_amount(int adult_amount) {
        this.adult_amount = adult_amount;
    }

    public int getAgedness_amount() {
        return agedness_amount;
    }

    public void setAgedness_amount(int agedness_amount) {
        this.agedness_amount = agedness_amount;
    }

    public int getChild_amount() {
        return child_amount;
    }

    public void setChild_amount(int child_amount) {
        this.child_amount = child_amount;
    }

    public String getEstimated_cost() {
        return estimated_cost;
    }

    public void setEstimated_cost(String estimated_cost) {
        this.estimated_cost = estimated_cost;
    }

    public List<ScenicListBean> getScenic_list() {
        return scenic_list;
    }

    public void setScenic_list(List<ScenicListBean> scenic_list) {
        this.scenic_list = scenic_list;
    }

    public String getDemand_comment() {
        return demand_comment;
    }

    public void setDemand_comment(String demand_comment) {
        this.demand_comment = demand_comment;
    }

    public int getGuide_id() {
        return guide_id;
    }

    public void setGuide_id(int guide_id) {
        this.guide_id = guide_id;
    }

    public int getTravel_demand_state() {
        return travel_demand_state;
    }

    public void setTravel_demand_state(int travel_demand_state) {
        this.travel_demand_state = travel_demand_state;
    }

    public String getPlan_price() {
        return plan_price;
    }

    public void setPlan_price(String plan_price) {
        this.plan_price = plan_price;
    }

    public int getTravel_day() {
        return travel_day;
    }

    public void setTravel_day(int travel_day) {
        this.travel_day = travel_day;
    }

    public List<TravelDemandPlanDetailBean> getTravel_demand_plan_detail() {
        return travel_demand_plan_detail;
    }

    public void setTravel_demand_plan_detail(List<TravelDemandPlanDetailBean> travel_demand_plan_detail) {
        this.travel_demand_plan_detail = travel_demand_plan_detail;
    }

    /**
     * Price as text, while plan_price_decimal holds a double. Neither setter updates the other.
     */
    private String plan_price;//行程价格
    /**
     * The day entries are kept in whatever order the caller's list has. Nothing here sorts them by
     * day_code.
     */
    private List<TravelDemandPlanDetailBean> travel_demand_plan_detail;

    public double getEstimated_cost_double() {
        return estimated_cost_double;
    }

    public void setEstimated_cost_double(double estimated_cost_double) {
        this.estimated_cost_double = estimated_cost_double;
    }

    /**
     * Independent of estimated_cost. Setting the text budget leaves this value at 0.0 until it is
     * set itself.
     */
    private double estimated_cost_double;//预算费用
    private long create_t;//创建时间

    public long getCreate_t() {
        return create_t;
    }

    public void setCreate_t(long create_t) {
        this.create_t = create_t;
    }
    /**
     * Despite its name, this is a double, so a price such as 19.99 is stored only approximately.
     * It is not parsed from plan_price.
     */
    private double plan_price_decimal;

    /**
     * Static nested, so an entry holds no reference to its enclosing TravelPlanBean and can be
     * built and serialized alone.
     */
    public static class TravelDemandPlanDetailBean implements Serializable {
        private int tdpd_id;
        /**
         * Shares its name and comment with the field in TravelDemandBean.TravelDemandPlanBean.
         * Nothing in this code checks that the two values agree.
         */
        private int tdp_id;//行程方案编号
        /**
         * A plain int with no range check; duplicates or gaps between entries are not detected.
         */
        private int day_code;//第几天
        private int play_time;
        /**
         * Free text; no time format is parsed or enforced.
         */
        private String flow_content;//自然流程 12:00~15:00
        private String breakfast_content;//早餐安排 安排
        private String lunch_content;
        private String supper_content;
        private String tdp_description;//行程方案简述
        /**
         * Independent of str_plan_images below. Filling the list does not produce the string, and
         * setting the string does not produce the list.
         */
        private List<PlanImagesBean> plan_images;//方案内容图片

        public int getTdpd_id() {
            return tdpd_id;
        }

        public void setTdpd_id(int tdpd_id) {
            this.tdpd_id = tdpd_id;
        }

        public int getTdp_id() {
            return tdp_id;
        }

        public void setTdp_id(int tdp_id) {
            this.tdp_id = tdp_id;
        }

        public int getDay_code() {
            return day_code;
        }

        public void setDay_code(int day_code) {
            this.day_code = day_code;
        }

        public int getPlay_time() {
            return play_time;
        }

        public void setPlay_time(int play_time) {
            this.play_time = play_time;
        }

        public String getFlow_content() {
            return flow_content;
        }

        public void setFlow_content(String flow_content) {
            this.flow_content = flow_content;
        }

        public String getBreakfast_content() {
            return breakfast_content;
        }

        public void setBreakfast_content(String breakfast_content) {
            this.breakfast_content = breakfast_content;
        }

        public String getLunch_content() {
            return lunch_content;
        }

        public void setLunch_content(String lunch_content) {
            this.lunch_content = lunch_content;
        }

        public String getSupper_content() {
            return supper_content;
        }

        public void setSupper_content(String supper_content) {
            this.supper_content = supper_content;
        }

        public String getTdp_description() {
            return tdp_description;
        }

        public void setTdp_description(String tdp_description) {
            this.tdp_description = tdp_description;
        }

        public List<PlanImagesBean> getPlan_images() {
            return plan_images;
        }

        public void setPlan_images(List<PlanImagesBean> plan_images) {
            this.plan_images = plan_images;
        }

        public String getStr_plan_images() {
            return str_plan_images;
        }

        public void setStr_plan_images(String str_plan_images) {
            this.str_plan_images = str_plan_images;
        }

        /**
         * Held alongside plan_images with no conversion between them, so each one reflects only
         * what was last set on it.
         */
        private String str_plan_images;//方案内容图片

        public long getCreate_t() {
            return create_t;
        }

        public void setCreate_t(long create_t) {
            this.create_t = create_t;
        }

        public String getCreate_t_str() {
            return create_t_str;
        }

        public void setCreate_t_str(String create_t_str) {
            this.create_t_str = create_t_str;
        }

        /**
         * The long and the text forms of the creation time are set separately, and neither is
         * derived from the other.
         */
        private long create_t;//创建时间
        private String create_t_str;//创建时间

        /**
         * Static nested inside the detail class, and serializable alone. Each instance holds a
         * single photo_url string, which is not validated.
         */
        public static class PlanImagesBean implements Serializable {
            private String photo_url;

            public String getPhoto_url() {
                return photo_url;
            }

            public void setPhoto_url(String photo_url) {
                this.photo_url = photo_url;
            }
        }
    }
}
