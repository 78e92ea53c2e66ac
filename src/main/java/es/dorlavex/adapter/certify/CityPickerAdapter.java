/*
 * Drives a three-level province, city and area picker from one list of CityListBean. CURRENTTYPE
 * chooses the level, and itemCount rebuilds the row list for that level through intiPickerData.
 * onBindViewHolder then reads rows from the list just built. Cities are filtered by
 * currentProvice's name, and areas by both currentProvice's and currentCity's names, so the caller
 * sets those fields and CURRENTTYPE before the adapter is refreshed. Taps report only the row
 * position to the listener for the current level.
 */
package es.dorlavex.adapter.certify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.bean.cerify.CityListBean;
import es.dorlavex.holder.CityPickerHolder;
import es.dorlavex.impl.OnAreaPickerClickListener;
import es.dorlavex.impl.OnCityPickerClickListener;
import es.dorlavex.impl.OnProvicePickerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPickerAdapter extends BaseRVAdapter {
    public List<CityListBean> mCityList;
    public Context mContext;
    /**
     * 0 matches no level, so the count is zero and binding does nothing until PROVICE, CITY or
     * AREA is set.
     */
    public int CURRENTTYPE = 0;
    public final int PROVICE = 1;
    public final int CITY = 2;
    public final int AREA = 3;

    /**
     * Each picker list wraps every bean in a one-entry map keyed by the level constant, and only
     * the list for the current level is rebuilt on a count.
     */
    public List<Map<Integer, CityListBean>> currentProvicePickerList;
    public List<Map<Integer, CityListBean.CityBean>> currentCityPickerList;
    public List<Map<Integer, CityListBean.CityBean.AreasBean>> currentAreaPickerList;

    public OnProvicePickerClickListener mOnProvicePickerClickListener;
    public OnCityPickerClickListener mOnCityPickerClickListener;
    public OnAreaPickerClickListener mOnAreaPickerClickListener;

    /**
     * These name the selected parents used as filters; currentProvice must be non-null for the
     * CITY level and both must be set for the AREA level, whenever mCityList is non-empty.
     */
    public CityListBean currentProvice;
    public CityListBean.CityBean currentCity;
    public CityListBean.CityBean.AreasBean currentArea;


    public CityPickerAdapter(Context context, List<CityListBean> list) {
        super(context);
        this.mContext = context;
        this.mCityList = list;
    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_picker, parent, false);
        CityPickerHolder cityPickerHolder = new CityPickerHolder(view);
        return cityPickerHolder;
    }

    @Override
    public int itemCount() {
        // A null list becomes an empty one, so every level then counts zero rows.
        if (mCityList == null) mCityList = new ArrayList<>();
        return intiPickerData();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityPickerHolder cityPickerHolder = (CityPickerHolder) holder;
        // This must follow an itemCount for the same CURRENTTYPE, because each loader reads the
        // list that call produced.
        switch (CURRENTTYPE) {
            case PROVICE:
                loadProviceData(cityPickerHolder, position);
                break;
            case CITY:
                loadCityData(cityPickerHolder, position);
                break;
            case AREA:
                loadAreaData(cityPickerHolder, position);
                break;
        }
    }

    public List<Map<Integer, CityListBean>> getProviceData() {
        currentProvicePickerList = new ArrayList<>();
        for (int i = 0; i < mCityList.size(); i++) {
            Map<Integer, CityListBean> currentProviceItem = new HashMap<>();
            currentProviceItem.put(PROVICE, mCityList.get(i));
            currentProvicePickerList.add(currentProviceItem);
        }
        return currentProvicePickerList;
    }

    public List<Map<Integer, CityListBean.CityBean>> getCityData() {
        currentCityPickerList = new ArrayList<>();
        for (int i = 0; i < mCityList.size(); i++) {
            // Matching is by name, so if two provinces share a name, the cities of both are listed
            // in order.
            if (mCityList.get(i).getName().equals(currentProvice.getName())) {
                for (int j = 0; j < mCityList.get(i).getCity().size(); j++) {
                    Map<Integer, CityListBean.CityBean> currentCityItem = new HashMap<>();
                    currentCityItem.put(CITY, mCityList.get(i).getCity().get(j));
                    currentCityPickerList.add(currentCityItem);
                }
            }
        }
        return currentCityPickerList;
    }

    public List<Map<Integer, CityListBean.CityBean.AreasBean>> getAreaData() {
        currentAreaPickerList = new ArrayList<>();
        for (int i = 0; i < mCityList.size(); i++) {
            if (mCityList.get(i).getName().equals(currentProvice.getName())) {
                for (int j = 0; j < mCityList.get(i).getCity().size(); j++) {
                    // An area row is added only when both the province name and the city name
                    // match; a province named "P" with a city "C" that has four areas gives four
                    // rows.
                    if (mCityList.get(i).getCity().get(j).getName().equals(currentCity.getName())) {
                        for (int k = 0; k < mCityList.get(i).getCity().get(j).getAreas().size(); k++) {
                            Map<Integer, CityListBean.CityBean.AreasBean> currentCityItem = new HashMap<>();
                            currentCityItem.put(AREA, mCityList.get(i).getCity().get(j).getAreas().get(k));
                            currentAreaPickerList.add(currentCityItem);
                        }
                    }
                }
            }
        }
        return currentAreaPickerList;
    }

    public void setCityList(List<CityListBean> list) {
        this.mCityList = list;
    }

    public void setOnProvicePickerClickListener(OnProvicePickerClickListener onProvicePickerClickListener) {
        this.mOnProvicePickerClickListener = onProvicePickerClickListener;
    }

    public void setOnCityPickerClickListener(OnCityPickerClickListener onCityPickerClickListener) {
        this.mOnCityPickerClickListener = onCityPickerClickListener;
    }

    public void setOnAreaPickerClickListener(OnAreaPickerClickListener onAreaPickerClickListener) {
        this.mOnAreaPickerClickListener = onAreaPickerClickListener;
    }

    /**
     * Returns the row count for the active level after rebuilding its list; with a province
     * matching currentProvice that has three cities, CITY gives 3.
     */
    public int intiPickerData() {
        switch (CURRENTTYPE) {
            case PROVICE:
                return getProviceData().size();
            case CITY:
                return getCityData().size();
            case AREA:
                return getAreaData().size();
        }
        return 0;
    }

    public void loadProviceData(CityPickerHolder cityPickerHolder, final int position) {
        cityPickerHolder.tvWord.setText(currentProvicePickerList.get(position).get(PROVICE).getPer_pin_yin());
        cityPickerHolder.tvName.setText(currentProvicePickerList.get(position).get(PROVICE).getName());
        cityPickerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position within the current level's list and is called
                // without a null check, so it must be set before rows are tapped.
                mOnProvicePickerClickListener.onProvicePickerClickListener(position);
            }
        });
    }

    public void loadCityData(CityPickerHolder cityPickerHolder, final int position) {
        cityPickerHolder.tvWord.setText(currentCityPickerList.get(position).get(CITY).getPer_pin_yin());
        cityPickerHolder.tvName.setText(currentCityPickerList.get(position).get(CITY).getName());
        cityPickerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCityPickerClickListener.onCityPickerClickListener(position);
            }
        });
    }

    public void loadAreaData(final CityPickerHolder mHolder, final int position) {
        mHolder.tvWord.setText(currentAreaPickerList.get(position).get(AREA).getPer_pin_yin());
        mHolder.tvName.setText(currentAreaPickerList.get(position).get(AREA).getName());
        // Cleared on every bind because holders are reused, so a toggled state from another row
        // does not carry over.
        mHolder.tvName.setSelected(false);
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnAreaPickerClickListener.onAreaPickerClickListener(position);
                // Each tap flips the name view's selected state after reporting the position, so a
                // second tap on the same row clears it.
                mHolder.tvName.setSelected(!mHolder.tvName.isSelected());
            }
        });
    }


}
