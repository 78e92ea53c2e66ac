/*
 * Binds scenic-spot search results into paged list rows showing cover, name, rating, comment
 * count, introduction and address. Tapping a row's view area opens TripDetailActivity for that
 * spot's scenic id.
 */
package es.dorlavex.adapter.searchdeatail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.activity.trip.TripDetailActivity;
import es.dorlavex.bean.searchdetail.SearchDetailScenicBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.widget.common.RatingBar;

public class SearchLocationAdapter extends BaseQuickAdapter<SearchDetailScenicBean.ScenicDTO.ListDTO, BaseViewHolder> implements LoadMoreModule {
    public SearchLocationAdapter() {
        super(R.layout.item_search_detail_scenic_item);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchDetailScenicBean.ScenicDTO.ListDTO listDTO) {
        ImageUtils.displayRadiusImageCenterCrop(holder.getView(R.id.iv_img), listDTO.getCoverPhoto(), 5);
        holder.setText(R.id.tv_scenic_name, listDTO.getScenicName());
        ((RatingBar) holder.getView(R.id.rating_bar)).setStar(listDTO.getComprehensive().floatValue());
        holder.setText(R.id.tv_recommend, listDTO.getCommentAmount() + "条");
        holder.setText(R.id.tv_desc, listDTO.getIntroduction());
        holder.setText(R.id.tv_location, listDTO.getScenicAddr());

        holder.getView(R.id.view).setOnClickListener(v -> {
            TripDetailActivity.start(getContext(), listDTO.getScenicId());
        });
    }

    /**
     * Implementing LoadMoreModule makes the base adapter create its load-more module through this
     * method, so more results can be paged in at the end of the list.
     */
    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
