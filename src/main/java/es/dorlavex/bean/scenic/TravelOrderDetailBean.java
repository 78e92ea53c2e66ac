/*
 * Holds one travel order as a serializable record. It carries order number and ids, the guide, the
 * amount and payment fields, traveller counts and dates, principal contact details, the plan name,
 * the creation time, and a list of ConsumeOrderTrip entries. Accessors only read or assign, with
 * no validation or derivation. Values that look related, such as the three head counts and
 * travel_people, or pay_state and pay_state_name, are stored separately, and setting one never
 * updates the other. Unset ints read 0 and unset strings and the list read null.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java serialization derives one from the fields. Any field
 * change makes instances serialized earlier unreadable.
 */
public class TravelOrderDetailBean implements Serializable {

    private int order_id;
    private String order_num;
    private int guide_id;
    private String guide_name;
    /**
     * Money is held as a binary double, which cannot represent most decimal fractions exactly. For
     * example, 0.1 is stored approximately, so totals can be off by tiny amounts.
     */
    private double amount;
    private String pay_time;
    /**
     * The numeric state and pay_state_name are set independently. Changing pay_state does not
     * refresh the name.
     */
    private int pay_state;
    private int pay_type;
    private String pay_state_name;
    /**
     * Not computed from the three counts below. For two adults and one child it reads 3 only if
     * the caller sets it so.
     */
    private int travel_people;
    private int adult_amount;
    private int child_amount;
    private int agedness_amount;
    private String travel_time_s;
    private String travel_time_e;
    /**
     * The contact fields are plain strings with no format check on phone or mail.
     */
    private String principal_name;
    private String principal_mobile;
    private String principal_mail;
    private int cot_id;
    private String plan_name;
    /**
     * Text here, while TravelDemandBean and TravelPlanBean hold create_t as a long.
     */
    private String create_t;
    /**
     * The list reference is stored and returned as is, so a caller that edits it edits this
     * order's list.
     */
    private List<ConsumeOrderTrip> consume_orders_trip;

    public String getGuide_name() {
        return guide_name;
    }

    public void setGuide_name(String guide_name) {
        this.guide_name = guide_name;
    }

    public int getGuide_id() {
        return guide_id;
    }

    public void setGuide_id(int guide_id) {
        this.guide_id = guide_id;
    }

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

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getPay_state() {
        return pay_state;
    }

    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }

    public String getPay_state_name() {
        return pay_state_name;
    }

    public void setPay_state_name(String pay_state_name) {
        this.pay_state_name = pay_state_name;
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

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getCreate_t() {
        return create_t;
    }

    public void setCreate_t(String create_t) {
        this.create_t = create_t;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getPrincipal_name() {
        return principal_name;
    }

    public void setPrincipal_name(String principal_name) {
        this.principal_name = principal_name;
    }

    public String getPrincipal_mobile() {
        return principal_mobile;
    }

    public void setPrincipal_mobile(String principal_mobile) {
        this.principal_mobile = principal_mobile;
    }

    public String getPrincipal_mail() {
        return principal_mail;
    }

    public void setPrincipal_mail(String principal_mail) {
        this.principal_mail = principal_mail;
    }

    public int getCot_id() {
        return cot_id;
    }

    public void setCot_id(int cot_id) {
        this.cot_id = cot_id;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public List<ConsumeOrderTrip> getConsume_orders_trip() {
        return consume_orders_trip;
    }

    public void setConsume_orders_trip(List<ConsumeOrderTrip> consume_orders_trip) {
        this.consume_orders_trip = consume_orders_trip;
    }

    /**
     * Static nested, so an entry carries no reference to its enclosing order and serializes on its
     * own. Each entry pairs a trip_id with a name, phone and id number.
     */
    public static class ConsumeOrderTrip implements Serializable {

        private int trip_id;
        private String user_name;
        private String user_phone;
        /**
         * Kept as text, so leading zeros and non-digit characters are preserved exactly as given.
         */
        private String id_number;

        public int getTrip_id() {
            return trip_id;
        }

        public void setTrip_id(int trip_id) {
            this.trip_id = trip_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }
    }
}
