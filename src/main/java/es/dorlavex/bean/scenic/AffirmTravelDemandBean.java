/*
 * Holds one order's travel demand as plain values: an order id, a fee amount, the head count and
 * its split into adults, elderly and children, and start, end and order-creation times kept as
 * strings. Each field is read and written only through its own getter and setter, with no checks
 * or derived values.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;

public class AffirmTravelDemandBean implements Serializable  {

    private int order_id;    //订单id
    /**
     * The fee is a double, so adding up several amounts can carry binary rounding error.
     */
    private double amount;   //费用金额
    /**
     * The total head count is stored apart from the three group counts, and no setter keeps them
     * in step. For example, setting 2 adults, 1 elderly and 1 child leaves travel_people at
     * whatever value it held before.
     */
    private int travel_people;   //出行人数
    private int adult_amount;   //成人数
    private int agedness_amount;  //老人数
    private int child_amount;   //小孩数
    /**
     * Start, end and creation times are raw strings. Nothing here parses them or checks that the
     * start comes before the end.
     */
    private String travel_time_s;  //出行开始时间
    private String travel_time_e;  //出行结束时间
    private String create_t;   //下单时间

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getTravel_people() {
        return travel_people;
    }

    public void setTravel_people(int travel_people) {
        this.travel_people = travel_people;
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

    public String getCreate_t() {
        return create_t;
    }

    public void setCreate_t(String create_t) {
        this.create_t = create_t;
    }
}
