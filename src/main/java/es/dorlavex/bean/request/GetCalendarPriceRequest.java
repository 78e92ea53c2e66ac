/*
 * Carries the parameters of a calendar price query as a Gson-mapped object, with each field bound
 * to a snake_case JSON key. Three constructors cover three query shapes: a scenic spot with date,
 * type and occupation; a scenic spot with date only; and a hotel room with date. Any field a
 * constructor skips stays null.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetCalendarPriceRequest {
    @SerializedName("scenic_id")
    private Integer scenicId;
    @SerializedName("date")
    private String date;
    @SerializedName("type")
    private Integer type;
    @SerializedName("occupation_id")
    private Integer occupationId;

    @SerializedName("hotel_id")
    private Integer hotelId;
    @SerializedName("hotel_rooms_id")
    private Integer hotelRoomsId;


    public GetCalendarPriceRequest(Integer scenicId, String date, Integer type, Integer occupationId) {
        this.scenicId = scenicId;
        this.date = date;
        this.type = type;
        this.occupationId = occupationId;
    }

    public GetCalendarPriceRequest(Integer scenicId, String date) {
        this.scenicId = scenicId;
        this.date = date;
    }

    /**
     * hotelId and hotelRoomsId have no accessors, so this constructor is the only way to set them,
     * and scenicId stays null here.
     */
    public GetCalendarPriceRequest(String date, Integer hotelId, Integer hotelRoomsId) {
        this.date = date;
        this.hotelId = hotelId;
        this.hotelRoomsId = hotelRoomsId;
    }

    public Integer getScenicId() {
        return scenicId;
    }

    public void setScenicId(Integer scenicId) {
        this.scenicId = scenicId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOccupationId() {
        return occupationId;
    }

    public void setOccupationId(Integer occupationId) {
        this.occupationId = occupationId;
    }
}
