/*
 * Binds travel-guide search results into paged rows with title, cover, author avatar and name, and
 * like count. Tapping a row opens HomeStrategyActivity on a web page whose URL carries the
 * strategy id and the current user's id.
 */
package es.dorlavex.adapter.searchdeatail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.searchdetail.SearchDetailStrategyBean;
import es.dorlavex.core.MyApp;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.webview.HomeStrategyActivity;

public class SearchStrategyAdapter extends BaseQuickAdapter<SearchDetailStrategyBean.StrategyDTO.ListDTO, BaseViewHolder> implements LoadMoreModule {
    public SearchStrategyAdapter() {
        super(R.layout.item_search_strategy_item);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchDetailStrategyBean.StrategyDTO.ListDTO listDTO) {
        holder.setText(R.id.tv_content, listDTO.getTitle());
        ImageUtils.displayRadiusImageCenterCrop(holder.getView(R.id.iv_img), listDTO.getPhotoUrl(), 5);
        // With no user object, the avatar and name are not set, so a recycled row keeps whatever
        // its last bind left there.
        if (listDTO.getUser() != null) {
            ImageUtils.displayCircleImage(holder.getView(R.id.iv_header), listDTO.getUser().getUserPhoto());
            holder.setText(R.id.tv_user_name, listDTO.getUser().getUserName());
        }
        // Concatenating with an empty string hands setText text; a bare int would be read as a
        // string resource id.
        holder.setText(R.id.tv_love_num, "" + listDTO.getLikesAmount());

        holder.getView(R.id.view).setOnClickListener(v -> {
            // For strategy 12 and user 5, this gives webUrl followed by
            // /strategy_details/strategy_details?strategy_id=12&user_id=5.
            String url = MyApp.webUrl + "/strategy_details/strategy_details?strategy_id=" + listDTO.getStrategyId() + "&user_id=" + UserInfoUtil.getUserId();
            HomeStrategyActivity.start(getContext(), true, url);
        });
    }

    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
