/*
 * Binds scenic spots into rows that show the spot name. Each row's background switches between a
 * selected and an unselected drawable, following that item's select flag.
 */
package es.dorlavex.adapter.scenic;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.ScenicListBean;

/**
 * <p>描述：定制右边rv</p>
 */
public class CustomizedRightAdapter extends BaseQuickAdapter<ScenicListBean, BaseViewHolder> {
    public CustomizedRightAdapter() {
        super(R.layout.layout_customized_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScenicListBean item) {
        helper.<TextView>findView(R.id.tv_scenic).setText(item.getScenic_name());
        // Each branch assigns a drawable, so a recycled row always shows the current item's state
        // and never the one it last held.
        if (item.isSelect()) {
            helper.<RelativeLayout>findView(R.id.cl_top).setBackground(getContext().getDrawable(R.drawable.bg_travel_place));
        } else {
            helper.<RelativeLayout>findView(R.id.cl_top).setBackground(getContext().getDrawable(R.drawable.bg_travel_place_unselect));
        }
    }
}
