/*
 * Binds a feed of video records into RecyclerView rows through the BaseRecyclerViewAdapterHelper
 * multi-type adapter, choosing the layout from each record's item type. Types 0, 2, 3 and 4 share
 * the player layout and are filled by loadPlayerVideo, and a tap on their music area is forwarded
 * to the VideoAdapterItemClick callback. Type 1 uses the ad layout and is filled by loadAdVideo
 * from the record's advert data. Both fill paths end by queuing a preload of the video URL in
 * PreloadManager at the item's position. Implementing LoadMoreModule gives the adapter a load-more
 * module built by addLoadMoreModule.
 */
package es.dorlavex.adapter.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;
import es.dorlavex.utils.cache.PreloadManager;
import es.dorlavex.utils.common.AppUtils;

import java.util.List;

import org.xutils.x;

public class VideoAdapter extends BaseMultiItemQuickAdapter<VideoBean.DataBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Receives music-area taps. It is called without a null check, so it must be non-null whenever
     * player rows are shown.
     */
    private VideoAdapterItemClick videoAdapterItemClick;
    public Context mContext;

    public VideoAdapter(List<VideoBean.DataBean> data, Context context, VideoAdapterItemClick videoAdapterItemClick) {
        super(data);
        // The view type comes from each record's item type, so every type a record can carry needs
        // a registration here. Only type 1 maps to the ad layout.
        addItemType(0, R.layout.item_video_player);
        addItemType(1, R.layout.item_video_ad);
        addItemType(2, R.layout.item_video_player);
        addItemType(3, R.layout.item_video_player);
        addItemType(4, R.layout.item_video_player);
        this.mContext = context;
        this.videoAdapterItemClick = videoAdapterItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean.DataBean item) {
        int type = helper.getItemViewType();
        // The row's tag is set to the adapter itself, not to the holder, so any code that reads
        // this tag gets this adapter.
        helper.itemView.setTag(this);
        switch (type) {
            case 0:
                loadPlayerVideo(helper, item);
                // The listener is set again on each bind so that it captures the current item and
                // replaces the one left on a recycled row. The callback gets the item's music even
                // when that is null.
                helper.getView(R.id.musicWrap).setOnClickListener((v) -> {
                    videoAdapterItemClick.onClickMusicWrap(item.getMusic());
                });
                break;
            case 1:
                // 广告
                loadAdVideo(helper, item);
                break;
            case 2:
                loadPlayerVideo(helper, item);
                helper.getView(R.id.musicWrap).setOnClickListener((v) -> {
                    videoAdapterItemClick.onClickMusicWrap(item.getMusic());
                });
                break;
            case 3:
                loadPlayerVideo(helper, item);
                helper.getView(R.id.musicWrap).setOnClickListener((v) -> {
                    videoAdapterItemClick.onClickMusicWrap(item.getMusic());
                });
                break;
            case 4:
                loadPlayerVideo(helper, item);
                helper.getView(R.id.musicWrap).setOnClickListener((v) -> {
                    videoAdapterItemClick.onClickMusicWrap(item.getMusic());
                });
                break;
            // Any other type binds nothing and leaves the row as inflated.
            default:
                break;
        }


    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // The library calls this when an adapter implements LoadMoreModule. The returned module
        // wraps this adapter to drive load-more paging.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * 加载普通类型视频
     */
    public void loadPlayerVideo(BaseViewHolder helper, VideoBean.DataBean item) {
        // An item is treated as followed if the state is 1 or the creator is the signed-in user.
        // Otherwise the view is made visible again, so a recycled row shows the button.
        if (item.getCreator().getFollow_state() == 1 || item.getCreator().getUser_id() == UserInfoUtil.getUserId()) {
            helper.itemView.findViewById(R.id.ll_gz).setVisibility(View.INVISIBLE);
        } else {
            helper.itemView.findViewById(R.id.ll_gz).setVisibility(View.VISIBLE);
        }
        // Each view is found by id on every bind rather than through cached references, so the
        // player layout must contain every id used below.
        ImageView iv_thumb = helper.itemView.findViewById(R.id.iv_thumb);
        x.image().bind(iv_thumb, item.getVideo_thumbnail(), AppUtils.optionsDefault);
        TextView tv_comment_num = helper.itemView.findViewById(R.id.tv_comment_num);
        // A count above zero is passed through Utils.numberFilter before it is shown. A count of
        // zero or less shows a fixed label.
        tv_comment_num.setText(item.getComment_amount() > 0 ? Utils.numberFilter(item.getComment_amount()) + "" : "评论");
        TextView tv_like = helper.itemView.findViewById(R.id.tv_like);
        tv_like.setText(item.getLike_amount() > 0 ? Utils.numberFilter(item.getLike_amount()) + "" : "点赞");
        TextView video_share_count = helper.itemView.findViewById(R.id.video_share_count);
        video_share_count.setText(item.getShare_amount() > 0 ? Utils.numberFilter(item.getShare_amount()) + "" : "分享");
        LikeButton likeBtnBase = helper.itemView.findViewById(R.id.likeBtnBase);
        // Only the string "1" marks the item as liked. Any other value leaves the button unliked
        // on a reused row.
        likeBtnBase.setLiked(item.getLike_state().equals("1"));
        String user_photo = item.getCreator().getUser_photo();
        x.image().bind((ImageView) helper.itemView.findViewById(R.id.user_photo), user_photo, AppUtils.optionsCircle);
        TextView video_user_name = helper.itemView.findViewById(R.id.video_user_name);
        video_user_name.setText("@" + item.getCreator().getUser_name());
        TextView video_desc = helper.itemView.findViewById(R.id.video_desc);
        // The description must be non-null. An empty one is replaced by a fixed placeholder.
        video_desc.setText(item.getVideo_description().isEmpty() ? "暂无信息" : item.getVideo_description());

        TextView musicText = helper.itemView.findViewById(R.id.musicText);
        // If there is no music, or its name is empty, the text is cleared on a recycled view.
        if (item.getMusic() != null && !item.getMusic().getMusic_name().isEmpty()) {
            musicText.setText("@" + item.getMusic().getMusic_name() + " - " + item.getCreator().getUser_name() + "                                           ");
        } else {
            musicText.setText("");
        }
        // The preload is keyed by the item's index from getItemPosition, so the record must still
        // be in the adapter's data when it is bound.
        PreloadManager.getInstance(mContext)
                .addPreloadTask(item.getVideo_url(), getItemPosition(item));
    }

    /**
     * 加载广告类型视频
     */
    public void loadAdVideo(BaseViewHolder helper, VideoBean.DataBean item) {
        // Ad rows skip the follow-view toggle and read their text from the record's advert object.
        // That object must be non-null, along with the creator and the like state.
        TextView video_user_name = helper.itemView.findViewById(R.id.video_user_name);
        video_user_name.setText("@" + item.getCreator().getUser_name());
        TextView musicText = helper.itemView.findViewById(R.id.musicText);
        if (item.getMusic() != null && !item.getMusic().getMusic_name().isEmpty()) {
            musicText.setText("@" + item.getMusic().getMusic_name() + " - " + item.getCreator().getUser_name() + "                                           ");
        } else {
            musicText.setText("");
        }
        String user_photo = item.getCreator().getUser_photo();
        x.image().bind((ImageView) helper.itemView.findViewById(R.id.ad_user_photo), user_photo, AppUtils.optionsCircle);
        // The same advert file URL fills three images, and the same name and description each fill
        // three text views, so every ad panel in the layout shows matching content.
        ImageUtils.displayImageDetail(((ImageView) helper.itemView.findViewById(R.id.iv_ad_center)), item.getAdvertis().getFile_url());
        ImageUtils.displayImageDetail(((ImageView) helper.itemView.findViewById(R.id.iv_ad_finish)), item.getAdvertis().getFile_url());
        ImageUtils.displayImageDetail(((ImageView) helper.itemView.findViewById(R.id.videoAdThumb)), item.getAdvertis().getFile_url());
        ((TextView) helper.itemView.findViewById(R.id.tv_ad_title)).setText(item.getAdvertis().getAdv_name());
        ((TextView) helper.itemView.findViewById(R.id.tv_ad_fin_title)).setText(item.getAdvertis().getAdv_name());
        ((TextView) helper.itemView.findViewById(R.id.adTitle)).setText(item.getAdvertis().getAdv_name());
        ((TextView) helper.itemView.findViewById(R.id.tv_ad_content)).setText(item.getAdvertis().getAd_description());
        ((TextView) helper.itemView.findViewById(R.id.tv_ad_fin_content)).setText(item.getAdvertis().getAd_description());
        ((TextView) helper.itemView.findViewById(R.id.adDesc)).setText(item.getAdvertis().getAd_description());
        TextView video_desc = helper.itemView.findViewById(R.id.video_desc);
        // The description goes through AppUtils.addTagToTextView with a fixed tag label and the
        // adapter's context. An empty description falls back to the same placeholder that player
        // rows use.
        AppUtils.addTagToTextView(video_desc, item.getAdvertis().getAd_description().isEmpty() ? "暂无信息" : item.getAdvertis().getAd_description(), "广告", getContext());
        // The lookup is scoped to the tikto_view child, so it finds the iv_thumb inside the player
        // view and not another view with that id.
        ImageView imageView = helper.itemView.findViewById(R.id.tikto_view).findViewById(R.id.iv_thumb);

        x.image().bind(imageView, item.getVideo_thumbnail(), AppUtils.optionsDefault);
        TextView tv_comment_num = helper.itemView.findViewById(R.id.tv_comment_num);
        tv_comment_num.setText(item.getComment_amount() > 0 ? Utils.numberFilter(item.getComment_amount()) + "" : "评论");
        TextView tv_like = helper.itemView.findViewById(R.id.tv_like);
        tv_like.setText(item.getLike_amount() > 0 ? Utils.numberFilter(item.getLike_amount()) + "" : "点赞");
        // The ad layout's share count uses the id tv_share_num, not the video_share_count id of
        // the player layout.
        TextView video_share_count = helper.itemView.findViewById(R.id.tv_share_num);
        video_share_count.setText(item.getShare_amount() > 0 ? Utils.numberFilter(item.getShare_amount()) + "" : "分享");
        LikeButton likeBtnBase = helper.itemView.findViewById(R.id.likeBtnBase);
        likeBtnBase.setLiked(item.getLike_state().equals("1"));
        // Ad rows queue a preload as well, so their video URL also reaches PreloadManager at the
        // item's index.
        PreloadManager.getInstance(mContext)
                .addPreloadTask(item.getVideo_url(), getItemPosition(item));
    }


    /**
     * Implemented by the host to react to a tap on a row's music area.
     */
    public interface VideoAdapterItemClick {
        void onClickMusicWrap(VideoBean.DataBean.MusicBean musicBean);
    }
}
