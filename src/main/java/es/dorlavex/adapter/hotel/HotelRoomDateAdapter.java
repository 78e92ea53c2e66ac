/*
 * Draws one price date per row. The selected row gets a highlight background and a visible
 * indicator image; unselected rows get the normal background with the indicator hidden. Both
 * states are set on every bind, so recycled rows stay correct.
 */
package es.dorlavex.adapter.hotel;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.hotel.BookRoomBean;
import es.dorlavex.utils.ViewUtil;

/**
 * @description 房间价格日期适配器
 */
public class HotelRoomDateAdapter extends BaseQuickAdapter<BookRoomBean.RoomListBean.PricesBean, BaseViewHolder> {

    public HotelRoomDateAdapter() {
        super(R.layout.item_ticket_date);
    }


    @Override
    protected void convert(BaseViewHolder helper, BookRoomBean.RoomListBean.PricesBean item) {
          TextView tv_today = helper.findView(R.id.tv_today);
          tv_today.setText(item.getDate());
        // Selection is read from the item's own flag, so changing it shows on screen only after
        // the row is rebound.
        if(item.isSelect()){
            helper.findView(R.id.cl_today).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(), R.drawable.bg_spot_date));
            helper.findView(R.id.iv_today).setVisibility(View.VISIBLE);
        }else{
            helper.findView(R.id.cl_today).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(), R.drawable.bg_spot_normal_date));
            helper.findView(R.id.iv_today).setVisibility(View.GONE);
        }
    }
}
