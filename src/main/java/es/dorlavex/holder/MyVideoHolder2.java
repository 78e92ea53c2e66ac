/*
 * Keeps the views of a user video row for adapters from the BRVAH adapter library, whose
 * BaseViewHolder it extends. The constructor looks up each view once by id into a public field and
 * tags the row view with the holder. The holder also carries a caller-managed int, mPostion.
 */
package es.dorlavex.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.widget.myvideo.MyItemVideoPlayer;
import es.dorlavex.widget.myvideo.TikTokView;

public class MyVideoHolder2 extends BaseViewHolder {
    public MyItemVideoPlayer videoView;
    public ImageView userPhoto;
    public ImageView ll_gz;
    public TextView userName;
    public TextView videoContent;
    public TextView shareCount;
    public TextView commentCount;
    public TextView likeCount;
    public ImageView infoOperating;
    public LikeButton likeButtonBase;
    public RelativeLayout rlLike;
    public ImageView iv_share;
    public ImageView iv_message;
    public ImageView iv_like;
    public TikTokView tikTokView;
    /**
     * Nothing in this class writes or reads it, so it starts at 0 and keeps whatever a caller last
     * stored, even after the holder is reused.
     */
    public int mPostion;

    /**
     * Each generic lookup casts to the field's type. A view found under mp_video that is not a
     * MyItemVideoPlayer throws ClassCastException here, while an absent id leaves its field null.
     */
    public MyVideoHolder2(@NonNull View itemView) {
        super(itemView);
        likeButtonBase = itemView.findViewById(R.id.likeBtnBase);
        rlLike = itemView.findViewById(R.id.rl_like);
        ll_gz = itemView.findViewById(R.id.ll_gz);
        userName = itemView.findViewById(R.id.video_user_name);
        userPhoto = itemView.findViewById(R.id.user_photo);
        videoContent = itemView.findViewById(R.id.video_desc);
        videoView = itemView.findViewById(R.id.mp_video);
        tikTokView = itemView.findViewById(R.id.tikto_view);
        commentCount = itemView.findViewById(R.id.tv_comment_num);
        shareCount = itemView.findViewById(R.id.video_share_count);
        likeCount = itemView.findViewById(R.id.tv_like);
        iv_like = itemView.findViewById(R.id.like);
        iv_message = itemView.findViewById(R.id.message);
        iv_share = itemView.findViewById(R.id.share);
        infoOperating = itemView.findViewById(R.id.infoOperating);
        // Stored in the untagged slot, replacing any earlier value, so the holder can be fetched
        // from the row view with getTag().
        itemView.setTag(this);
    }
}
