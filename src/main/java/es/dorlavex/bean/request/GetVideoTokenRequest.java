/*
 * Builds the request body for obtaining a video token, with Gson mapping the fields to user_id,
 * is_original and original_name.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

public class GetVideoTokenRequest {

    @SerializedName("user_id")
    private Integer  userId;
    @SerializedName("is_original")
    private Integer  isOriginal;
    @SerializedName("original_name")
    private String originalName;

    /**
     * Leaves isOriginal and originalName null, so with Gson's default settings only user_id
     * appears in the JSON.
     */
    public GetVideoTokenRequest(Integer userId) {
        this.userId = userId;
    }

    /**
     * Sets the flag and name alongside the user; both are boxed, so a caller may still pass null
     * for either.
     */
    public GetVideoTokenRequest(Integer userId, Integer isOriginal, String originalName) {
        this.userId = userId;
        this.isOriginal = isOriginal;
        this.originalName = originalName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(Integer isOriginal) {
        this.isOriginal = isOriginal;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }
}
