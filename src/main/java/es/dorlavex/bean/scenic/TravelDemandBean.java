/*
 * Holds one travel demand as a plain serializable record. It carries the origin and destination as
 * both numeric ids and names, a date range, head counts by age group, a free-text note and budget,
 * a creation time, a state code and two nested lists. Every accessor only reads or assigns its
 * field, with no validation, defaulting or derivation, so unset ints read 0 and unset strings and
 * lists read null. The travel_demand_plan list holds TravelDemandPlanBean entries, each with its
 * own id, name, description and price. No order of calls is required.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes that id, and instances serialized before the change then
 * fail to deserialize.
 */
public class TravelDemandBean implements Serializable {

    private int tdi_id;//行程需求编号
    private int guide_id;//导游编号
    private int video_id;//视频编号
    private int depart_province_id;//出发省份
    private int depart_city_id;//出发市
    private int arrive_province_id;//目的地省份
    private int arrive_city_id;//目的地市
    /**
     * Held apart from travel_time_s. Neither setter touches the other field, so code that fills
     * one and reads the other gets null.
     */
    private String travel_time_s_date;
    private String travel_time_e_date;
    /**
     * The names sit beside the numeric ids above but are never looked up from them. Nothing in
     * this class keeps an id and its name consistent.
     */
    private String depart_province_name;
    private String depart_city_name;
    private String arrive_province_name;
    private String arrive_city_name;
    private String travel_time_s;//出行开始日期
    private String travel_time_e;//出行结束日期
    /**
     * Each head count is a separate int. No total is stored, and negative values are not rejected.
     */
    private int adult_amount;//成人数量
    private int child_amount;//儿童数量
    private int agedness_amount;//老人数量
    private String demand_comment;//行程需求备注
    /**
     * The budget is text, not a number, so any comparison or arithmetic needs the caller to parse
     * it first.
     */
    private String estimated_cost;//预算费用
    /**
     * The getter returns this exact list reference and the setter stores the one passed in. A
     * change made through either side is therefore seen by the other.
     */
    private List<TravelDemandPlanBean> travel_demand_plan;

    public String getTravel_time_s_date() {
        return travel_time_s_date;
    }

    public void setTravel_time_s_date(String travel_time_s_date) {
        this.travel_time_s_date = travel_time_s_date;
    }

    public String getTravel_time_e_date() {
        return travel_time_e_date;
    }

    public void setTravel_time_e_date(String travel_time_e_date) {
        this.travel_time_e_date = travel_time_e_date;
    }

    public int getArrive_province_id() {
        return arrive_province_id;
    }

    public void setArrive_province_id(int arrive_province_id) {
        this.arrive_province_id = arrive_province_id;
    }

    public int getAgedness_amount() {
        return agedness_amount;
    }

    public void setAgedness_amount(int agedness_amount) {
        this.agedness_amount = agedness_amount;
    }

    public long getCreate_t() {
        return create_t;
    }

    public void setCreate_t(long create_t) {
        this.create_t = create_t;
    }

    /**
     * Declared below its accessors, which Java allows for fields used inside method bodies. It is
     * a long here, while TravelOrderDetailBean keeps create_t as a String.
     */
    private long create_t;//创建时间

    public int getGuide_id() {
        return guide_id;
    }

    public void setGuide_id(int guide_id) {
        this.guide_id = guide_id;
    }

    public int getArrive_city_id() {
        return arrive_city_id;
    }

    public void setArrive_city_id(int arrive_city_id) {
        this.arrive_city_id = arrive_city_id;
    }

    public String getTravel_time_e() {
        return travel_time_e;
    }

    public void setTravel_time_e(String travel_time_e) {
        this.travel_time_e = travel_time_e;
    }

    /**
     * Stored as a raw int, and this class defines no named values for it.
     */
    private int travel_demand_state;//行程需求状态

    public int getTravel_demand_state() {
        return travel_demand_state;
    }

    public void setTravel_demand_state(int travel_demand_state) {
        this.travel_demand_state = travel_demand_state;
    }

    public int getDepart_province_id() {
        return depart_province_id;
    }

