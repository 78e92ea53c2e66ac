/*
 * Lists users found by a search, each with a name and a circular avatar. A tap on a row hands its
 * VideoSearchUserBean to the listener given at construction. Paging comes from LoadMoreModule,
 * whose default implementation creates the module.
 */
package es.dorlavex.adapter.postvideo;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.postvideo.VideoSearchUserBean;
import es.dorlavex.utils.ImageUtils;

public class PostFriendAdapter extends BaseQuickAdapter<VideoSearchUserBean, BaseViewHolder> implements LoadMoreModule {
    private PostFriendAdapterListener listener;

    private int selectedPosition = -1;

    public PostFriendAdapter(PostFriendAdapterListener listener) {
        super(R.layout.item_post_video_post_friend);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoSearchUserBean bean) {
        holder.setText(R.id.tv_name, bean.getUserName());

        ImageUtils.displayCircleImage(holder.getView(R.id.iv_head),bean.getUserPhoto());

        // The listener is checked when the tap happens, so a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickItem(bean);
            }
        });


    }

    /**
     * Defers to LoadMoreModule's default implementation rather than building the module here.
     */
    @NonNull
    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull @NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return LoadMoreModule.super.addLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Receives the bean of the tapped user row.
     */
    public interface PostFriendAdapterListener {
        void onClickItem(VideoSearchUserBean bean);
    }


}
