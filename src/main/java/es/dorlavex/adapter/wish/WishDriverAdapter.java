/*
 * Binds one driver entry of a wish detail into a row: the driver photo is loaded through xUtils
 * with the circular option set from AppUtils, and the consumption and appraisal values are shown
 * as text. BaseQuickAdapter calls convert once per bound row with that row's item, and the adapter
 * keeps no state of its own.
 */
package es.dorlavex.adapter.wish;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.wish.WishDetailBean;
import es.dorlavex.utils.common.AppUtils;

import java.util.List;

import org.xutils.x;

/**
 * @description 心愿详情-司机adapter
 */
public class WishDriverAdapter extends BaseQuickAdapter<WishDetailBean.DirverBean, BaseViewHolder> {
    public WishDriverAdapter(int layoutResId, List<WishDetailBean.DirverBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WishDetailBean.DirverBean entity) {
        ImageView iv_driver_photo = baseViewHolder.itemView.findViewById(R.id.iv_driver_photo);
        x.image().bind(iv_driver_photo, entity.getDriverPhoto(), AppUtils.optionsCircle);

        TextView tv_driver_price = baseViewHolder.itemView.findViewById(R.id.tv_driver_price);
        // The empty-string prefix passes a String to setText, so a numeric value is shown as
        // digits and never looked up as a string resource id.
        tv_driver_price.setText("" + entity.getConsum());

        TextView tv_driver_score = baseViewHolder.itemView.findViewById(R.id.tv_driver_score);
        tv_driver_score.setText("" + entity.getAppraise());
    }
}
