/*
 * Shows nearby places, each with a rounded thumbnail, a name and a distance label. A tap on a row
 * hands the whole item to the listener given at construction.
 */
package es.dorlavex.adapter.hotel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.hotel.HotelArroundBean;
import es.dorlavex.utils.common.AppUtils;

import java.util.List;

import org.xutils.x;

public class HotelArroundAdapter extends BaseQuickAdapter<HotelArroundBean, BaseViewHolder> {

    /**
     * Called on every row tap without a null check, so a listener must be supplied.
     */
    private final OnHotelArroundAdapterClickListener onHotelArroundAdapterClickListener;

    public HotelArroundAdapter(int layoutResId, List<HotelArroundBean> data, OnHotelArroundAdapterClickListener onHotelArroundAdapterClickListener) {
        super(layoutResId, data);
        this.onHotelArroundAdapterClickListener = onHotelArroundAdapterClickListener;
    }
    @Override
    protected void convert(BaseViewHolder helper, HotelArroundBean item) {
        x.image().bind((ImageView) helper.itemView.findViewById(R.id.iv_thumb), item.getThumb(), AppUtils.optionsBorderRadiusDp5);
        ((TextView) helper.itemView.findViewById(R.id.tv_name)).setText(item.getName());
        // The distance text must parse as a whole number, or parseInt throws
        // NumberFormatException. Above 1000 it is divided by 1000 with integer division, so 2500
        // shows "2km" and 1999 shows "1km". Exactly 1000 takes the else branch and shows "1000m".
        if (Integer.parseInt(item.getDistance()) > 1000) {
            String distance = Integer.parseInt(item.getDistance()) / 1000 + "km";
            ((TextView) helper.itemView.findViewById(R.id.tv_distance)).setText(distance);
        } else {
            String distance = item.getDistance() + "m";
            ((TextView) helper.itemView.findViewById(R.id.tv_distance)).setText(distance);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHotelArroundAdapterClickListener.hotelArroundAdapterClick(item);
            }
        });

    }

    public interface OnHotelArroundAdapterClickListener {

        void hotelArroundAdapterClick(HotelArroundBean hotelArroundBean);
    }
}
