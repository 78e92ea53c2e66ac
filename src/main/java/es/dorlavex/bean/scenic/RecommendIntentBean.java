/*
 * Parameter holder for opening a recommendation search. The caller fills it with setters, hands it
 * over as one Serializable object, and the opened screen reads it back with getters.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;

/**
 * 打开推荐搜索页（导游/司机/摄影/酒店）时传递的参数
 */
public class RecommendIntentBean implements Serializable {
    /**
     * cityId and scenicId are primitives, so they read 0 when the opener never sets them.
     */
    private int cityId;
    private String cityName;
    private int recommendType;
    /**
     * startTime and endTime are plain strings with no format checked here, so the writer and the
     * reader must agree on one format.
     */
    private String startTime;
    private String endTime;
    private int scenicId;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getScenicId() {
        return scenicId;
    }

    public void setScenicId(int scenicId) {
        this.scenicId = scenicId;
    }
}
