/*
 * Binds a list of plain strings to rows, writing each string into the tv_tag_name text view of the
 * layout passed to the constructor.
 */
package es.dorlavex.adapter.hotel;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;

import java.util.List;

public class HotelRoomTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HotelRoomTagAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * The view is found by id through itemView on every bind, not through the holder's view cache.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_tag_name)).setText(item);
    }

    
}
