/*
 * Setter-only request body whose field names already match the snake_case request keys, so
 * serializing by field name needs no annotations.
 */
package es.dorlavex.api.request;

/**
 * 机票确认请求（airport/ticket_confirmation）
 */
public class GetTicketInfoRequest {

    /**
     * Ids and counts are primitive ints, so an unset one holds 0 rather than null.
     */
    private int user_id;
    private int order_id;
    private int order_air_id;
    private int scenic_id;
    /**
     * The three-letter code and the display name go out as two separate fields.
     */
    private String from_city;//出发城市三字码
    private String from_cityname;
    private String to_city;//到达城市三字码
    private String to_cityname;
    /**
     * Dates are plain strings passed through unchanged, and no format is checked here.
     */
    private String fromdate;//去程日期
    private String todate;//返程日期
    /**
     * Adults and children are counted in separate fields.
     */
    private int adults_count;
    private int children_count;
    private int journey;//行程类型

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOrder_air_id(int order_air_id) {
        this.order_air_id = order_air_id;
    }

    public void setScenic_id(int scenic_id) {
        this.scenic_id = scenic_id;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public void setFrom_cityname(String from_cityname) {
        this.from_cityname = from_cityname;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public void setTo_cityname(String to_cityname) {
        this.to_cityname = to_cityname;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

    public void setAdults_count(int adults_count) {
        this.adults_count = adults_count;
    }

    public void setChildren_count(int children_count) {
        this.children_count = children_count;
    }

    public void setJourney(int journey) {
        this.journey = journey;
    }
}
