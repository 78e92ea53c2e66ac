/*
 * Shows a list of videos in which each item is either a user video or, when its video_attribute is
 * 1, an advert, and each kind has its own layout and holder. onBindViewHolder picks the bind
 * method by holder type. Both bind methods fill in text, images and like state inside a try block,
 * then attach click handlers that pass taps on to the listeners given through the setters. The
 * fragment manager used by the share sheet is fetched again on each bind, and each user-video bind
 * queues its video URL for preloading. Advert binds also draw a tag image at the end of the
 * description and send several views to the same web page.
 */
package es.dorlavex.adapter.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.fragment.bottomsheet.VideoBottomShareFragment;
import es.dorlavex.holder.AdVideoHolder;
import es.dorlavex.holder.MyVideoHolder;
import es.dorlavex.impl.OnCollectListener;
import es.dorlavex.impl.OnCommentClickListener;
import es.dorlavex.impl.OnFocusUserListener;
import es.dorlavex.impl.OnLikeClickListener;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.animation.AnimationUtils;
import es.dorlavex.utils.cache.PreloadManager;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyVideoAdapter extends BaseRVAdapter {
    /**
     * Callbacks stored by the setters below and called directly from click handlers, so each
     * setter must run before the user can tap the matching view, or the tap throws a
     * NullPointerException.
     */
    private OnLikeClickListener listener;
    private OnCollectListener clistener;
    private OnCommentClickListener mCommentListener;
    private OnFocusUserListener mOnFocusUserListener;
    private long actionDownTime; // 手指按下的时间
    private long actionUpTime; // 手指放开按钮的时间
    private int MIN_LONG_PRESS_TIME = 1000; // 最小长按时间
    /**
     * Reassigned from the activity on every bind, so a share sheet opens on the manager taken
     * during the most recent bind.
     */
    private FragmentManager manager;
    private boolean isMenuOpen = false;
    private boolean isWait = false;

    public MyVideoAdapter(Context mContext, List<VideoBean.DataBean> list) {
        super(mContext);
        this.mContext = mContext;
        this.urlList = list;
    }

    private Context mContext;
    private List<VideoBean.DataBean> urlList;
    /**
     * View-type codes that getItemViewType returns and createVH matches to a layout and holder.
     */
    private final int NORMAL_VIDEO = 0;
    private final int ADVERT_VIDEO = 1;

    @Override
    public int getItemViewType(int position) {

        // Only video_attribute 1 marks an advert; any other value, such as 0 or 2, gives a normal
        // video.
        if (urlList.get(position).getVideo_attribute() == 1) {
            return ADVERT_VIDEO;
        } else {
            return NORMAL_VIDEO;
        }

    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        // Any view type other than NORMAL_VIDEO gets the advert layout and holder.
        if (viewType == NORMAL_VIDEO) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_player, parent, false);
            return new MyVideoHolder(layout);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_ad, parent, false);
            return new AdVideoHolder(layout);
        }
    }

    @Override
    public int itemCount() {
        // A null list counts as empty, so nothing is bound until setVideoData supplies data.
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("绑定视图的positon", String.valueOf(position) + "\n 封面图：" + urlList.get(position).getVideo_thumbnail() + "\n 视频链接:" + urlList.get(position).getVideo_url());
        VideoBean.DataBean beanVideo = urlList.get(position);
        // mContext must be an AppCompatActivity, or this cast throws a ClassCastException on every
        // bind.
        manager = ((AppCompatActivity) mContext).getSupportFragmentManager();

        // The bind method is chosen by the holder's class rather than the view type, which matches
        // because createVH builds MyVideoHolder only for NORMAL_VIDEO.
        if (holder instanceof MyVideoHolder) {
            bindUserVideoHolder((MyVideoHolder) holder, position, beanVideo);
        } else if (holder instanceof AdVideoHolder) {
            bindAdVideoHolder((AdVideoHolder) holder, position, beanVideo);
        }
    }

    //点赞监听
    public void setOnLikeClickListener(OnLikeClickListener listener) {
        this.listener = listener;
    }

    //收藏监听
    public void setCollectClickListener(OnCollectListener listener) {
        this.clistener = listener;
    }

    //评论监听
    public void setCommentClickListener(OnCommentClickListener commentListener) {
        mCommentListener = commentListener;
    }

    /**
     * 关注用户
     */
    public void setOnFocusUserListener(OnFocusUserListener listener) {
        mOnFocusUserListener = listener;
    }


    /**
     * 为文字添加标签
     */
    private void addTagToTextView(TextView view, String desc, String tag) {
        // A null or empty description becomes "", so the tag starts at index 0 and the whole text
        // is the tag.
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        String str_tag = tag;
        String content = desc + str_tag;

        // The tag is drawn as a small TextView inside a LinearLayout and then rendered to a
        // bitmap, so it can sit inline in ordinary text.
        LinearLayout layout = new LinearLayout(mContext);
        TextView textView = new TextView(mContext);
        textView.setText(str_tag);//标签内容
        textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ad));//标签背景
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setIncludeFontPadding(false);
        textView.setPadding(dip2px(mContext, 6), 0, dip2px(mContext, 6), 0);
        textView.setHeight(dip2px(mContext, 17));//固定高度，包含了标签的四边距
        textView.setGravity(Gravity.CENTER_VERTICAL);//文字竖直居中

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dip2px(mContext, 3);
        params.bottomMargin = dip2px(mContext, 3);//标签离文字的顶部距离
        layout.addView(textView, params);
        layout.setDrawingCacheEnabled(true);
        // UNSPECIFIED measure specs let the tag take its natural size before layout. Without
        // measure and layout the views would have no size for the drawing cache to capture.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // The layout width is the tag's measured width plus 9dp, and the height is the tag's
        // measured height.
        layout.layout(0, 0, textView.getMeasuredWidth() + dip2px(mContext, 9), textView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(layout.getDrawingCache());
        layout.destroyDrawingCache();

        ImageSpan imgSpan = new ImageSpan(mContext, bitmap);//标签转图片
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // The image span replaces the tag characters. For example, desc "暂无信息" (length 4) plus tag
        // "广告" (length 2) puts the span over indices 4 to 6. EXCLUSIVE_INCLUSIVE means text
        // appended at the end would also fall under the span.
        ssb.setSpan(imgSpan, desc.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(ssb);//展示添加了标签后的文字
    }

    /**
     * Only the list reference changes here, with no change notification, so the caller must
     * refresh the view.
     */
    public void setVideoData(List<VideoBean.DataBean> list) {
        urlList = list;
    }

    /**
     * Returns, in degrees, the angle at (x1,y1) between the lines to (x2,y2) and (x3,y3), using
     * the law of cosines. For example, (0,0), (1,0), (0,1) give a=1, b=1 and c=√2, so the ratio is
     * (1+1-2)/2 = 0 and the result is 90.
     */
    public double calculatorDegree(float x1, float y1, float x2, float y2, float x3, float y3) {
        //边
        double a = getDistance(x1, y1, x2, y2);
        double b = getDistance(x1, y1, x3, y3);
        double c = getDistance(x2, y2, x3, y3);
        //计算角度
        double A = Math.acos((a * a + b * b - c * c) / (2 * a * b)) * (180 / Math.PI);
        return A;
    }

    public double getDistance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Converts dp to pixels and rounds to the nearest integer by adding 0.5 before truncating. For
     * example, 17dp at density 1.5 gives 25.5 + 0.5 = 26.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private String TAG = "MyVideoAdapter";

    public void bindUserVideoHolder(MyVideoHolder videoPlayerHolder, int position, VideoBean.DataBean dataBean) {

        // Any exception in the data binding, such as a null creator or a null description, skips
        // the rest of this block and is only logged. The click handlers below are still attached.
        try {
            // The follow button is hidden when the creator is already followed and shown
            // otherwise, so a recycled holder does not keep the visibility it had before.
            if (dataBean.getCreator().getFollow_state() == 1) {
                videoPlayerHolder.ll_gz.setVisibility(View.INVISIBLE);
            } else {
                videoPlayerHolder.ll_gz.setVisibility(View.VISIBLE);
            }

            // The cover shows startpic while loading and on failure, and the memory cache lets a
            // quick rebind reuse the image.
            ImageView iv_thumb = (ImageView) videoPlayerHolder.itemView.findViewById(R.id.iv_thumb);

            ImageOptions imgOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.startpic)//预加载的Drawable
                    .setFailureDrawableId(R.mipmap.startpic)//加载失败的Drawable
                    .setUseMemCache(true)  //使用内存缓存
                    .build();
            x.image().bind(iv_thumb, urlList.get(position).getVideo_thumbnail(), imgOptions);
            videoPlayerHolder.commentCount.setText("" + dataBean.getAmount());
            videoPlayerHolder.shareCount.setText("" + dataBean.getShare_amount());
            videoPlayerHolder.likeCount.setText("" + dataBean.getLike_amount());
            // like_state is a string; only "1" counts as liked, and a null value leaves the button
            // unliked.
            if ("1".equals(dataBean.getLike_state())) {
                LikeButton likeButtonBase = (LikeButton) videoPlayerHolder.itemView.findViewById(R.id.likeBtnBase);
                likeButtonBase.setLiked(true);
            } else {
                LikeButton likeButtonBase = (LikeButton) videoPlayerHolder.itemView.findViewById(R.id.likeBtnBase);
                likeButtonBase.setLiked(false);
            }
            ImageOptions options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.load_d)//预加载的Drawable
                    .setFailureDrawableId(R.mipmap.load_d)//加载失败的Drawable
                    .setUseMemCache(true)  //使用内存缓存
                    .setCircular(true) // 设置是否要圆形化显示
                    .setIgnoreGif(false) // 不忽略Gif
                    .build();
            String one=urlList.get(position).getCreator().getUser_photo();

            x.image().bind(videoPlayerHolder.userPhoto,one,options);
            String two=urlList.get(position).getCreator().getUser_name();

            videoPlayerHolder.userName.setText("@"+two);
            String three=urlList.get(position).getVideo_description();
            // An empty description shows the placeholder "暂无信息"; a null one throws and ends up in
            // the catch.
            videoPlayerHolder.videoContent.setText(three.isEmpty() ? "暂无信息" : urlList.get(position).getVideo_description());
            TextView musicText = videoPlayerHolder.itemView.findViewById(R.id.musicText);
            // The music name is set only when one exists; otherwise the text is cleared, so a
            // recycled view drops the text left from an earlier bind.
            musicText.setText("");
            if (dataBean.getMusic() != null) {
                if (!dataBean.getMusic().getMusic_name().isEmpty()) {
                    musicText.setText(dataBean.getMusic().getMusic_name());
                }
            }
            // A count of zero or less shows a word label instead of the number. These three checks
            // replace the texts set earlier from the same bean.
            if(dataBean.getComment_amount()>0){
                videoPlayerHolder.commentCount.setText(""+dataBean.getComment_amount());
            }else{
                videoPlayerHolder.commentCount.setText("评论");
            }
            if(dataBean.getLike_amount()>0){
                videoPlayerHolder.likeCount.setText(""+dataBean.getLike_amount());
            }else{
                videoPlayerHolder.likeCount.setText("点赞");
            }
            if(dataBean.getShare_amount()>0){
                videoPlayerHolder.shareCount.setText(""+dataBean.getShare_amount());
            }else{
                videoPlayerHolder.shareCount.setText("分享");
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "bindUserVideoHolder: " + e.getMessage() );
        }

        videoPlayerHolder.likeButtonBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int state = 0;
                // The state sent is the one requested: 1 when the button is not liked yet, 0 when
                // it is. The button and count view are passed so the listener can update them.
                if (!videoPlayerHolder.likeButtonBase.isLiked()) {
                    //点赞
                    state = 1;
                }
                listener.onLikeClick(dataBean.getId() + "", state, position, videoPlayerHolder.likeButtonBase, videoPlayerHolder.likeCount);
            }
        });

        videoPlayerHolder.iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentListener.onCommentClick(dataBean.getVideo_id() + "", position, videoPlayerHolder.commentCount);
            }
        });


        videoPlayerHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new share sheet is made on each tap, with the collect listener passed through,
                // and it is shown on the manager from the latest bind.
                VideoBottomShareFragment videoBottomShareFragment = new VideoBottomShareFragment(dataBean, position);
                videoBottomShareFragment.setOnCollectListener(clistener);
                videoBottomShareFragment.show(manager, "dialog_share");
            }
        });

        videoPlayerHolder.ll_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow button fades out over 1000ms. The creator id is read from urlList at
                // tap time, at the position captured when the item was bound.
                AnimationUtils.showAndHiddenAnimation(videoPlayerHolder.ll_gz, AnimationUtils.AnimatonState.STATE_HIDDEN, 1000);
                mOnFocusUserListener.onFocusUserListener(urlList.get(position).getCreator().getUser_id());
            }
        });

        // The position stored on the holder lets later code match the holder to its list item. The
        // preload task is keyed by the video URL and that position.
        videoPlayerHolder.mPostion = position;
        //预加载
        PreloadManager.getInstance(videoPlayerHolder.itemView.getContext())
                .addPreloadTask(dataBean.getVideo_url(), position);
    }

    /**
     * Fills an advert item with creator details, ad images, titles and descriptions, and wires its
     * buttons. It uses the same try-then-listeners layout as the user-video bind.
     */
    public void bindAdVideoHolder(AdVideoHolder adVideoHolder, int position, VideoBean.DataBean dataBean) {

        try {
            TextView videoUserName = adVideoHolder.itemView.findViewById(R.id.video_user_name);
            videoUserName.setText("@" + dataBean.getCreator().getUser_name());
            TextView musicText = adVideoHolder.itemView.findViewById(R.id.musicText);
            musicText.setText("");
            if (dataBean.getMusic() != null) {
                if (!dataBean.getMusic().getMusic_name().isEmpty()) {
                    musicText.setText(dataBean.getMusic().getMusic_name());
                }
            }
            ImageOptions options = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.load_d)//预加载的Drawable
                    .setFailureDrawableId(R.mipmap.load_d)//加载失败的Drawable
                    .setUseMemCache(true)  //使用内存缓存
                    .setCircular(true) // 设置是否要圆形化显示
                    .setIgnoreGif(false) // 不忽略Gif
                    .build();
            ImageView userPhoto = adVideoHolder.itemView.findViewById(R.id.ad_user_photo);
            x.image().bind(userPhoto, urlList.get(position).getCreator().getUser_photo(), options);
            // The same ad file URL is loaded into three image views: iv_ad_center, iv_ad_finish
            // and videoAdThumb.
            ImageUtils.displayImageDetail(adVideoHolder.iv_ad_center, dataBean.getAdvertis().getFile_url());
            ImageUtils.displayImageDetail(adVideoHolder.iv_ad_finish, dataBean.getAdvertis().getFile_url());
            ImageView videoAdThumb = adVideoHolder.itemView.findViewById(R.id.videoAdThumb);
            ImageUtils.displayImageDetail(videoAdThumb, dataBean.getAdvertis().getFile_url());
            // The ad name and description are each written into three separate views, so all of
            // the item's panels show the same ad text.
            adVideoHolder.tv_ad_title.setText(dataBean.getAdvertis().getAdv_name());
            adVideoHolder.tv_ad_fin_title.setText(dataBean.getAdvertis().getAdv_name());
            TextView adTitle = adVideoHolder.itemView.findViewById(R.id.adTitle);
            adTitle.setText(dataBean.getAdvertis().getAdv_name());
            adVideoHolder.tv_ad_content.setText(dataBean.getAdvertis().getAd_description());
            adVideoHolder.tv_ad_fin_content.setText(dataBean.getAdvertis().getAd_description());
            TextView adDesc = adVideoHolder.itemView.findViewById(R.id.adDesc);

            adDesc.setText(dataBean.getAdvertis().getAd_description());
            //为文字添加标签
            TextView tv_desc = adVideoHolder.itemView.findViewById(R.id.video_desc);

            // An empty ad description is replaced with the placeholder before the "广告" tag image
            // is added after it.
            addTagToTextView(tv_desc, dataBean.getAdvertis().getAd_description().isEmpty() ? "暂无信息" : dataBean.getAdvertis().getAd_description(), "广告");

            // This cover is looked up inside tikTokView rather than the whole item view.
            ImageView iv_thumb = (ImageView) adVideoHolder.tikTokView.findViewById(R.id.iv_thumb);
            ImageOptions imgOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.mipmap.startpic)//预加载的Drawable
                    .setFailureDrawableId(R.mipmap.startpic)//加载失败的Drawable
                    .setUseMemCache(true)  //使用内存缓存
                    .build();
            x.image().bind(iv_thumb, urlList.get(position).getVideo_thumbnail(), imgOptions);

            // Zero or negative counts show word labels, as in the user-video bind. Here the share
            // count goes to shareNum.
            if(dataBean.getComment_amount()>0){
                adVideoHolder.commentCount.setText(""+dataBean.getComment_amount());
            }else{
                adVideoHolder.commentCount.setText("评论");
            }
            if(dataBean.getLike_amount()>0){
                adVideoHolder.likeCount.setText(""+dataBean.getLike_amount());
            }else{
                adVideoHolder.likeCount.setText("点赞");
            }
            if(dataBean.getShare_amount()>0){
                adVideoHolder.shareNum.setText(""+dataBean.getShare_amount());
            }else{
                adVideoHolder.shareNum.setText("分享");
            }
            if ("1".equals(dataBean.getLike_state())) {
                LikeButton likeButtonBase = (LikeButton) adVideoHolder.itemView.findViewById(R.id.likeBtnBase);
                likeButtonBase.setLiked(true);
            } else {
                LikeButton likeButtonBase = (LikeButton) adVideoHolder.itemView.findViewById(R.id.likeBtnBase);
                likeButtonBase.setLiked(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "bindAdVideoHolder: " + e.getMessage() );
        }
        // Click handlers sit outside the try block, so they are attached even when the data
        // binding failed part way.
        adVideoHolder.likeButtonBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int state = 0;
                if (!adVideoHolder.likeButtonBase.isLiked()) {
                    //点赞
                    state = 1;
                }
                listener.onLikeClick(dataBean.getId() + "", state, position,
                        adVideoHolder.likeButtonBase, adVideoHolder.likeCount);
            }
        });
        adVideoHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoBottomShareFragment videoBottomShareFragment = new VideoBottomShareFragment(dataBean, position);
                videoBottomShareFragment.setOnCollectListener(clistener);
                videoBottomShareFragment.show(manager, "dialog_share");
            }
        });
        adVideoHolder.iv_ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides adStyle2 completely (GONE) and shows ll_init_wrap again, both over
                // 800ms.
                AnimationUtils.showAndHiddenAnimation(adVideoHolder.adStyle2,
                        AnimationUtils.AnimatonState.STATE_GONE, 800);
                AnimationUtils.showAndHiddenAnimation(adVideoHolder.ll_init_wrap,
                        AnimationUtils.AnimatonState.STATE_SHOW, 800);
            }
        });

        // Five views (knowMore, adStyle2, tv_know_more, ll_ad_dec and iv_ad_link) all open the
        // same ad page with the ad's name and link.
        adVideoHolder.itemView.findViewById(R.id.knowMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAdWebPage(mContext, dataBean.getAdvertis().getAdv_name(),
                        dataBean.getAdvertis().getLink_url(), dataBean.getAdvertis().getAdv_id());
            }
        });

        adVideoHolder.itemView.findViewById(R.id.adStyle2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAdWebPage(mContext, dataBean.getAdvertis().getAdv_name(),
                        dataBean.getAdvertis().getLink_url(), dataBean.getAdvertis().getAdv_id());
            }
        });


        adVideoHolder.tv_know_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAdWebPage(mContext, dataBean.getAdvertis().getAdv_name(),
                        dataBean.getAdvertis().getLink_url(), dataBean.getAdvertis().getAdv_id());
            }
        });


        adVideoHolder.ll_ad_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAdWebPage(mContext, dataBean.getAdvertis().getAdv_name(),
                        dataBean.getAdvertis().getLink_url(), dataBean.getAdvertis().getAdv_id());
            }
        });

        adVideoHolder.iv_ad_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAdWebPage(mContext, dataBean.getAdvertis().getAdv_name(),
                        dataBean.getAdvertis().getLink_url(), dataBean.getAdvertis().getAdv_id());
            }
        });

        adVideoHolder.iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment callback receives the video id and the comment count view, as in the
                // user-video bind.
                mCommentListener.onCommentClick(dataBean.getVideo_id() + "", position, adVideoHolder.commentCount);

            }
        });

    }


    /**
     * 去广告详情页
     */
    private void toAdWebPage(Context context, String adv_name, String linkUrl, int adv_id) {
        // Only the ad name and link are passed on to the shared web-page opener.
        ActivityCollectorUtil.toComWeb(context, adv_name, linkUrl);
    }
}
