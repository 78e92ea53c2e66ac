/*
 * Wraps a list of hxid strings as a request body.
 */
package es.dorlavex.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHxUserInfoRequest {

    /**
     * Gson uses this name as the JSON key even if the field is renamed.
     */
    @SerializedName("hxid")
    private List<String> hxid;

    public GetHxUserInfoRequest(List<String> hxid) {
        this.hxid = hxid;
    }

    public GetHxUserInfoRequest() {
    }

    public List<String> getHxid() {
        return hxid;
    }

    public void setHxid(List<String> hxid) {
        this.hxid = hxid;
    }
}
