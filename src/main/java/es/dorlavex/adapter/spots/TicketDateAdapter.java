/*
 * Renders a strip of ticket dates, one row per date showing its use date text. A date with zero
 * stock is disabled, with pale text, the normal background and no check icon. A date in stock is
 * enabled with black text, and shows the highlighted background and check icon only when flagged
 * selected.
 */
package es.dorlavex.adapter.spots;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.SpotDetailBean;
import es.dorlavex.utils.ViewUtil;

public class TicketDateAdapter extends BaseQuickAdapter<SpotDetailBean.ScenicBean.TicketCanlender, BaseViewHolder> {
    public TicketDateAdapter() {
        super(R.layout.item_ticket_date);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SpotDetailBean.ScenicBean.TicketCanlender item) {
        ((TextView) baseViewHolder.findView(R.id.tv_today)).setText(item.getUse_date());
        // Only an exact stock of 0 counts as sold out. Any other value, including a negative one,
        // takes the enabled branch.
        if (item.getStock() == 0) {
            (baseViewHolder.findView(R.id.cl_today)).setEnabled(false);
            // The enabled branch calls setEnabled(true), so a holder disabled for a sold-out
            // date is enabled again when reused for a date in stock.
            baseViewHolder.findView(R.id.cl_today).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(), R.drawable.bg_spot_normal_date));
            ((TextView) baseViewHolder.findView(R.id.tv_today)).setTextColor(Color.parseColor("#E8E7E7"));
            baseViewHolder.findView(R.id.iv_today).setVisibility(View.GONE);

        } else {
            (baseViewHolder.findView(R.id.cl_today)).setEnabled(true);
            ((TextView) baseViewHolder.findView(R.id.tv_today)).setTextColor(Color.parseColor("#000000"));

            // A selected date that runs out of stock falls into the sold-out branch above instead,
            // so its selection flag is not shown.
            if (item.isSelect()) {
                baseViewHolder.findView(R.id.cl_today).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(), R.drawable.bg_spot_date));
                baseViewHolder.findView(R.id.iv_today).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.findView(R.id.cl_today).setBackground(ViewUtil.getDrawableCompat(getContext().getResources(), R.drawable.bg_spot_normal_date));
                baseViewHolder.findView(R.id.iv_today).setVisibility(View.GONE);
            }
        }
    }
}
