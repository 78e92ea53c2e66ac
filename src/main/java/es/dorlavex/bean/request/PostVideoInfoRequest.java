/*
 * Collects the data for publishing a video post. This covers the IDs of the video, user, scenic
 * spot, music, type and category, along with the text content, the thumbnail and video URLs,
 * coordinates, follow and topic strings, and local file paths. Gson maps the annotated fields to
 * snake_case keys, while draftId, isOriginal and originalName carry no annotation and so use their
 * Java field names as keys. Every field is reached through a plain getter and setter pair, and
 * toString renders all of them in one string.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

public class PostVideoInfoRequest {

    /**
     * Boxed IDs and numbers stay null until set, which lets an absent value differ from 0; with
     * Gson's default settings, null fields are left out of the JSON.
     */
    @SerializedName("video_id")
    private Integer videoId;
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("content")
    private String content;
    @SerializedName("video_thumbnail")
    private String videoThumbnail;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("scenic_id")
    private Integer scenicId;
    /**
     * Longitude and latitude are boxed doubles with no range check, so any value, including null,
     * passes through unchanged.
     */
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("music_id")
    private Integer musicId;
    @SerializedName("video_attribute")
    private Integer videoAttribute;
    @SerializedName("type_id")
    private Integer typeId;
    /**
     * followIds, followNames and topics are single strings rather than lists, so any joining of
     * several entries into one value must happen before the setter is called.
     */
    @SerializedName("follow_ids")
    private String followIds;
    @SerializedName("follow_names")
    private String followNames;
    @SerializedName("topics")
    private String topics;
    @SerializedName("cate_id")
    private Integer cateId;
    /**
     * The local file paths are annotated like the other fields, so Gson serializes them together
     * with the rest whenever they are non-null.
     */
    @SerializedName("local_video_path")
    private String localVideoPath;
    @SerializedName("local_cover_path")
    private String localCoverPath;

    /**
     * draftId is a Long with no annotation, so Gson writes it under the key draftId whenever it is
     * non-null.
     */
    private Long draftId;

    /**
     * isOriginal is a primitive int, so it defaults to 0 and Gson always writes it, unlike the
     * boxed flag of the same name in the video token request.
     */
    private int isOriginal;
    private String originalName;

    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Integer getScenicId() {
        return scenicId;
    }

    public void setScenicId(Integer scenicId) {
        this.scenicId = scenicId;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Integer getMusicId() {
        return musicId;
    }

    public void setMusicId(Integer musicId) {
        this.musicId = musicId;
    }

    public Integer getVideoAttribute() {
        return videoAttribute;
    }

    public void setVideoAttribute(Integer videoAttribute) {
        this.videoAttribute = videoAttribute;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getFollowIds() {
        return followIds;
    }

    public void setFollowIds(String followIds) {
        this.followIds = followIds;
    }

    public String getFollowNames() {
        return followNames;
    }

    public void setFollowNames(String followNames) {
        this.followNames = followNames;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public Integer getCateId() {
        return cateId;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public String getLocalCoverPath() {
        return localCoverPath;
    }

    public void setLocalCoverPath(String localCoverPath) {
        this.localCoverPath = localCoverPath;
    }

    /**
     * Returns null when no draft ID was assigned, so a caller that unboxes the result to long must
     * check for null first.
     */
    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public int getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(int isOriginal) {
        this.isOriginal = isOriginal;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * Lists the two local paths first and then the remaining fields in declared order. String
     * fields are wrapped in single quotes, so a null string shows as 'null', while a null boxed
     * number shows as null without quotes.
     */
    @Override
    public String toString() {
        return "PostVideoInfoRequest{" +
                "localVideoPath='" + localVideoPath + '\'' +
                ", localCoverPath='" + localCoverPath + '\'' +
                ", videoId=" + videoId +
                ", userId=" + userId +
                ", content='" + content + '\'' +
                ", videoThumbnail='" + videoThumbnail + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", scenicId=" + scenicId +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", musicId=" + musicId +
                ", videoAttribute=" + videoAttribute +
                ", typeId=" + typeId +
                ", followIds='" + followIds + '\'' +
                ", followNames='" + followNames + '\'' +
                ", topics='" + topics + '\'' +
                ", cateId=" + cateId +
                ", draftId=" + draftId +
                ", isOriginal=" + isOriginal +
                ", originalName='" + originalName + '\'' +
                '}';
    }
}
