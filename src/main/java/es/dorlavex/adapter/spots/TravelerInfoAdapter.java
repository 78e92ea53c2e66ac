/*
 * Lists the travelers on an order, one row each showing the traveler's name and a masked phone
 * number. It has no click handling.
 */
package es.dorlavex.adapter.spots;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.TravelOrderDetailBean;

public class TravelerInfoAdapter extends BaseQuickAdapter<TravelOrderDetailBean.ConsumeOrderTrip, BaseViewHolder> {
    public TravelerInfoAdapter() {
        super(R.layout.item_traveler_order_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TravelOrderDetailBean.ConsumeOrderTrip item) {
        ((TextView) baseViewHolder.findView(R.id.tv_name)).setText(item.getUser_name());
        // A phone number longer than 6 characters shows "*******" plus its last 4 digits.
        // Otherwise tv_phone is cleared.
        if (!TextUtils.isEmpty(item.getUser_phone()) && item.getUser_phone().length() > 6) {
            // For an 11-digit number this gives seven asterisks and the last four digits, so the
            // full number never reaches the view.
            String idCard = "*******" + item.getUser_phone().substring(item.getUser_phone().length() - 4);
            ((TextView) baseViewHolder.findView(R.id.tv_phone)).setText(idCard);
        } else {
            ((TextView) baseViewHolder.findView(R.id.tv_phone)).setText("");
        }

    }
}
