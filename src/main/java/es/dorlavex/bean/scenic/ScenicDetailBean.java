/*
 * Adds a cover photo, a description, distanceCenter and coordinates to ScenicBaseBean for one
 * scenic spot. Each field carries a Gson @SerializedName, so the annotation fixes the JSON key and
 * the camelCase Java name can change without affecting mapping.
 */
package es.dorlavex.bean.scenic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 景点详情
 */
public class ScenicDetailBean  extends ScenicBaseBean implements Serializable {

    // 封面图片
    @SerializedName("cover_photo")
    private String coverPhoto;

    @SerializedName("scenic_description")
    private String scenicDescription;

    /**
     * Integer and Double are wrapper types that stay null when the key is missing. In that case
     * unboxing, as in int d = getDistanceCenter(), throws NullPointerException.
     */
    @SerializedName("distance_center")
    private Integer distanceCenter;

    /**
     * Longitude and latitude are set independently; nothing here checks their range or that both
     * are present.
     */
    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("latitude")
    private Double latitude;


    /**
     * 封面图片
     */
    public String getCoverPhoto() {
        return coverPhoto;
    }
    /**
     * 封面图片
     */
    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    /**
     * 景点描述
     */
    public String getScenicDescription() {
        return scenicDescription;
    }

    /**
     * 景点描述
     */
    public void setScenicDescription(String scenicDescription) {
        this.scenicDescription = scenicDescription;
    }

    /**
     * 距市中心
     */
    public Integer getDistanceCenter() {
        return distanceCenter;
    }

    /**
     * 距市中心
     */
    public void setDistanceCenter(Integer distanceCenter) {
        this.distanceCenter = distanceCenter;
    }

    /**
     * 经度
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * 经度
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
    /**
     * 纬度
     */
    public Double getLatitude() {
        return latitude;
    }
    /**
     * 纬度
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }
}
