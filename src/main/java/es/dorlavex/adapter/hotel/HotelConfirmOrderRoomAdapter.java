/*
 * Lists the rooms chosen for an order on the confirmation screen. Each row shows the room
 * description, stay dates, name with booked count and total nights, plus free-cancellation and
 * quick-confirmation badges. A tap on a row passes the room to the listener given at construction.
 * The constructor also keeps its own reference to the data list, which is used only to find the
 * last row.
 */
package es.dorlavex.adapter.hotel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.hotel.HotelRoomBean;

import java.util.List;

public class HotelConfirmOrderRoomAdapter extends BaseQuickAdapter<HotelRoomBean, BaseViewHolder> {

    /**
     * Reference to the list given to the constructor; only its size is read, to decide which row
     * is last.
     */
    private List<HotelRoomBean> list;
    private OnHotelConfirmOrderRoomAdapterClickListener onHotelConfirmOrderRoomAdapterClickListener;

    public HotelConfirmOrderRoomAdapter(int layoutResId, List<HotelRoomBean> data, OnHotelConfirmOrderRoomAdapterClickListener onHotelConfirmOrderRoomAdapterClickListener) {
        super(layoutResId, data);
        this.list = data;
        this.onHotelConfirmOrderRoomAdapterClickListener = onHotelConfirmOrderRoomAdapterClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelRoomBean item) {
        // The last row hides its divider with INVISIBLE, which keeps the divider's height so row
        // spacing stays even.
        if (helper.getAdapterPosition() == list.size() - 1) {
            ((LinearLayout) helper.itemView.findViewById(R.id.ll_bottom_line_room)).setVisibility(View.INVISIBLE);
        }
        ((TextView) helper.itemView.findViewById(R.id.tv_room_tag_desc)).setText(item.getHotelRoomDesc());
        ((TextView) helper.itemView.findViewById(R.id.tv_room_start_date)).setText(item.getHotelRoomStartDate());
        ((TextView) helper.itemView.findViewById(R.id.tv_room_end_date)).setText(item.getHotelRoomEndDate());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be supplied.
                onHotelConfirmOrderRoomAdapterClickListener.onHotelConfirmOrderRoomAdapterClick(item);
            }
        });
        ((TextView)helper.itemView.findViewById(R.id.tv_room_name)).setText(item.getHotelRoomName()+" "+item.getHotelRoomAppointment()+"间");
        // Any cancel state other than 1 hides both the free-cancellation text and its icon.
        if(item.getCancelState()!=1){
            ((TextView)helper.itemView.findViewById(R.id.tv_stop_text)).setVisibility(View.GONE);
            ((ImageView)helper.itemView.findViewById(R.id.iv_stop)).setVisibility(View.GONE);
        }
        // Any quick state other than 1 hides the quick-confirmation text and icon in the same way.
        if(item.getQuickState()!=1){
            ((TextView)helper.itemView.findViewById(R.id.tv_speed_text)).setVisibility(View.GONE);
            ((ImageView)helper.itemView.findViewById(R.id.iv_speed)).setVisibility(View.GONE);
        }
        ((TextView)helper.itemView.findViewById(R.id.tv_room_total_day)).setText(item.getTotalDay()+"晚");

    }

    public interface OnHotelConfirmOrderRoomAdapterClickListener {

        void onHotelConfirmOrderRoomAdapterClick(HotelRoomBean hotelRoomBean);
    }
}
