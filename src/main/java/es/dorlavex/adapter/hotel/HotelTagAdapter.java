/*
 * Shows hotel tags as text, either on a plain tag background or next to an icon loaded from the
 * bean's icon string through the xUtils image loader.
 */
package es.dorlavex.adapter.hotel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.hotel.HotelTagBean;
import es.dorlavex.utils.common.AppUtils;

import java.util.List;

import org.xutils.x;

public class HotelTagAdapter extends BaseQuickAdapter<HotelTagBean, BaseViewHolder> {
    public HotelTagAdapter(int layoutResId, @Nullable List<HotelTagBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelTagBean item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_tag_name)).setText(item.getText_value());
        // A blank icon string gives the text the bg_hotal_tag background. Otherwise the icon view
        // is made visible and the image is bound with AppUtils' default loading options. getIcon
        // must not return null here.
        if (item.getIcon().trim().isEmpty()) {
            ((TextView) helper.itemView.findViewById(R.id.tv_tag_name)).setBackground(getContext().getDrawable(R.drawable.bg_hotal_tag));
        } else {
            ((ImageView) helper.itemView.findViewById(R.id.iv_tag_icon)).setVisibility(View.VISIBLE);
            x.image().bind((ImageView) helper.itemView.findViewById(R.id.iv_tag_icon), item.getIcon(), AppUtils.optionsDefaultLoading);
        }
    }
}
