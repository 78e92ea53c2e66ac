/*
 * Lists saved travelers as rows showing a shortened name and a masked ID number, with a select
 * icon that reflects each traveler's flag. Tapping a row's edit icon hands that traveler to
 * OnEditTravelListener when one is set.
 */
package es.dorlavex.adapter.spots;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.TravelerInfoBean;

public class TravelInfoAdapter extends BaseQuickAdapter<TravelerInfoBean, BaseViewHolder> implements LoadMoreModule {
    public OnEditTravelListener onEditTravelListener;
    /**
     * idCard and userName are scratch values overwritten on every bind, so they hold only the last
     * row bound.
     */
    private String idCard = "";
    private String userName = "";

    public interface OnEditTravelListener {
        void onEditClick(TravelerInfoBean data);
    }

    public TravelInfoAdapter() {
        super(R.layout.item_traveler_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TravelerInfoBean item) {
        // IDs longer than 10 characters become 15 asterisks plus the last 4 characters, so an
        // 18-character ID shows only its last four. Shorter or empty IDs are shown as given.
        if (!TextUtils.isEmpty(item.getId_number()) && item.getId_number().length() > 10) {
            idCard = "***************" + item.getId_number().substring(item.getId_number().length() - 4);
        } else {
            idCard = item.getId_number();
        }
        // Names longer than 6 characters keep their first 6 characters followed by "...".
        if (!TextUtils.isEmpty(item.getName()) && item.getName().length() > 6) {
            userName = item.getName().substring(0, 6) + "...";
        } else {
            userName = item.getName();
        }
        ((TextView) baseViewHolder.findView(R.id.tv_travel_info)).setText(userName + "\t\t" + idCard);
        ((ImageView) baseViewHolder.findView(R.id.iv_select)).setImageResource(item.isSelect() ? R.mipmap.report_icon1 : R.mipmap.report_icon2);
        baseViewHolder.findView(R.id.iv_edit).setOnClickListener(view -> {
            if (onEditTravelListener != null) {
                onEditTravelListener.onEditClick(item);
            }
        });
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }


}
