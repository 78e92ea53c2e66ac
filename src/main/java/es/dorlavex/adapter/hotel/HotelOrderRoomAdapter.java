/*
 * Lists the rooms inside an existing order. Each row shows the order number, a 1-based room index
 * with the room name, the booked date with its night count, and the guest count. A tap on a row
 * forwards the room to a listener that may be null.
 */
package es.dorlavex.adapter.hotel;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.hotel.HotelRoomsBean;

import java.util.List;

public class HotelOrderRoomAdapter extends BaseQuickAdapter<HotelRoomsBean, BaseViewHolder> {

    private OnHotelOrderRoomAdapterClickListener onHotelOrderRoomAdapterClickListener;

    /**
     * Snapshot of the data size taken in the constructor; it is used only to spot the last row.
     */
    private int count = 0;

    public HotelOrderRoomAdapter(int layoutResId, List<HotelRoomsBean> data, OnHotelOrderRoomAdapterClickListener onHotelOrderRoomAdapterClickListener) {
        super(layoutResId, data);
        this.onHotelOrderRoomAdapterClickListener = onHotelOrderRoomAdapterClickListener;
        count = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelRoomsBean item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_order_number_value)).setText(item.getOrderNum() + "");
        ((TextView) helper.itemView.findViewById(R.id.tv_room_index)).setText("房间" + (helper.getAdapterPosition() + 1) + "-" + item.getRoomName());
        ((TextView) helper.itemView.findViewById(R.id.tv_room_time)).setText(item.getBookDate() + " · 共" + item.getDatecount() + "晚");
        ((TextView) helper.itemView.findViewById(R.id.tv_room_pepole_number)).setText(item.getLiveCount() + "人");
        // The row whose 1-based index equals the snapshot count hides its divider while keeping
        // its space.
        if (helper.getAdapterPosition() + 1 == count) {
            helper.itemView.findViewById(R.id.v_line).setVisibility(View.INVISIBLE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (onHotelOrderRoomAdapterClickListener != null) {
                    onHotelOrderRoomAdapterClickListener.hotelOrderRoomAdapterClick(item);
                }
            }
        });
    }

    public interface OnHotelOrderRoomAdapterClickListener {

        void hotelOrderRoomAdapterClick(HotelRoomsBean hotelRoomsBean);
    }
}
