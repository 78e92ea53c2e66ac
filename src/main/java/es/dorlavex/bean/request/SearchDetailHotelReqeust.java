/*
 * Hotel search query with every filter set in the constructor. Only the sort type and page have
 * setters, so paging or re-sorting reuses the object, while changing the text, location or price
 * range needs a new one.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索详情-酒店（search/post_hotel）
 */
public class SearchDetailHotelReqeust {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("search_text")
    private String searchText;
    /**
     * Boxed Double allows a null location, and Gson then omits the coordinate from the JSON
     * instead of sending 0.
     */
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("sort_type")
    private int sortType;
    @SerializedName("level")
    private int level;//星级
    /**
     * The price bounds, distance and level are plain ints, so a zero here is always sent as an
     * actual 0.
     */
    @SerializedName("min_price")
    private int minPrice;
    @SerializedName("max_price")
    private int maxPrice;
    @SerializedName("distance")
    private int distance;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    public SearchDetailHotelReqeust(int userId, String searchText, Double longitude, Double latitude, int sortType, int level, int minPrice, int maxPrice, int distance, int page, int limit) {
        this.userId = userId;
        this.searchText = searchText;
        this.longitude = longitude;
        this.latitude = latitude;
        this.sortType = sortType;
        this.level = level;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.distance = distance;
        this.page = page;
        this.limit = limit;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
