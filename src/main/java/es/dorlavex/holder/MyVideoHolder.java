/*
 * Caches the views of one user video row so an adapter can bind and update it without repeated
 * lookups. The constructor resolves every view once by layout id into a public field and then tags
 * the row view with the holder. The mPostion field is extra mutable state that only callers
 * manage.
 */
package es.dorlavex.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.widget.myvideo.MyItemVideoPlayer;
import es.dorlavex.widget.myvideo.TikTokView;

public class MyVideoHolder extends RecyclerView.ViewHolder {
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
     * Neither set nor read in this class, so it is 0 until a caller assigns it. RecyclerView does
     * not reset it when the holder is reused.
     */
    public int mPostion;
    public MyVideoHolder(@NonNull View itemView) {
        super(itemView);
        likeButtonBase = itemView.findViewById(R.id.likeBtnBase);
        rlLike = itemView.findViewById(R.id.rl_like);
        ll_gz = itemView.findViewById(R.id.ll_gz);
        userName = itemView.findViewById(R.id.video_user_name);
        userPhoto = itemView.findViewById(R.id.user_photo);
        videoContent = itemView.findViewById(R.id.video_desc);
        // The names do not match the ids: videoView reads mp_video, shareCount reads
        // video_share_count, commentCount reads tv_comment_num and likeCount reads tv_like. Keep
        // these lines in step with the layout.
        videoView = itemView.findViewById(R.id.mp_video);
        tikTokView = itemView.findViewById(R.id.tikto_view);
        commentCount = itemView.findViewById(R.id.tv_comment_num);
        shareCount = itemView.findViewById(R.id.video_share_count);
        likeCount = itemView.findViewById(R.id.tv_like);
        iv_like = itemView.findViewById(R.id.like);
        iv_message = itemView.findViewById(R.id.message);
        iv_share = itemView.findViewById(R.id.share);
        infoOperating = itemView.findViewById(R.id.infoOperating);
        // Replaces any plain tag already on the view, so getTag() on the row view returns this
        // holder.
        itemView.setTag(this);
    }
}
