/*
 * Serializable data holder for an order confirmation: order identity, personal details, amount,
 * payment type and state codes, and their display names. Every field is read and written directly
 * through a getter and a setter, with no validation or derived values. It keeps underscore field
 * names, and it can be passed between Android components as one Serializable object.
 */
package es.dorlavex.bean.order;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the field set alters the computed one and
 * breaks reading previously serialized instances.
 */
public class PostAuthConfirmOrderBean implements Serializable {

    /**
     * Ints and the double default to 0 when unset, so a zero order_id, pay_state or amount may
     * mean the value was never filled.
     */
    private int order_id;
    private String order_no;
    private int auth_type;
    private String contract_no;
    /**
     * The personal fields are plain Strings, stored as given with no format check on the mobile,
     * birthday or id number.
     */
    private String personal_name;
    private String personal_mobile;
    private String personal_birthday;
    private String personal_addr;
    private String id_number;
    /**
     * A double, so a missing amount reads 0.0 rather than null.
     */
    private double amount;
    /**
     * Codes and their display names are separate fields; nothing here derives pay_type_name from
     * pay_type or order_state_name from any state code, so both of each pair must be set.
     */
    private int pay_type;
    private String pay_time;
    private int pay_state;
    private String charge_object;
    private String order_state_name;
    private String pay_type_name;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public String getContract_no() {
        return contract_no;
    }

    public void setContract_no(String contract_no) {
        this.contract_no = contract_no;
    }

    public String getPersonal_name() {
        return personal_name;
    }

    public void setPersonal_name(String personal_name) {
        this.personal_name = personal_name;
    }

    public String getPersonal_mobile() {
        return personal_mobile;
    }

    public void setPersonal_mobile(String personal_mobile) {
        this.personal_mobile = personal_mobile;
    }

    public String getPersonal_birthday() {
        return personal_birthday;
    }

    public void setPersonal_birthday(String personal_birthday) {
        this.personal_birthday = personal_birthday;
    }

    public String getPersonal_addr() {
        return personal_addr;
    }

    public void setPersonal_addr(String personal_addr) {
        this.personal_addr = personal_addr;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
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

    public String getCharge_object() {
        return charge_object;
    }

    public void setCharge_object(String charge_object) {
        this.charge_object = charge_object;
    }

    public String getOrder_state_name() {
        return order_state_name;
    }

    public void setOrder_state_name(String order_state_name) {
        this.order_state_name = order_state_name;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public void setPay_type_name(String pay_type_name) {
        this.pay_type_name = pay_type_name;
    }
}
