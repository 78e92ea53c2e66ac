/*
 * Adapter for the hotel entries of a wish detail. Its convert binds nothing, so each row shows the
 * inflated layout as it is, with no per-item data.
 */
package es.dorlavex.adapter.wish;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.bean.wish.WishDetailBean;

import java.util.List;

/**
 * @description 心愿详情-酒店adapter
 */
public class WishHotelAdapter extends BaseQuickAdapter<WishDetailBean.HotelBean, BaseViewHolder> {
    public WishHotelAdapter(int layoutResId, List<WishDetailBean.HotelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WishDetailBean.HotelBean entity) {

    }
}
