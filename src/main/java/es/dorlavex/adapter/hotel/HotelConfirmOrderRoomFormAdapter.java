/*
 * Shows the fields of the order form, each with a title, a main value and an optional secondary
 * value. A tap on a row reports the item and its bind-time position to the listener given at
 * construction. The one exception is the row titled "房间数" (room count), which gets no tap handler.
 */
package es.dorlavex.adapter.hotel;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.hotel.HotelConfirmOrderRoomFormBean;

import java.util.List;

public class HotelConfirmOrderRoomFormAdapter extends BaseQuickAdapter<HotelConfirmOrderRoomFormBean, BaseViewHolder> {

    private List<HotelConfirmOrderRoomFormBean> list;
    private OnHotelConfirmOrderRoomFormAdapterClickListener onHotelConfirmOrderRoomFormAdapterClickListener;

    public HotelConfirmOrderRoomFormAdapter(int layoutResId, List<HotelConfirmOrderRoomFormBean> data, OnHotelConfirmOrderRoomFormAdapterClickListener onHotelConfirmOrderRoomFormAdapterClickListener) {
        super(layoutResId, data);
        this.list = data;
        this.onHotelConfirmOrderRoomFormAdapterClickListener = onHotelConfirmOrderRoomFormAdapterClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelConfirmOrderRoomFormBean item) {
        // Captured at bind time; this is the position the listener receives on tap.
        final int pos = helper.getAdapterPosition();
        ((TextView) helper.itemView.findViewById(R.id.tv_room_form_title)).setText(item.getFormTitle());
        ((TextView) helper.itemView.findViewById(R.id.tv_user_info_big)).setText(item.getFormValue1());
        // getFormValue2 must not be null; a blank value clears the small text.
        if (!item.getFormValue2().trim().isEmpty()) {
            ((TextView) helper.itemView.findViewById(R.id.tv_user_info_small)).setText(item.getFormValue2());
        } else {
            ((TextView) helper.itemView.findViewById(R.id.tv_user_info_small)).setText("");
        }

        // The room-count row is matched by its exact title, so getFormTitle must not be null. That
        // row clears its listener, so a recycled view cannot keep a handler from an earlier form
        // row.
        if (!item.getFormTitle().equals("房间数")) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHotelConfirmOrderRoomFormAdapterClickListener.onHotelConfirmOrderRoomFormAdapterClick(item, pos);
                }
            });
        } else {
            helper.itemView.setOnClickListener(null);
        }

    }

    public interface OnHotelConfirmOrderRoomFormAdapterClickListener {

        void onHotelConfirmOrderRoomFormAdapterClick(HotelConfirmOrderRoomFormBean hotelConfirmOrderRoomFormBean, int pos);
    }
}
