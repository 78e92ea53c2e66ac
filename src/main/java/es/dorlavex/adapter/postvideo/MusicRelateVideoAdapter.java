/*
 * Shows videos related to a piece of music as rounded thumbnails. A tap, throttled to one per
 * second, reports the item's position to the listener supplied at construction. The LoadMoreModule
 * hook lets the host page in more videos.
 */
package es.dorlavex.adapter.postvideo;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.antishake.RxView;

import java.util.concurrent.TimeUnit;

public class MusicRelateVideoAdapter extends BaseQuickAdapter<VideoBean.DataBean, BaseViewHolder> implements LoadMoreModule {
    public static final String TAG = "MusicRelateVideoAdapter";

    /**
     * Public and settable after construction; if it is null, taps are ignored.
     */
    public MusicRelateVideoAdapterListener listener;

    public MusicRelateVideoAdapter(MusicRelateVideoAdapterListener listener) {
        super(R.layout.item_post_video_music_relate_video);
        this.listener = listener;
    }

    @SuppressLint("AutoDispose")
    @Override
    protected void convert(BaseViewHolder holder, VideoBean.DataBean item) {
        ImageView videoImg = holder.getView(R.id.iv_video_img);

        if (!TextUtils.isEmpty(item.getVideo_thumbnail())) {
            ImageUtils.displayRadiusImage(videoImg,item.getVideo_thumbnail(),2);
        }
        // The position is looked up with getItemPosition when the tap happens, not when the row is
        // bound. Items inserted or removed before this one therefore do not change the index
        // reported.
        RxView.onClick(holder.getView(R.id.view)).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (listener != null) {
                listener.onItemClick(getItemPosition(item));
            }
        });

    }


    /**
     * Receives the tapped item's index in the adapter's data list.
     */
    public interface MusicRelateVideoAdapterListener {

        void onItemClick(int position);

    }

    /**
     * Creates the module that BaseQuickAdapter uses for load-more paging on this list.
     */
    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
