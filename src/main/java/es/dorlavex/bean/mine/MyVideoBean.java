package es.dorlavex.bean.mine;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.bean.postvideo.DraftVideoBean;

import java.util.List;

/**
 * The single type field serves as the item type for BaseQuickAdapter's multi-item support, so one
 * class can carry either a draft group or a published video.
 */
public class MyVideoBean implements MultiItemEntity {

    /**
     * Used for the draft form of the item; nothing here stops both this list and videoBean from
     * being set together, so the type decides which one a reader uses.
     */
    private List<DraftVideoBean> draftVideoBeanList;//草稿视频集合
    private VideoBean.DataBean videoBean; //视频
    private int type;
    /**
     * Stored separately from the draft list, so it stays null unless a caller sets it explicitly.
     */
    private String draftCover;


    public List<DraftVideoBean> getDraftVideoBeanList() {
        return draftVideoBeanList;
    }

    public void setDraftVideoBeanList(List<DraftVideoBean> draftVideoBeanList) {
        this.draftVideoBeanList = draftVideoBeanList;
    }

    public VideoBean.DataBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoBean.DataBean videoBean) {
        this.videoBean = videoBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDraftCover() {
        return draftCover;
    }

    public void setDraftCover(String draftCover) {
        this.draftCover = draftCover;
    }

    /**
     * Returns the same value as getType; the adapter picks the layout for this row from it, so
     * type must match a type registered with that adapter.
     */
    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public String toString() {
        return "MyVideoBean{" +
                "draftVideoBeanList=" + draftVideoBeanList +
                ", videoBean=" + videoBean +
                ", type=" + type +
                ", draftCover='" + draftCover + '\'' +
                '}';
    }
}
