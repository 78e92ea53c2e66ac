/*
 * Carries a user ID and two coordinate lists, hotel and local, for a hotel-to-local use-time
 * request, which Gson maps to snake_case keys.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotelLocalUsetimeRequest {

    /**
     * user_id : 2
     * hotel : [100.1234,100.1234]
     * local : [100.1234,100.1234]
     */

    @SerializedName("user_id")
    private int userId;
    /**
     * userId is a primitive and defaults to 0 when unset, while each list defaults to null;
     * nothing here checks that a list holds exactly two values.
     */
    @SerializedName("hotel")
    private List<Double> hotel;
    @SerializedName("local")
    private List<Double> local;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<Double> getHotel() {
        return hotel;
    }

    public void setHotel(List<Double> hotel) {
        this.hotel = hotel;
    }

    public List<Double> getLocal() {
        return local;
    }

    public void setLocal(List<Double> local) {
        this.local = local;
    }
}
