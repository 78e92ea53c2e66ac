/*
 * Carries the input for a travel demand as a serializable set of fields: origin and destination
 * ids, city names, a date range, a day count, head counts, a note, a budget and scenic spots.
 * Accessors only read or assign fields, with no checks, so unset ints read 0 and unset references
 * read null. Scenic spots are held twice, as the text field scenic_list and as the scenicListBeans
 * list. The two are independent, and setting one leaves the other as it was.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

public class TravelDemandRequest implements Serializable {
    /**
     * Has the same comment as tdi_id in the other beans but a different name. Code that copies
     * fields between them by name will not match this one.
     */
    private int td_id;//行程需求编号
    private int video_id;//视频编号
    /**
     * Its comment matches guide_id in TravelDemandBean, but the field name differs, so name-based
     * copying does not link the two.
     */
    private int user_id;//导游编号
    private int depart_province_id;//出发省份
    private int depart_city_id;//出发市
    private int arrive_province_id;//目的地省份
    private int arrive_city_id;//目的地市
    private String travel_time_s;//出行开始日期
    private String travel_time_e;//出行结束日期
    private int adult_amount;//成人数量
    private int child_amount;//儿童数量
    private int agedness_amount;//老人数量
    /**
     * Named in camel case, unlike the snake_case fields around it. The setter keeps the passed
     * reference and the getter returns it, so the list is shared with callers.
     */
    private List<ScenicListBean> scenicListBeans;
    public List<ScenicListBean> getScenicListBeans() {
        return scenicListBeans;
    }
    public void setScenicListBeans(List<ScenicListBean> scenicListBeans) {
        this.scenicListBeans = scenicListBeans;
    }
    /**
     * A single String here, while TravelDemandBean and TravelPlanBean declare scenic_list as a
     * List of ScenicListBean. Code that moves data between these classes needs to convert it.
     */
    private String scenic_list;//景点名称列表
    private String demand_comment;//行程需求备注
    private String estimated_cost;//预算费用

    public String getDepart_city_name() {
        return depart_city_name;
    }

    public void setDepart_city_name(String depart_city_name) {
        this.depart_city_name = depart_city_name;
    }

    public String getArrive_city_name() {
        return arrive_city_name;
    }

    public void setArrive_city_name(String arrive_city_name) {
        this.arrive_city_name = arrive_city_name;
    }

    /**
     * Only city names are held here; there are no province name fields like those in
     * TravelDemandBean.
     */
    private String depart_city_name;
    private String arrive_city_name;

    public int getTravel_days() {
        return travel_days;
    }

    public void setTravel_days(int travel_days) {
        this.travel_days = travel_days;
    }

    /**
     * Stored independently of travel_time_s and travel_time_e; nothing computes it from them. The
     * same idea is called travel_time_z in TravelDemandBean and travel_day in TravelPlanBean.
     */
    private int travel_days;//出行天数

    public int getTd_id() {
        return td_id;
    }

    public void setTd_id(int td_id) {
        this.td_id = td_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public int getDepart_city_id() {
        return depart_city_id;
    }

    public void setDepart_city_id(int depart_city_id) {
        this.depart_city_id = depart_city_id;
    }

    public int getArrive_province_id() {
        return arrive_province_id;
    }

    public void setArrive_province_id(int arrive_province_id) {
        this.arrive_province_id = arrive_province_id;
    }

    public int getArrive_city_id() {
        return arrive_city_id;
    }

    public void setArrive_city_id(int arrive_city_id) {
        this.arrive_city_id = arrive_city_id;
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

    public String getScenic_list() {
        return scenic_list;
    }

    public void setScenic_list(String scenic_list) {
        this.scenic_list = scenic_list;
    }

    public String getDemand_comment() {
        return demand_comment;
    }

    public void setDemand_comment(String demand_comment) {
        this.demand_comment = demand_comment;
    }
}
