/*
 * Binds a hotel's rooms, each with thumbnail, name, description, price, free-cancel text, a tag
 * strip, an appointment button, and minus and plus buttons. The minus and plus buttons change the
 * item's appointment count in place. Each of those changes, and a tap on the appointment button,
 * calls hotelRoomAppointmentClick with the item and its holder; a tap on the row itself calls
 * hotelRoomAdapterClick. setShowOnlyCount can cap getItemCount, so a collapsed list shows only its
 * first entries, and the same capped count decides which row counts as last.
 */
package es.dorlavex.adapter.hotel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.hotel.HotelRoomBean;
import es.dorlavex.utils.common.AppUtils;

import java.util.List;

import org.xutils.x;

public class HotelRoomAdapter extends BaseQuickAdapter<HotelRoomBean, BaseViewHolder> {

    private OnHotelRoomAdapterClickListener onHotelRoomAdapterClickListener;
    /**
     * When true, getItemCount returns at most mCount rows.
     */
    private boolean mIsShowOnlyCount = false;
    /**
     * The cap takes effect only while mIsShowOnlyCount is true. It defaults to 3, which is also
     * the value setShowOnlyThree uses.
     */
    private int mCount = 3;
    /**
     * Fixed at construction. When false, the button is hidden and the full-room state is never
     * applied, so the else branch always re-enables it.
     */
    private boolean isShowAppointmentBtn = true;

    public HotelRoomAdapter(int layoutResId, List<HotelRoomBean> data, OnHotelRoomAdapterClickListener onHotelRoomAdapterClickListener, boolean isShowAppointmentBtn) {
        super(layoutResId, data);
        this.onHotelRoomAdapterClickListener = onHotelRoomAdapterClickListener;
        this.isShowAppointmentBtn = isShowAppointmentBtn;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelRoomBean item) {

        // With the button off it is INVISIBLE, keeping its space. A count of 0 disables it and
        // marks it full; otherwise it is enabled again with its own text restored.
        if (!isShowAppointmentBtn) {
            ((TextView) helper.itemView.findViewById(R.id.tv_apprise_btn)).setVisibility(View.INVISIBLE);
        }
        // The button's own layout text is stored once, as a tag keyed by the button's id, the
        // first time this view is bound. Later binds can then put it back after a full room
        // replaced it.
        TextView appriseBtn = (TextView) helper.itemView.findViewById(R.id.tv_apprise_btn);
        if (appriseBtn.getTag(R.id.tv_apprise_btn) == null) {
            appriseBtn.setTag(R.id.tv_apprise_btn, appriseBtn.getText());
        }
        if (isShowAppointmentBtn && item.getCount() == 0) {
            ((TextView) helper.itemView.findViewById(R.id.tv_apprise_btn)).setEnabled(false);
            ((TextView) helper.itemView.findViewById(R.id.tv_apprise_btn)).setText("已满");
        } else {
            appriseBtn.setEnabled(true);
            appriseBtn.setText((CharSequence) appriseBtn.getTag(R.id.tv_apprise_btn));
        }
        x.image().bind((ImageView) helper.itemView.findViewById(R.id.iv_hotel_room), item.getHotelRoomThumb(), AppUtils.optionsBorderRadiusDp5);
        ((TextView) helper.itemView.findViewById(R.id.tv_hotel_room_name)).setText(item.getHotelRoomName());
        ((TextView) helper.itemView.findViewById(R.id.tv_hotel_room_desc)).setText(item.getHotelRoomDesc());
        ((TextView) helper.itemView.findViewById(R.id.tv_hotel_room_price)).setText(item.getHotelRoomPrice());
        ((TextView) helper.itemView.findViewById(R.id.tv_free_time)).setText(item.getHotelRoomTimeFree());
        ((TextView) helper.itemView.findViewById(R.id.tv_apprise_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be supplied; the holder is
                // passed along with the item.
                onHotelRoomAdapterClickListener.hotelRoomAppointmentClick(item, helper);
            }
        });

        ((TextView) helper.itemView.findViewById(R.id.tv_room_plus_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decrement is floored at 0, so 3 becomes 2 and 0 stays 0. The listener is
                // called even when the count did not change.
                int number = Math.max(item.getHotelRoomAppointment() - 1, 0);
                item.setHotelRoomAppointment(number);
                ((TextView) helper.itemView.findViewById(R.id.tv_room_number)).setText(item.getHotelRoomAppointment() + "");
                onHotelRoomAdapterClickListener.hotelRoomAppointmentClick(item, helper);
            }
        });
        ((TextView) helper.itemView.findViewById(R.id.tv_room_add_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is checked here, so 2 becomes 3 on every tap.
                int number = item.getHotelRoomAppointment() + 1;
                item.setHotelRoomAppointment(number);
                ((TextView) helper.itemView.findViewById(R.id.tv_room_number)).setText(item.getHotelRoomAppointment() + "");
                onHotelRoomAdapterClickListener.hotelRoomAppointmentClick(item, helper);
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHotelRoomAdapterClickListener.hotelRoomAdapterClick(item);
            }
        });

        // Every bind creates a new tag adapter and horizontal layout manager for this row.
        HotelRoomTagListAdapter adapter = new HotelRoomTagListAdapter(R.layout.item_hotel_room_tag_list, item.getTags());
        ((RecyclerView) helper.itemView.findViewById(R.id.rv_room_tag_list)).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) helper.itemView.findViewById(R.id.rv_room_tag_list)).setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // getItemCount is the capped count here. With a cap of 3 over 10 rooms, the third row
        // hides its divider.
        if(helper.getAdapterPosition()==getItemCount()-1){
            ((LinearLayout) helper.itemView.findViewById(R.id.ll_bottom_line)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shortcut for a cap of 3.
     */
    public void setShowOnlyThree(boolean isShow) {

        setShowOnlyCount(isShow, 3);
    }

    /**
     * Stores the flag and the cap, then redraws every row. For example, (true, 5) over 8 rooms
     * shows 5 rows, and (false, any count) shows all 8.
     */
    public void setShowOnlyCount(boolean isShow, int count) {
        mIsShowOnlyCount = isShow;
        mCount = count;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // With the cap on, 2 rooms under a cap of 3 returns 2, and 10 rooms returns 3.
        return mIsShowOnlyCount ? Math.min(super.getItemCount(), mCount) : super.getItemCount();
    }

    public interface OnHotelRoomAdapterClickListener {

        void hotelRoomAppointmentClick(HotelRoomBean hotelRoomBean, BaseViewHolder helper);

        void hotelRoomAdapterClick(HotelRoomBean hotelRoomBean);
    }

}
