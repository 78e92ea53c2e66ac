/*
 * Wraps the single order_id integer; it is 0 when the key is absent.
 */
package es.dorlavex.bean.hotel;

import com.google.gson.annotations.SerializedName;

/**
 * 酒店下单结果
 */
public class HotelOrderSubmitBean {

    @SerializedName("order_id")
    private int orderId;

    public int getOrderId() {
        return orderId;
    }
}
