/*
 * Shows places to visit now as rows with a title and a cover image, using item_play_now. The
 * tapped PlayNowBean goes to the listener given at construction.
 */
package es.dorlavex.adapter.search;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.search.SearchCityBean;
import es.dorlavex.utils.common.AppUtils;

import java.util.List;

import org.xutils.x;

public class NowPlayAdpater extends BaseQuickAdapter<SearchCityBean.PlayNowBean, BaseViewHolder> {
    private NowPlayAdapterOnClickListener nowPlayAdapterOnClickListener;
    private Context mContext;

    public NowPlayAdpater(Context mContext, NowPlayAdapterOnClickListener nowPlayAdapterOnClickListener, List<SearchCityBean.PlayNowBean> data) {
        super(R.layout.item_play_now, data);
        this.mContext = mContext;
        this.nowPlayAdapterOnClickListener = nowPlayAdapterOnClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCityBean.PlayNowBean item) {
        ((TextView) helper.itemView.findViewById(R.id.tv_city_name)).setText(item.getTitle());
        // The cover URL goes to the xUtils image loader with AppUtils.optionsDefaultLoading, so
        // loading happens in the background, outside this adapter.
        x.image().bind(((ImageView) (helper.itemView.findViewById(R.id.iv_city_image))), item.getCover_photo(), AppUtils.optionsDefaultLoading);
        // A new lambda per bind captures this item. The listener is called with no null check, so
        // it must be set.
        helper.itemView.setOnClickListener(v -> nowPlayAdapterOnClickListener.nowPlayAdapterOnClickListener(item));
    }

    /**
     * Receives the PlayNowBean of the row that was tapped.
     */
    public interface NowPlayAdapterOnClickListener {
        void nowPlayAdapterOnClickListener(SearchCityBean.PlayNowBean data);
    }
}
