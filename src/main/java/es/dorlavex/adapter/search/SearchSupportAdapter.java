/*
 * Shows search suggestion texts, one per row. It also provides the load-more module of the
 * BaseQuickAdapter library, so the list can page in more suggestions.
 */
package es.dorlavex.adapter.search;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.search.SearchSupportBean;

public class SearchSupportAdapter extends BaseQuickAdapter<SearchSupportBean, BaseViewHolder> implements LoadMoreModule {
    public SearchSupportAdapter() {
        super(R.layout.item_search_support_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchSupportBean searchSupportBean) {
        String str = searchSupportBean.getSearch_text();
        // Every bound text is written to the error log under the tag "sss".
        Log.e("sss", str);
        holder.setText(R.id.tv_content, str);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
