/*
 * Holds a tour guide's profile: id, photo, rating, name, consum price, hot flag, description,
 * order count, days of service, days since joining, tags and an auth flag. Unlike the driver and
 * photographer beans it has no orderable flag. It is a mutable holder with no validation.
 */
package es.dorlavex.bean.scenic;

import java.util.List;

public class GuideBean {

    private int guide_id;
    private String guide_photo;
    private double appraise;
    private String guide_name;
    /**
     * consum is a double with two setters. A call with an int picks the exact-match
     * setConsum(int), which widens on assignment, so setConsum(50) and setConsum(50.0) both read
     * back as 50.0.
     */
    private double consum;
    private int is_hot;
    private String guide_description;
    private String order_num;
    /**
     * service_days is an int while work_days and order_num are strings, so only service_days can
     * be used in arithmetic without parsing.
     */
    private int service_days; //已服务天数
    private String work_days;
    /**
     * setTags keeps the caller's list reference, and getTags hands back that same list.
     */
    private List<String> tags;
    private int is_auth; //是否已认证

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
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

    public void setGuide_id(int guide_id) {
        this.guide_id = guide_id;
    }

    public void setGuide_photo(String guide_photo) {
        this.guide_photo = guide_photo;
    }

    public void setAppraise(double appraise) {
        this.appraise = appraise;
    }

    public void setGuide_name(String guide_name) {
        this.guide_name = guide_name;
    }

    public void setConsum(int consum) {
        this.consum = consum;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setGuide_description(String guide_description) {
        this.guide_description = guide_description;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getGuide_id() {
        return guide_id;
    }

    public String getGuide_photo() {
        return guide_photo;
    }

    public double getAppraise() {
        return appraise;
    }

    public String getGuide_name() {
        return guide_name;
    }

    public double getConsum() {
        return consum;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public String getGuide_description() {
        return guide_description;
    }

    public List<String> getTags() {
        return tags;
    }
}
