/*
 * Music entry that works both as a multi-type adapter item and as a Serializable value that can be
 * passed between screens. Gson uses the public no-arg constructor, so parsed entries keep the
 * default type, while the int constructor builds locally created rows of another type. Every field
 * except type has a setter, so entries can also be assembled by hand.
 */
package es.dorlavex.bean.postvideo;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 音乐信息；type 1 为“本地音乐”入口，2 为推荐音乐（服务器返回的条目）
 */
public class MusicBean implements MultiItemEntity, Serializable {

    /**
     * The default of 2 runs in the no-arg constructor that Gson calls, so parsed items get 2
     * unless the JSON carries a type key.
     */
    private int type = 2;
    @SerializedName("music_id")
    private int musicId;
    @SerializedName("music_name")
    private String musicName;
    @SerializedName("music_url")
    private String musicUrl;
    @SerializedName("cover_photo")
    private String coverPhoto;
    @SerializedName("quote_count")
    private int quoteCount;
    @SerializedName("creator_id")
    private int creatorId;
    /**
     * The nested creator must be Serializable too; otherwise serializing a MusicBean that has a
     * creator throws NotSerializableException.
     */
    @SerializedName("creator")
    private CreatorBean creator;

    public MusicBean() {
    }

    /**
     * Sets only type; every other field keeps its default, so such rows have no id, name or URL.
     */
    public MusicBean(int type) {
        this.type = type;
    }

    /**
     * getItemType and getType both return type, so the adapter layout and any caller check always
     * agree.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public int getQuoteCount() {
        return quoteCount;
    }

    public void setQuoteCount(int quoteCount) {
        this.quoteCount = quoteCount;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public CreatorBean getCreator() {
        return creator;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    /**
     * 音乐上传者
     */
    public static class CreatorBean implements Serializable {
        @SerializedName("user_name")
        private String userName;

        public String getUserName() {
            return userName;
        }
    }
}
