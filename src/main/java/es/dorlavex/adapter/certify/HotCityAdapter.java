/*
 * Shows hot cities as tappable labels, with at most one of them highlighted. Taps are reported by
 * position to the listener from setOnItemListener. The caller picks the highlight through
 * setDefSelect, which redraws the whole list.
 */
package es.dorlavex.adapter.certify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.bean.cerify.HotCityBean;
import es.dorlavex.holder.HotCityHolder;
import es.dorlavex.impl.OnHotCityClickListener;

import java.util.ArrayList;
import java.util.List;

public   class HotCityAdapter extends BaseRVAdapter {
    public OnHotCityClickListener mOnHotCityClickListener;
    //默认选定位值全局变量
    public int defItem = -1;
    public Context mContext;
    public List<HotCityBean> mHotCityBean;

    /**
     * Passes the header, load-more and empty views to the base class. The context and city list
     * are left unset here.
     */
    public HotCityAdapter(Context context, View topView, View loadMoreView,
                          View emptyView) {
        super(context, topView, loadMoreView, emptyView);
    }

    public HotCityAdapter(Context context, List<HotCityBean> hotCityBeans) {
        super(context);
        this.mContext = context;
        this.mHotCityBean = hotCityBeans;
    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        //获得pattern布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city,
                parent, false);
        //生成匹配的ViewHolder
        RecyclerView.ViewHolder holder = new HotCityHolder(view);
        return holder;
    }

    @Override
    public int itemCount() {
        // A null list is replaced by an empty one. The count is then 0, and later binds see a
        // non-null list.
        if (mHotCityBean == null) {
            mHotCityBean = new ArrayList<>();
        }
        return mHotCityBean.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        final HotCityHolder HotCityHolder = (HotCityHolder) holder;
        HotCityHolder.tvHotCityName.setText(mHotCityBean.get(position).getRegion_name());
        // defItem starts at -1, which matches no position, so nothing is highlighted until
        // setDefSelect is called. For example, setDefSelect(2) highlights only the third city.
        if (position == defItem) {
            HotCityHolder.tvHotCityName.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.item_hot_city_bg_selected));
        } else {
            HotCityHolder.tvHotCityName.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.item_hot_city_bg_default));
        }

        HotCityHolder.tvHotCityName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The listener must be set before a tap. The adapter never changes defItem itself,
                // so the highlight moves only when the listener's owner calls setDefSelect.
                mOnHotCityClickListener.onHotCityClickListener(position);
            }
        });
    }

    //设置默认选中值  刷新
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnHotCityClickListener onItemListener) {
        this.mOnHotCityClickListener = onItemListener;
    }

    /**
     * Swaps the list without a refresh, so setDefSelect or another notify call must redraw it.
     */
    public void setHotCityList(List<HotCityBean> hotCityList) {

        this.mHotCityBean = hotCityList;
    }
}
