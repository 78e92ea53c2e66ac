/*
 * Binds travel-strategy entries into rows with a cover thumbnail, a title and an introduction.
 */
package es.dorlavex.adapter.scenic;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.TravelScenicBean;
import es.dorlavex.utils.common.AppUtils;

import org.xutils.x;

/**
 * <p>描述：景区攻略adapter</p>
 */
public class TourismStrategyAdapter extends BaseQuickAdapter<TravelScenicBean.StrategyBean, BaseViewHolder> {

    public TourismStrategyAdapter() {
        super(R.layout.item_tourism_strategy);
    }

    @Override
    protected void convert(BaseViewHolder helper, TravelScenicBean.StrategyBean item) {
        // The cover URL goes to the xUtils image loader with the shared option set
        // AppUtils.optionsCenterCropBorderRadiusDp5. Fetching and decoding the image happen in the
        // loader, not in this adapter.
        x.image().bind((ImageView) helper.itemView.findViewById(R.id.iv_thumb), item.getCover_photo(), AppUtils.optionsCenterCropBorderRadiusDp5);
        helper.<TextView>findView(R.id.tv_strategy_title).setText(item.getStrategy_name());
        helper.<TextView>findView(R.id.tv_strategy_desc).setText(item.getStrategy_introduction());
    }
}
