/*
 * Music bean extended with a related VideoBean, built by copying fields from an existing
 * MusicBean. Serializable, so it can be passed in one piece between Android components.
 */
package es.dorlavex.bean.postvideo;

import es.dorlavex.bean.home.VideoBean;

import java.io.Serializable;

public class MusicRelativeInfoBean extends MusicBean implements Serializable {

    private VideoBean videoBean;

    /**
     * Copies the seven listed properties one setter at a time; videoBean is left null, so callers
     * must set it separately.
     */
    public MusicRelativeInfoBean(MusicBean musicBean) {
        setCreator(musicBean.getCreator());
        setCoverPhoto(musicBean.getCoverPhoto());
        setCreatorId(musicBean.getCreatorId());
        setMusicId(musicBean.getMusicId());
        setMusicName(musicBean.getMusicName());
        setMusicUrl(musicBean.getMusicUrl());
        setQuoteCount(musicBean.getQuoteCount());
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }
}
