package es.dorlavex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * 我的订单列表请求（orders/get_consume_orders_list）
 */
public class GetMyOrderRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("order_type")
    private int orderType;//订单类型（全部/待付款/待出行/待评价/退款）
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public GetMyOrderRequest(int userId, int orderType, int page, int limit) {
        this.userId = userId;
        this.orderType = orderType;
        this.page = page;
        this.limit = limit;
    }

    /**
     * Only page changes between loads. User, type and limit stay as constructed.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
