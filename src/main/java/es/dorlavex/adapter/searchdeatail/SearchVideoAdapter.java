/*
 * Binds video search results into paged rows with thumbnail, description, creator avatar and name,
 * and like count; this adapter sets no click handling on its rows.
 */
package es.dorlavex.adapter.searchdeatail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.utils.ImageUtils;

public class SearchVideoAdapter extends BaseQuickAdapter<VideoBean.DataBean, BaseViewHolder> implements LoadMoreModule {
    public SearchVideoAdapter() {
        super(R.layout.item_search_video_item);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, VideoBean.DataBean dataBean) {
        ImageUtils.displayRadiusImageCenterCrop(holder.getView(R.id.iv_img), dataBean.getVideo_thumbnail(), 3);
        holder.setText(R.id.tv_content, dataBean.getVideo_description());
        // A missing creator leaves the avatar and name untouched, so a recycled row keeps the
        // previous creator's values.
        if (dataBean.getCreator() != null) {
            ImageUtils.displayCircleImage(holder.getView(R.id.iv_header), dataBean.getCreator().getUser_photo());
            holder.setText(R.id.tv_user_name, dataBean.getCreator().getUser_name());
        }
        // The empty-string concatenation passes text; a bare int would go to the string-resource
        // overload of setText.
        holder.setText(R.id.tv_love_num, "" + dataBean.getLike_amount());
    }

    /**
     * Returning a plain BaseLoadMoreModule gives this list the library's default load-more
     * behavior.
     */
    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
