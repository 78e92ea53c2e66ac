/*
 * Shows city groups, each row a title over a three-column grid of cities, and keeps at most one
 * city selected across every grid. Each bind builds a fresh AirSiteItemAdapter for the row's city
 * list. A tap in a grid clears the other cities, toggles the tapped one and reports the choice
 * through OnAirSelCityClick. Selection lives in the city beans' select flags, which the inner
 * adapters read when they draw.
 */
package es.dorlavex.adapter.spots;

import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.AirCityBean;

import java.util.List;

public class AirSiteAdapter extends BaseQuickAdapter<AirCityBean, BaseViewHolder> {

    /**
     * Optional listener; when it is null, taps still change the selection but nothing is reported.
     */
    public OnAirSelCityClick onAirSelCityClick;
    private int oldPos = 0;

    public AirSiteAdapter() {
        super(R.layout.item_air_city);
    }

    @Override
    protected void convert(BaseViewHolder holder, AirCityBean airCityBean) {
        ((TextView) (holder.findView(R.id.tv_key_word))).setText(airCityBean.getTitle());

        List<AirCityBean.ListBean> list = airCityBean.getList();
        // Rows whose city list is null or empty get no grid adapter or layout manager.
        if (list != null && list.size() > 0) {
            AirSiteItemAdapter airSiteItemAdapter = new AirSiteItemAdapter();
            ((RecyclerView) holder.findView(R.id.rv_spot_city)).setAdapter(airSiteItemAdapter);
            ((RecyclerView) holder.findView(R.id.rv_spot_city)).setLayoutManager(new GridLayoutManager(getContext(), 3));
            airSiteItemAdapter.setNewInstance(list);
            airSiteItemAdapter.setOnItemClickListener((adapter, view, pos) -> {
                List<AirCityBean.ListBean> list1 = airSiteItemAdapter.getData();
                Log.e("sss", "old:" + oldPos + "   pos:" + pos);
                // Every other city in every row is cleared, which keeps at most one city
                // selected across all grids.
                for (AirCityBean row : getData()) {
                    if (row.getList() == null) continue;
                    for (AirCityBean.ListBean city : row.getList()) {
                        // This is an identity comparison, so only the exact tapped bean object
                        // keeps its flag.
                        if (city != list1.get(pos)) city.setSelect(false);
                    }
                }

                // The flag is read before it is flipped. Tapping a selected city reports an empty
                // code and name and deselects it. Tapping any other city reports its code and name
                // and selects it.
                if (list1.get(pos).isSelect()) {
                    if (onAirSelCityClick != null) onAirSelCityClick.OnClickCity("","");
                    list1.get(pos).setSelect(false);
                } else {
                    if (onAirSelCityClick != null)
                        onAirSelCityClick.OnClickCity(list1.get(pos).getCityCode(), list1.get(pos).getCityName());
                    list1.get(pos).setSelect(true);
                }
                oldPos = pos;
                airSiteItemAdapter.notifyDataSetChanged();
                // Rebinding the outer rows rebuilds every grid, so cities cleared in other rows
                // also lose their highlight.
                notifyDataSetChanged();
            });

        }
    }

    public interface OnAirSelCityClick {
        void OnClickCity(String cityCode, String cityName);
    }
}
