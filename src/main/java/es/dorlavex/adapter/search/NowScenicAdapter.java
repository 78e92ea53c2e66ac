/*
 * Shows nearby scenic spots as rows with a cover, name, description, distance and address. A blank
 * description or address is replaced with placeholder text. Tapping a row passes its ScenicBean to
 * the listener given at construction, and the caller supplies a layout that holds all five views.
 */
package es.dorlavex.adapter.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.search.SearchScenicBean;
import es.dorlavex.utils.common.AppUtils;

import java.util.List;

import org.xutils.x;

public class NowScenicAdapter extends BaseQuickAdapter<SearchScenicBean.ScenicBean, BaseViewHolder> {
    /**
     * Set once in the constructor and called with no null check, so it must not be null.
     */
    private OnNowScenicAdapterClickListener onNowScenicAdapterClickListener;

    public NowScenicAdapter(int layoutResId, OnNowScenicAdapterClickListener onNowScenicAdapterClickListener, List<SearchScenicBean.ScenicBean> data) {
        super(layoutResId, data);
        this.onNowScenicAdapterClickListener = onNowScenicAdapterClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchScenicBean.ScenicBean item) {
        // The cover is loaded through xUtils with AppUtils.optionsBorderRadiusDp5. The text fields
        // below are filled right away, without waiting for the image.
        x.image().bind((ImageView) (helper.itemView.findViewById(R.id.iv_cover_scenic)), item.getCover_photo(), AppUtils.optionsBorderRadiusDp5);
        ((TextView) helper.itemView.findViewById(R.id.tv_scenic_title)).setText(item.getScenic_name());
        ((TextView) helper.itemView.findViewById(R.id.tv_scenic_desc)).setText(item.getScenic_description().trim().isEmpty() ? "暂无描述信息" : item.getScenic_description());
        ((TextView) helper.itemView.findViewById(R.id.tv_scenic_position)).setText("距当前" + item.getDistance() + "米");
        ((TextView) helper.itemView.findViewById(R.id.tv_scenic_address)).setText(item.getAddress().trim().isEmpty() ? "暂无地址信息" : item.getAddress());
        // Each bind installs a listener that captures the current item, so a recycled row reports
        // the spot it now shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNowScenicAdapterClickListener.nowScenicAdapterClick(item);
            }
        });
    }

    /**
     * Receives the ScenicBean of the tapped row.
     */
    public interface OnNowScenicAdapterClickListener {
        void nowScenicAdapterClick(SearchScenicBean.ScenicBean data);
    }
}
