/*
 * Holds an open ID and a thirdparty code for an open-ID lookup, which Gson maps to the keys
 * open_id and thirdparty; both are set at construction and can be changed later through setters.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetOpenIdInfoRequest {
    @SerializedName("open_id")
    private String openId;
    @SerializedName("thirdparty")
    private Integer thirdparty;

    public GetOpenIdInfoRequest(String openId, Integer thirdparty) {
        this.openId = openId;
        this.thirdparty = thirdparty;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public Integer getThirdparty() {
        return thirdparty;
    }

    public void setThirdparty(Integer thirdparty) {
        this.thirdparty = thirdparty;
    }
}
