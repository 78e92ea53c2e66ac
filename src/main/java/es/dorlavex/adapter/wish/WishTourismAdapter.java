/*
 * Binds one guide entry of a wish detail into a row. The guide photo is loaded through xUtils with
 * AppUtils' circular options, and the consumption and appraisal values are written as text. No
 * state is kept between calls, so every row depends only on its own bean.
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
 * @description 心愿详情-导游adapter
 */
public class WishTourismAdapter extends BaseQuickAdapter<WishDetailBean.GuideBean, BaseViewHolder> {

    public WishTourismAdapter(int layoutResId, List<WishDetailBean.GuideBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WishDetailBean.GuideBean entity) {
        ImageView iv_tourism_photo = baseViewHolder.itemView.findViewById(R.id.iv_tourism_photo);
        // The image loads asynchronously, so the bind call returns before the photo appears.
        x.image().bind(iv_tourism_photo, entity.getGuidePhoto(), AppUtils.optionsCircle);

        TextView tv_tourism_price = baseViewHolder.itemView.findViewById(R.id.tv_tourism_price);
        // Prefixing with "" gives setText a String, which avoids the int overload that treats its
        // argument as a resource id.
        tv_tourism_price.setText("" + entity.getConsum());

        TextView tv_tourism_score = baseViewHolder.itemView.findViewById(R.id.tv_tourism_score);
        tv_tourism_score.setText("" + entity.getAppraise());
    }
}
