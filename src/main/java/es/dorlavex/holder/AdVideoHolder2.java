/*
 * Keeps direct references to the views of an ad video row for adapters built on the BRVAH adapter
 * library. The constructor resolves each view once by its layout id into a public field and
 * finally stores the holder as the row view's tag. The holder only gathers views, and all binding,
 * click handling and playback control happen in the code that reads these fields.
 */
package es.dorlavex.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.widget.myvideo.MyItemVideoPlayer;
import es.dorlavex.widget.myvideo.TikTokView;

/**
 * Extending the library's BaseViewHolder, which is itself a RecyclerView.ViewHolder, lets that
 * library's adapters create and recycle this holder.
 */
public class AdVideoHolder2 extends BaseViewHolder {
    public ConstraintLayout ll_init_wrap;
    public ImageView iv_ad_link;
    public LikeButton likeButtonBase;
    public RelativeLayout rlLike;
    public LinearLayout adStyle2;
    public LinearLayout knowMore;
    public MyItemVideoPlayer myvideo;
    public TikTokView tikTokView;
    public LinearLayout ll_video_finish;
    public ImageView iv_share;
    public ImageView iv_like;
    public TextView likeCount;
    public TextView commentCount;
    public ImageView iv_message;
    public TextView shareNum;
    public ImageView iv_ad_close;
    public LinearLayout ll_ad_more;
    public ImageView iv_ad_center;
    public TextView tv_ad_title;
    public TextView tv_ad_content;
    public TextView tv_replay_ad;
    public TextView tv_know_more;
    public TextView tv_ad_fin_content;
    public TextView tv_ad_fin_title;
    public ImageView iv_ad_finish;
    public LinearLayout ll_ad_dec;
    /**
     * Each assignment casts the found view to the declared type. For instance, a tikto_view that
     * is not the declared view class makes the constructor throw ClassCastException, while a
     * missing id just leaves the field null.
     */
    public AdVideoHolder2(@NonNull View itemView) {
        super(itemView);
        likeButtonBase = itemView.findViewById(R.id.likeBtnBase);
        rlLike = itemView.findViewById(R.id.rl_like);
        iv_ad_link = itemView.findViewById(R.id.iv_ad_link);
        ll_init_wrap = itemView.findViewById(R.id.ll_init_wrap);
        adStyle2 = itemView.findViewById(R.id.adStyle2);
        knowMore = itemView.findViewById(R.id.knowMore);
        // The field and id names do not line up here or for share, like, tv_like, tv_comment_num
        // and tv_share_num. A change to a layout id must be mirrored on its line.
        myvideo = itemView.findViewById(R.id.mp_video);
        tikTokView = itemView.findViewById(R.id.tikto_view);
        ll_video_finish = itemView.findViewById(R.id.ll_video_finish);
        iv_share = itemView.findViewById(R.id.share);
        iv_like = itemView.findViewById(R.id.like);
        likeCount = itemView.findViewById(R.id.tv_like);
        commentCount = itemView.findViewById(R.id.tv_comment_num);
        iv_message = itemView.findViewById(R.id.message);
        shareNum = itemView.findViewById(R.id.tv_share_num);
        iv_ad_close = itemView.findViewById(R.id.iv_ad_close);
        ll_ad_more = itemView.findViewById(R.id.ll_ad_more);
        iv_ad_center = itemView.findViewById(R.id.iv_ad_center);
        tv_ad_title = itemView.findViewById(R.id.tv_ad_title);
        tv_ad_content = itemView.findViewById(R.id.tv_ad_content);
        tv_replay_ad = itemView.findViewById(R.id.tv_replay_ad);
        tv_know_more = itemView.findViewById(R.id.tv_know_more);
        tv_ad_fin_content = itemView.findViewById(R.id.tv_ad_fin_content);
        tv_ad_fin_title = itemView.findViewById(R.id.tv_ad_fin_title);
        iv_ad_finish = itemView.findViewById(R.id.iv_ad_finish);
        ll_ad_dec = itemView.findViewById(R.id.ll_ad_dec);
        // Overwrites the view's plain tag slot, so the holder can be recovered from the row view
        // alone through getTag().
        itemView.setTag(this);
    }
}
