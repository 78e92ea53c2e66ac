/*
 * Holds a driver's profile with the same set of fields as CameramanBean: id, name, photo,
 * description, rating, consum price, hot and orderable flags, tags, order count, days since
 * joining, days of service and an auth flag. It is a mutable holder with no validation.
 */
package es.dorlavex.bean.scenic;

import java.util.List;

public class DriverBean {

    private int driver_id; //司机id
    private String driver_name;//司机名字
    private String driver_photo;//司机头像
    private String driver_description; //司机介绍
    private double appraise;//星级评价
    private int is_hot;//是否是热门
    /**
     * consum is stored as an int but getConsum returns double by widening. For example,
     * setConsum(88) reads back as 88.0, and setConsum only accepts whole numbers.
     */
    private int consum; //人均价格
    private int is_commodity;//可不可以下单
    /**
     * The tag list is stored and returned by reference, so the caller and this bean share one
     * list.
     */
    private List<String> tags;//服务标签
    private String order_num;//多少单
    private String work_days;//加入Travel天数
    private int service_days;//已服务天数
    /**
     * is_auth, like is_hot and is_commodity, is an int flag stored without a range check.
     */
    private int is_auth;     //是否已认证

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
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

    public void setDriver_id(int driver_id) {
        this.driver_id = driver_id;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setDriver_photo(String driver_photo) {
        this.driver_photo = driver_photo;
    }

    public void setDriver_description(String driver_description) {
        this.driver_description = driver_description;
    }

    public void setAppraise(double appraise) {
        this.appraise = appraise;
    }

    public void setConsum(int consum) {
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

    public String getDriver_description() {
        return driver_description;
    }

    public double getAppraise() {
        return appraise;
    }

    public int getDriver_id() {
        return driver_id;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public double getConsum() {
        return consum;
    }

    public String getDriver_photo() {
        return driver_photo;
    }

    public int getIs_commodity() {
        return is_commodity;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public List<String> getTags() {
        return tags;
    }
}
