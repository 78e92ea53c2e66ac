/*
 * Basic scenic-spot data read from the JSON keys scenic_id, scenic_name and address, with getters
 * only.
 */
package es.dorlavex.bean.scenic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 景点基本信息
 */
public class ScenicBaseBean implements Serializable {

    /**
     * scenicId is boxed and null when the key is absent; unboxing it to int without a check throws
     * NullPointerException.
     */
    @SerializedName("scenic_id")
    private Integer scenicId;

    @SerializedName("scenic_name")
    private String scenicName;

    @SerializedName("address")
    private String address;

    public Integer getScenicId() {
        return scenicId;
    }

    public String getScenicName() {
        return scenicName;
    }

    public String getAddress() {
        return address;
    }
}
