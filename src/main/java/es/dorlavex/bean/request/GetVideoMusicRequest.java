/*
 * Paged request for one music id. musicId is fixed and readable, and page can be reset for later
 * loads.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 使用该音乐的视频列表（video/get_video_music）
 */
public class GetVideoMusicRequest {

    @SerializedName("music_id")
    private int musicId;
    @SerializedName("page")
    private int page;
    @SerializedName("limit")
    private int limit;

    /**
     * limit stays as constructed, so every page asks for the same count.
     */
    public GetVideoMusicRequest(int musicId, int page, int limit) {
        this.musicId = musicId;
        this.page = page;
        this.limit = limit;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
