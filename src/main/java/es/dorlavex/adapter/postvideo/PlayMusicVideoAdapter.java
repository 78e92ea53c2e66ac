/*
 * Binds the video pages of a music's video feed: creator avatar, name and follow button,
 * thumbnail, comment, like and share counts, like state and description. Each bind also queues the
 * video URL with PreloadManager under the item's position, so caching can begin before the page is
 * played. The layout's music section is always hidden by this adapter. The constructors differ
 * only in layout (item_my_video_player by default) and optional initial data.
 */
package es.dorlavex.adapter.postvideo;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.utils.cache.PreloadManager;
import es.dorlavex.utils.common.AppUtils;

import java.util.List;

import org.xutils.x;

public class PlayMusicVideoAdapter extends BaseQuickAdapter<VideoBean.DataBean, BaseViewHolder> implements LoadMoreModule {
    public PlayMusicVideoAdapter() {
        super(R.layout.item_my_video_player);
    }

    public PlayMusicVideoAdapter(List<VideoBean.DataBean> data) {
        super(R.layout.item_my_video_player, data);
    }

    public PlayMusicVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoBean.DataBean bean) {
        if (bean.getCreator() != null) {
            // Only state 1 hides the follow button. Other states show it again, so a recycled
            // row does not keep the visibility of its previous item.
            if (bean.getCreator().getFollow_state() == 1) {
                holder.getView(R.id.ll_gz).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.ll_gz).setVisibility(View.VISIBLE);
            }
            String user_photo = bean.getCreator().getUser_photo();
            // The avatar is loaded through xUtils with the app's circular image options.
            x.image().bind(((ImageView) holder.getView(R.id.user_photo)), user_photo, AppUtils.optionsCircle);
            holder.setText(R.id.video_user_name, "@" + bean.getCreator().getUser_name());
        }
        // Hidden for every item bound by this adapter, whatever the layout holds.
        holder.setVisible(R.id.musicWrap, false);
        // The thumbnail is shown with the default image options while the video itself is not yet
        // playing.
        x.image().bind((ImageView) holder.getView(R.id.iv_thumb), bean.getVideo_thumbnail(), AppUtils.optionsDefault);
        /*评论数量*/
        holder.setText(R.id.tv_comment_num, bean.getComment_amount() > 0 ? bean.getComment_amount() + "" : "评论");
        /*点赞数量*/
        holder.setText(R.id.tv_like, bean.getLike_amount() > 0 ? bean.getLike_amount() + "" : "点赞");
        /*分享数量*/
        holder.setText(R.id.video_share_count, bean.getShare_amount() > 0 ? bean.getShare_amount() + "" : "分享");
        ((LikeButton) holder.getView(R.id.likeBtnBase)).setLiked(bean.getLike_state().equals("1"));
        // A count of zero or less shows a label instead of a number; for example, 0 comments shows
        // "评论" and 12 shows "12". The like button is set to liked only when like_state equals "1".
        holder.setText(R.id.video_desc, (TextUtils.isEmpty(bean.getVideo_description()) ? "暂无信息" : bean.getVideo_description()));


        // Passes the item's current index in the data list along with its URL; the context comes
        // from the bound row's view.
        int position = getItemPosition(bean);
        PreloadManager.getInstance(holder.itemView.getContext())
                .addPreloadTask(bean.video_url, position);

    }
}
