/*
 * Shows each TagBean's name as a tag. The text and a one-pixel outline take the bean's colour
 * string, and the outline falls back to grey #e0e0e0 when that string is blank or fails the
 * RegExUtil colour check.
 */
package es.dorlavex.adapter.hotel;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.TagBean;
import es.dorlavex.utils.RegExUtil;

import java.util.List;

public class HotelRoomTagListAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {
    private static final String TAG = "HotelRoomTagListAdapter";

    public HotelRoomTagListAdapter(int layoutResId, @Nullable List<TagBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagBean item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_tag_value)).setText(item.getTag_name());
        // Both tests must pass before Color.parseColor runs, because parseColor throws
        // IllegalArgumentException on a string it cannot read. mutate() gives this row its own
        // copy of the background drawable, so setting its stroke does not change other views built
        // from the same drawable resource.
        if (!item.getTag_color().trim().isEmpty() && RegExUtil.checkColorValue(item.getTag_color())) {
            ((TextView) helper.itemView.findViewById(R.id.tv_tag_value)).setTextColor(Color.parseColor(item.getTag_color()));
            ((GradientDrawable) ((TextView) helper.itemView.findViewById(R.id.tv_tag_value)).getBackground().mutate()).setStroke(1, Color.parseColor(item.getTag_color()));
        } else {
            ((GradientDrawable) ((TextView) helper.itemView.findViewById(R.id.tv_tag_value)).getBackground().mutate()).setStroke(1, Color.parseColor("#e0e0e0"));
        }
    }


}
