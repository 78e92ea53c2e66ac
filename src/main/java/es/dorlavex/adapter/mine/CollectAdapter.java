/*
 * Binds favorite entries into rows that show a cover image, the name as title and the content
 * text, with load-more paging from the library module.
 */
package es.dorlavex.adapter.mine;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.mine.FavoriteBean;
import es.dorlavex.utils.ImageUtils;

public class CollectAdapter extends BaseQuickAdapter<FavoriteBean.ListBean, BaseViewHolder> implements
        LoadMoreModule {
    /**
     * Starts with no data; items are supplied later through the base adapter.
     */
    public CollectAdapter() {
        super(R.layout.item_collect);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoriteBean.ListBean item) {

        // The text views are found by id and cast directly, so the layout must declare these ids
        // as TextViews.
        ImageUtils.displayImageDetail(helper.findView(R.id.iv_collect), item.getCover_photo());
        ((TextView) helper.findView(R.id.tv_collect_title)).setText(item.getName());
        ((TextView) helper.findView(R.id.tv_collect_content)).setText(item.getContent());
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
