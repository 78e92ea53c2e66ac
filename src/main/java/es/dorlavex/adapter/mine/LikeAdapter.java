/*
 * Binds like records into rows of a circular avatar, a creation time and the user name passed
 * through Utils.subName, with load-more paging from the library module.
 */
package es.dorlavex.adapter.mine;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.mine.LikeBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.Utils;

public class LikeAdapter extends BaseQuickAdapter<LikeBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    public LikeAdapter() {
        super(R.layout.item_mine_like);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeBean.ListBean item) {

        // Views are found with findView and the text views are cast directly, so the layout must
        // declare these ids as TextViews.
        ImageUtils.displayCircleImage(helper.findView(R.id.iv_head), item.getUserPhoto(), R.mipmap.ic_header_defult);
        ((TextView) helper.findView(R.id.tv_time)).setText(item.getCreate_t());
        ((TextView) helper.findView(R.id.tv_name)).setText(Utils.subName(item.getUserName()));

    }


    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
