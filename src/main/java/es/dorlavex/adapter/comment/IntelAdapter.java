/*
 * Shows users from a search as rows with a round avatar, a name and a check mark that is visible
 * only when the bean's is_select flag is set. Implementing LoadMoreModule and returning a
 * BaseLoadMoreModule gives the list a paging footer.
 */
package es.dorlavex.adapter.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.postvideo.VideoSearchUserBean;
import es.dorlavex.utils.ImageUtils;

public class IntelAdapter extends BaseQuickAdapter<VideoSearchUserBean, BaseViewHolder> implements LoadMoreModule {
    public IntelAdapter( ) {
        super(R.layout.item_search_friends);

    }
    @Override
    protected void convert(@NonNull BaseViewHolder holder,  VideoSearchUserBean resultBean) {
        ImageUtils.displayCircleImage((ImageView)holder.findView(R.id.iv_header),resultBean.getUserPhoto());
        ((TextView)holder.findView(R.id.tv_name)).setText(resultBean.getUserName());
        // Both branches set visibility, so a recycled row never keeps the previous item's check
        // mark.
        if(resultBean.isIs_select()){
            holder.findView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.iv_select).setVisibility(View.GONE);
        }
    }
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Each call wraps the given adapter in a new load-more module.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