    public void setDepart_province_id(int depart_province_id) {
        this.depart_province_id = depart_province_id;
    }

    public String getArrive_city_name() {
        return arrive_city_name;
    }

    public void setArrive_city_name(String arrive_city_name) {
        this.arrive_city_name = arrive_city_name;
    }

    public String getDepart_city_name() {
        return depart_city_name;
    }

    public void setDepart_city_name(String depart_city_name) {
        this.depart_city_name = depart_city_name;
    }

    public int getTdi_id() {
        return tdi_id;
    }

    public void setTdi_id(int tdi_id) {
        this.tdi_id = tdi_id;
    }

    public int getAdult_amount() {
        return adult_amount;
    }

    public void setAdult_amount(int adult_amount) {
        this.adult_amount = adult_amount;
    }

    public int getDepart_city_id() {
        return depart_city_id;
    }

    public void setDepart_city_id(int depart_city_id) {
        this.depart_city_id = depart_city_id;
    }

    public int getTravel_time_z() {
        return travel_time_z;
    }

    public void setTravel_time_z(int travel_time_z) {
        this.travel_time_z = travel_time_z;
    }

    /**
     * The day count is stored on its own and is not computed from travel_time_s and travel_time_e.
     * A caller that changes the dates leaves this value unchanged.
     */
    private int travel_time_z;//行程天数

    public List<ScenicListBean> getScenic_list() {
        return scenic_list;
    }

    public void setScenic_list(List<ScenicListBean> scenic_list) {
        this.scenic_list = scenic_list;
    }

    /**
     * Declared after its accessors. Like travel_demand_plan, the list reference is shared with
     * callers rather than copied.
     */
    private List<ScenicListBean> scenic_list;//景点名称列表

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getTravel_time_s() {
        return travel_time_s;
    }

    public void setTravel_time_s(String travel_time_s) {
        this.travel_time_s = travel_time_s;
    }

    public List<TravelDemandPlanBean> getTravel_demand_plan() {
        return travel_demand_plan;
    }

    public void setTravel_demand_plan(List<TravelDemandPlanBean> travel_demand_plan) {
        this.travel_demand_plan = travel_demand_plan;
    }

    public String getEstimated_cost() {
        return estimated_cost;
    }

    public void setEstimated_cost(String estimated_cost) {
        this.estimated_cost = estimated_cost;
    }

    public String getArrive_province_name() {
        return arrive_province_name;
    }

    public void setArrive_province_name(String arrive_province_name) {
        this.arrive_province_name = arrive_province_name;
    }

    public String getDepart_province_name() {
        return depart_province_name;
    }

    public void setDepart_province_name(String depart_province_name) {
        this.depart_province_name = depart_province_name;
    }

    public int getChild_amount() {
        return child_amount;
    }

    public void setChild_amount(int child_amount) {
        this.child_amount = child_amount;
    }

    public String getDemand_comment() {
        return demand_comment;
    }

    public void setDemand_comment(String demand_comment) {
        this.demand_comment = demand_comment;
    }

    /**
     * Static nested, so an instance holds no reference to an enclosing TravelDemandBean. It can be
     * created and serialized on its own.
     */
    public static class TravelDemandPlanBean implements Serializable {
        private int tdp_id;//行程方案编号

        public int getTdp_id() {
            return tdp_id;
        }

        public void setTdp_id(int tdp_id) {
            this.tdp_id = tdp_id;
        }

        public String getPlan_name() {
            return plan_name;
        }

        public void setPlan_name(String plan_name) {
            this.plan_name = plan_name;
        }

        public String getPlan_description() {
            return plan_description;
        }

        public void setPlan_description(String plan_description) {
            this.plan_description = plan_description;
        }

        public String getPlan_price() {
            return plan_price;
        }

        public void setPlan_price(String plan_price) {
            this.plan_price = plan_price;
        }

        private String plan_name;//方案名
        private String plan_description;//行程方案简述
        /**
         * The price is text, so a caller has to parse it before doing any arithmetic on it.
         */
        private String plan_price;//方案价格
    }
}
