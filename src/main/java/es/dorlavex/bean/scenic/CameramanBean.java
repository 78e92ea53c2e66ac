/*
 * Holds a photographer's profile: id, name, photo, description, rating, consum price, hot and
 * orderable flags, service tags, order count, days since joining, days of service and an auth
 * flag. It is a mutable holder with one getter and one setter per field and no validation.
 */
package es.dorlavex.bean.scenic;

import java.util.List;

public class CameramanBean {

    private int cameraman_id;//摄影师id
    private String cameraman_name;//摄影师名字
    private String cameraman_photo;//摄影师头像
    private String cameraman_description;//摄影师介绍
    private double appraise;//星级评价
    /**
     * is_hot, is_commodity and is_auth are int flags, not booleans. Any int passed in is kept
     * without a range check.
     */
    private int is_hot;//是否是热门
    /**
     * consum is a double, so a price such as 99.5 is kept exactly as set.
     */
    private double consum;//人均价格
    private int is_commodity;//可以下单
    /**
     * setTags keeps the passed list reference and getTags returns it, so changes made through
     * either side are shared.
     */
    private List<String> tags;//服务标签
    /**
     * order_num and work_days are strings while service_days is an int, so only service_days can
     * be used in arithmetic without parsing.
     */
    private String order_num;//服务单数
    private String work_days;//加入Travel天数
    private int service_days;// 服务天数
    private int is_auth; //是否已认证

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public void setCameraman_id(int cameraman_id) {
        this.cameraman_id = cameraman_id;
    }

    public void setCameraman_name(String cameraman_name) {
        this.cameraman_name = cameraman_name;
    }

    public void setCameraman_photo(String cameraman_photo) {
        this.cameraman_photo = cameraman_photo;
    }

    public void setCameraman_description(String cameraman_description) {
        this.cameraman_description = cameraman_description;
    }

    public void setAppraise(double appraise) {
        this.appraise = appraise;
    }

    public void setConsum(double consum) {
        this.consum = consum;
    }

    public int getService_days() {
        return service_days;
    }

    public void setService_days(int service_days) {
        this.service_days = service_days;
    }

    public String getWork_days() {
        return work_days;
    }

    public void setWork_days(String work_days) {
        this.work_days = work_days;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_commodity(int is_commodity) {
        this.is_commodity = is_commodity;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    public int getCameraman_id() {
        return cameraman_id;
    }

    public String getCameraman_name() {
        return cameraman_name;
    }

    public String getCameraman_photo() {
        return cameraman_photo;
    }

    public String getCameraman_description() {
        return cameraman_description;
    }

    public double getAppraise() {
        return appraise;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public double getConsum() {
        return consum;
    }

    public int getIs_commodity() {
        return is_commodity;
    }

    public List<String> getTags() {
        return tags;
    }
}
