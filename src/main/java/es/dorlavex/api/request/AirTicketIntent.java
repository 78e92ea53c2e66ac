/*
 * Is Serializable so the whole object can be put into an Intent extra and rebuilt on the next
 * page. Each field is a plain value reached through its accessor. The confirmed ticket details
 * travel along as an AirTicketInfoBean.
 */
package es.dorlavex.api.request;

import java.io.Serializable;

import es.dorlavex.bean.scenic.AirTicketInfoBean;

/**
 * 机票流程各页之间经 Intent（"airTicket"）传递的参数：景区下单 → 选择机票 → 机票下单 → 改签
 */
public class AirTicketIntent implements Serializable {

    /**
     * Primitive ids and counts hold 0 until they are set.
     */
    private int scenicId;//景区id
    private int orderId;//景区订单id
    private int travelerNum;//出行人数
    private String startTime;//出行开始日期
    private String leaveTime;//离开日期
    /**
     * The city code and city name are stored separately, and neither is derived from the other, so
     * a caller must set both.
     */
    private String fromCityCode;//出发城市三字码
    private String fromCityName;
    private String toCityCode;//到达城市三字码
    private String toCityName;
    /**
     * Dates are kept as the strings that were set; nothing here parses or checks them.
     */
    private String fromAirDate;//去程日期
    private String toAirDate;//返程日期
    /**
     * Serializing this object also serializes this field, so any AirTicketInfoBean set here must
     * itself be serializable for the Intent to accept it.
     */
    private AirTicketInfoBean airTicketInfoBean;//机票确认信息

    public int getScenicId() {
        return scenicId;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getTravelerNum() {
        return travelerNum;
    }

    public void setTravelerNum(int travelerNum) {
        this.travelerNum = travelerNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getFromCityCode() {
        return fromCityCode;
    }

    public void setFromCityCode(String fromCityCode) {
        this.fromCityCode = fromCityCode;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityCode() {
        return toCityCode;
    }

    public void setToCityCode(String toCityCode) {
        this.toCityCode = toCityCode;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getFromAirDate() {
        return fromAirDate;
    }

    public void setFromAirDate(String fromAirDate) {
        this.fromAirDate = fromAirDate;
    }

    public String getToAirDate() {
        return toAirDate;
    }

    public void setToAirDate(String toAirDate) {
        this.toAirDate = toAirDate;
    }

    public AirTicketInfoBean getAirTicketInfoBean() {
        return airTicketInfoBean;
    }

    public void setAirTicketInfoBean(AirTicketInfoBean airTicketInfoBean) {
        this.airTicketInfoBean = airTicketInfoBean;
    }
}
