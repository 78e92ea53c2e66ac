/*
 * Lists the options of one filter category, with leftPos naming the category the current data
 * holds: 0 for departure-time options, 1 for airlines and 2 for cabin levels. convert casts each
 * element to the bean type of that category and shows its name. The name is colored with the price
 * color when its select flag is set and black otherwise.
 */
package es.dorlavex.adapter.spots;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.AirPortScreenBean;
import es.dorlavex.utils.ViewUtil;

public class AirTicketSiftAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * This must match the element type of the current data, or the cast in convert fails. Setting
     * it does not rebind any rows, so callers set it before new data is supplied or refreshed.
     */
    private int leftPos = 0;

    public AirTicketSiftAdapter() {
        super(R.layout.item_spot_search_tab);
    }

    public void setLeftPos(int pos) {
        leftPos = pos;
    }

    public int getLeftPos() {
        return leftPos;
    }

    @Override
    protected void convert(BaseViewHolder holder, T t) {
        // A leftPos other than 0, 1 or 2 leaves the row's text and color unset.
        if (leftPos == 0) {
            AirPortScreenBean.DeparturetimeBean.ChildsBeanX temp = (AirPortScreenBean.DeparturetimeBean.ChildsBeanX) t;
            // A color is set in both branches so recycled rows do not keep an earlier selection
            // color.
            if (temp.isSelect()) {
                ((TextView) (holder.findView(R.id.tv_name))).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.ticket_price));
            } else {
                ((TextView) (holder.findView(R.id.tv_name))).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
            }
            ((TextView) (holder.findView(R.id.tv_name))).setText(temp.getDeparture_text());
        } else if (leftPos == 1) {
            AirPortScreenBean.AirlinecodeBean.AirLineChildBean temp = (AirPortScreenBean.AirlinecodeBean.AirLineChildBean) t;
            if (temp.isSelect()) {
                ((TextView) (holder.findView(R.id.tv_name))).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.ticket_price));
            } else {
                ((TextView) (holder.findView(R.id.tv_name))).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
            }
            ((TextView) (holder.findView(R.id.tv_name))).setText(temp.getAir_name());
        } else if (leftPos == 2) {
            AirPortScreenBean.CabinlevelBean.ChildsBeanXX temp = (AirPortScreenBean.CabinlevelBean.ChildsBeanXX) t;
            if (temp.isSelect()) {
                ((TextView) (holder.findView(R.id.tv_name))).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.ticket_price));
            } else {
                ((TextView) (holder.findView(R.id.tv_name))).setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
            }
            ((TextView) (holder.findView(R.id.tv_name))).setText(temp.getCab_name());
        }
    }
}
