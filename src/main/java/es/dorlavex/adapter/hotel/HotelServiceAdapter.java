/*
 * Lists hotel service tags by supply name and reports taps, by adapter position, to the listener
 * given to the constructor. setShowOnlyCount stores an on/off flag and a row cap, then redraws the
 * list. getItemCount uses the two fields to show only the first rows of the data, and the data
 * list itself is never trimmed.
 */
package es.dorlavex.adapter.hotel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.hotel.HotelServiceTagBean;

import java.util.List;

public class HotelServiceAdapter extends BaseQuickAdapter<HotelServiceTagBean, BaseViewHolder> {

    private boolean mIsShowOnlyCount = false;
    /**
     * The row cap, four by default. It is used only while mIsShowOnlyCount is true.
     */
    private int mCount = 4;
    private OnHotelServiceAdapterClickListener onHotelServiceAdapterClickListener;

    public HotelServiceAdapter(int layoutResId, @Nullable List<HotelServiceTagBean> data, OnHotelServiceAdapterClickListener onHotelServiceAdapterClickListener) {
        super(layoutResId, data);
        this.onHotelServiceAdapterClickListener = onHotelServiceAdapterClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelServiceTagBean item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_hotel_strategy_tag_name)).setText(item.getSupplyName());
        // The position is captured when the row is bound, so the listener gets the row's index as
        // of that bind.
        int position = helper.getAdapterPosition();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHotelServiceAdapterClickListener.HotelServiceAdapterClickListener(position);
            }
        });
    }

    /**
     * Turns capping on or off with a fixed cap of four rows.
     */
    public void setShowOnlyThree(boolean showOnlyThree) {
        setShowOnlyCount(showOnlyThree, 4);
    }

    public void setShowOnlyCount(boolean isShowOnlyCount, int count) {
        mIsShowOnlyCount = isShowOnlyCount;
        mCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 10 items and a cap of 4 this returns 4, and with 2 items it returns 2. When capping
        // is off, all 10 are shown.
        return mIsShowOnlyCount ? Math.min(super.getItemCount(), mCount) : super.getItemCount();
    }

    public interface OnHotelServiceAdapterClickListener {
        void HotelServiceAdapterClickListener(int position);
    }

}
