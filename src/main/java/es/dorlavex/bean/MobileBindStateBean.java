/*
 * Maps a JSON object with keys user_id, bind_state and time_out onto camelCase fields through
 * Gson's SerializedName annotations. The fields are boxed Integers, so a key missing from the JSON
 * leaves its field null rather than 0.
 */
package es.dorlavex.bean;

import com.google.gson.annotations.SerializedName;

public class MobileBindStateBean {
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("bind_state")
    private Integer bindState;
    @SerializedName("time_out")
    private Integer timeOut;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getBindState() {
        return bindState;
    }

    public void setBindState(Integer bindState) {
        this.bindState = bindState;
    }

    public Integer getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }
}
