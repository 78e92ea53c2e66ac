/*
 * Binds a list of video records into full-screen RecyclerView rows that show a thumbnail, the
 * creator's name and photo, a description, a music line, the like state and the comment, like and
 * share counts. Each bind also queues a preload of the item's video URL in the shared
 * PreloadManager, keyed by position. The holder keeps that URL so that detaching the row cancels
 * the same task. The list is held by reference. setVideoList swaps it without refreshing any row,
 * so a notify call must follow before the display changes.
 */
package es.dorlavex.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.utils.cache.PreloadManager;
import es.dorlavex.utils.common.AppUtils;
import es.dorlavex.widget.myvideo.TikTokView;

import java.util.List;

import org.xutils.x;

public class MyVideoDecAdapter extends BaseRVAdapter {
    public Context mContext;
    /**
     * Held by reference, not copied, so outside edits to this list show up in itemCount and
     * binding. It must be non-null before the RecyclerView asks for a count.
     */
    private List<VideoBean.DataBean> videoList;

    public MyVideoDecAdapter(Context context, List<VideoBean.DataBean> videoList) {
        super(context);
        this.mContext = context;
        this.videoList = videoList;
    }

    public List<VideoBean.DataBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoBean.DataBean> videoList) {
        this.videoList = videoList;
    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView can attach the row itself.
        // viewType is ignored because every row uses the same layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_video_player, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int itemCount() {
        return videoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int mPosition) {
        ViewHolder holder2 = (ViewHolder) holder;
        // The record must have a non-null creator, description and like state, because all three
        // are dereferenced below without checks.
        VideoBean.DataBean bean = videoList.get(mPosition);
        // The follow view is hidden for a followed creator and shown otherwise, so a recycled
        // holder reflects the current item.
        if (bean.getCreator().getFollow_state() == 1) {
            holder2.ll_gz.setVisibility(View.INVISIBLE);
        } else {
            holder2.ll_gz.setVisibility(View.VISIBLE);
        }
        x.image().bind(holder2.iv_thumb, bean.getVideo_thumbnail(), AppUtils.optionsDefault);
        // A positive count is shown as its plain number: 12 becomes "12". A count of zero or less
        // shows a fixed label instead.
        holder2.tv_comment_num.setText(bean.getComment_amount() > 0 ? bean.getComment_amount() + "" : "评论");
        holder2.tv_like.setText(bean.getLike_amount() > 0 ? bean.getLike_amount() + "" : "点赞");
        holder2.video_share_count.setText(bean.getShare_amount() > 0 ? bean.getShare_amount() + "" : "分享");
        // The like state is a string compared with "1", so any other value, "0" included, shows
        // the button unliked on a reused row.
        holder2.likeBtnBase.setLiked(bean.getLike_state().equals("1"));
        String user_photo = bean.getCreator().getUser_photo();
        x.image().bind(holder2.user_photo, user_photo, AppUtils.optionsCircle);
        holder2.video_user_name.setText("@" + bean.getCreator().getUser_name());
        holder2.video_desc.setText(bean.getVideo_description().isEmpty() ? "暂无信息" : bean.getVideo_description());
        // When there is no music the text is cleared, so a recycled holder does not keep the
        // previous item's music line.
        if (bean.getMusic() != null && !bean.getMusic().getMusic_name().isEmpty()) {
            // The line reads "@<music name> - <creator name>" followed by a run of spaces. For
            // example, music "Rain" by creator "lee" gives "@Rain - lee" plus the padding.
            holder2.musicText.setText("@" + bean.getMusic().getMusic_name() + " - " + bean.getCreator().getUser_name() + "                                           ");
        } else {
            holder2.musicText.setText("");
        }
        // Stores the position and the URL so the detach callback can cancel the same item's
        // preload.
        holder2.mPosition = mPosition;
        holder2.mVideoUrl = bean.video_url;
        PreloadManager.getInstance(holder.itemView.getContext())
                .addPreloadTask(bean.video_url, mPosition);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ViewHolder holder2 = (ViewHolder) holder;
        // Uses the URL saved at bind time, so a later change to the list does not affect it.
        PreloadManager.getInstance(holder.itemView.getContext())
                .removePreloadTask(holder2.mVideoUrl);
    }

    /**
     * Looks up each child view once at creation, so binding only sets values. The public fields
     * let code outside the adapter reach the player container, the player view and the info
     * button.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout mPlayerContainer;
        public TikTokView mTikTokView;
        public ImageView infoOperating;
        private ImageView ll_gz;
        private TextView tv_comment_num;
        private TextView tv_like;
        private TextView video_share_count;
        private LikeButton likeBtnBase;
        private TextView musicText;
        private TextView video_desc;
        private TextView video_user_name;
        private ImageView user_photo;
        private ImageView iv_thumb;
        /**
         * Index of the item last bound to this holder. It is set only in onBindViewHolder, so it
         * does not follow later shifts in the list.
         */
        public int mPosition;
        private String mVideoUrl;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
            ll_gz = itemView.findViewById(R.id.ll_gz);
            user_photo = itemView.findViewById(R.id.user_photo);
            tv_comment_num = itemView.findViewById(R.id.tv_comment_num);
            tv_like = itemView.findViewById(R.id.tv_like);
            video_share_count = itemView.findViewById(R.id.video_share_count);
            video_user_name = itemView.findViewById(R.id.video_user_name);
            video_desc = itemView.findViewById(R.id.video_desc);
            musicText = itemView.findViewById(R.id.musicText);
            likeBtnBase = itemView.findViewById(R.id.likeBtnBase);

            mPlayerContainer = itemView.findViewById(R.id.container);
            mTikTokView = itemView.findViewById(R.id.tikto_view);

            infoOperating = itemView.findViewById(R.id.infoOperating);
            // Tagging the item view with its holder lets code that has only the view get back to
            // these fields.
            itemView.setTag(this);
        }
    }

}
