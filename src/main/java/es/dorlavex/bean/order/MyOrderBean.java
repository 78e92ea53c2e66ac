/*
 * One row of the order list: number, state name, photo, title, description, amount, tag strings
 * and a confirm_state integer, all read-only.
 */
package es.dorlavex.bean.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的订单列表项
 */
public class MyOrderBean {
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("order_state_name")
    private String orderStateName;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("order_name")
    private String orderName;
    @SerializedName("order_desc")
    private String orderDesc;
    /**
     * amount is a double here, unlike the string amounts in the hotel beans. Format it for
     * display, e.g. 12.5 needs two decimals to read 12.50.
     */
    @SerializedName("amount")
    private double amount;
    @SerializedName("tag")
    private List<String> tag;
    /**
     * confirm_state is a raw int, and an absent key leaves it at 0.
     */
    @SerializedName("confirm_state")
    private int confirmState;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public double getAmount() {
        return amount;
    }

    public List<String> getTag() {
        return tag;
    }

    public int getConfirmState() {
        return confirmState;
    }
}
