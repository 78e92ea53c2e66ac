/*
 * Lists cities grouped under A–Z letter headers and handles a tap on a city. itemCount rebuilds
 * two parallel row lists, one holding header letters or city whole names for display and one
 * holding the matching CityBean for each row, and getItemViewType and onBindViewHolder read both
 * by the same position. Depending on isOnlySave, a tap either saves the city to a file and returns
 * it to SelectOrderCityActivity as a result, or writes its name and id to shared preferences and
 * notifies an optional listener.
 */
package es.dorlavex.adapter.certify;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dorlavex.R;
import es.dorlavex.activity.certify.SelectOrderCityActivity;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.bean.cerify.CityListBean;
import es.dorlavex.holder.CityHolder;
import es.dorlavex.holder.CityWordHolder;
import es.dorlavex.impl.OnCityAdapterClickListener;
import es.dorlavex.utils.LocalDataUtils;
import es.dorlavex.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseRVAdapter {
    private List<CityListBean> mCityList;
    private Context mContext;
    /**
     * WORD and CITY serve as both the view types and the single key in each row map.
     */
    private final int WORD = 0;
    private final int CITY = 1;
    /**
     * False makes a tap close the hosting SelectOrderCityActivity with a result; true only stores
     * the choice and calls the listener.
     */
    private boolean isOnlySave=false;

    private String TAG = "CityAdapter";

    /**
     * Header letters in display order; each is kept only if at least one city's getPer_pin_yin2
     * equals it.
     */
    private String[] mPerPinList = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};
    /**
     * Row n of finalCityList and row n of finalRealCityList always describe the same row, so every
     * add or remove must touch both.
     */
    public List<Map<Integer, String>> finalCityList;
    public List<Map<Integer, CityListBean.CityBean>> finalRealCityList;
    private OnCityAdapterClickListener onCityAdapterClickListener;


    public CityAdapter(Context context, List<CityListBean> list) {
        super(context);
        this.mContext = context;
        this.mCityList = list;
    }
    public CityAdapter(Context context, List<CityListBean> list,Boolean isOnly) {
        super(context);
        this.mContext = context;
        this.mCityList = list;
        this.isOnlySave=isOnly;
    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        if (viewType == CITY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
            CityHolder mHolder = new CityHolder(view);
            return mHolder;
        } else if (viewType == WORD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_word, parent, false);
            CityWordHolder cityWordHolder = new CityWordHolder(view);
            return cityWordHolder;
        }
        // Any view type other than WORD or CITY yields no holder.
        return null;
    }

    @Override
    public int itemCount() {
        // Both lists are rebuilt on every call, so changes made through setCityList show up on the
        // next count.
        finalCityList = new ArrayList<>();
        finalRealCityList = new ArrayList<>();
        for (int i = 0; i < mPerPinList.length; i++) {
            Map<Integer, String> mCityWordMap = new HashMap<>();
            mCityWordMap.put(WORD, mPerPinList[i]);
            finalCityList.add(mCityWordMap);
            // A header row gets an empty CityBean placeholder here so the two lists stay the same
            // length.
            Map<Integer, CityListBean.CityBean> cityRealMap = new HashMap<>();
            CityListBean.CityBean realCityBean = new CityListBean.CityBean();
            cityRealMap.put(CITY, realCityBean);
            finalRealCityList.add(cityRealMap);
            loadPerPinCity(mPerPinList[i], mCityWordMap, cityRealMap);
        }
        // With cities only under B (two) and S (one), the result is five rows: B, two cities, S,
        // one city.
        return finalCityList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row map holds only the WORD key for headers and only the CITY key for cities.
        if (finalCityList.get(position).containsKey(WORD)) {
            CityWordHolder cityWordHolder = (CityWordHolder) holder;
            cityWordHolder.tv_city_word.setText(finalCityList.get(position).get(WORD));
        } else if (finalCityList.get(position).containsKey(CITY)) {
            CityHolder cityHolder = (CityHolder) holder;
            cityHolder.tv_city_name.setText(finalCityList.get(position).get(CITY));
            cityHolder.ll_city_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same position indexes the parallel list to get the full CityBean behind
                    // the tapped name.
                    CityListBean.CityBean cityBean = finalRealCityList.get(position).get(CITY);
                    String currentCity = new Gson().toJson(cityBean, new TypeToken<CityListBean.CityBean>() {
                    }.getType());
                        if (!isOnlySave){
                            LocalDataUtils.saveCityOrderSelect(LocalDataUtils.getFilesPath(mContext, "saveCityOrderSelect"), currentCity);
                            String name = cityBean.getName();
                            // Shortens the name to the text before the first ASCII comma, so
                            // "Foo,Bar" becomes "Foo".
                            if (cityBean.getName().contains(",")) {
                                name = cityBean.getName().substring(0, cityBean.getName().indexOf(","));
                            }
                            String wholeName = cityBean.getWhole_name();
                            // The whole name is split on the full-width comma and its first two
                            // parts are swapped, so "X，Y" becomes "YX".
                            if (wholeName.contains("，")) {
                                String[] split = wholeName.split("，");
                                wholeName = split[1] + split[0];
                            }
                            Intent intent = new Intent();
                            intent.putExtra("SelectCity", name);
                            intent.putExtra("SelWholeCityName", wholeName);
                            intent.putExtra("sendCity", cityBean.getWhole_name());
                            intent.putExtra("latitude", cityBean.getLatitude());
                            intent.putExtra("longitude", cityBean.getLongitude());
                            intent.putExtra("cityId",cityBean.getCity_id());
                            intent.putExtra("provinceId",cityBean.getProvince_id());
                            ((SelectOrderCityActivity) mContext).setResult(1003, intent);
                            ((SelectOrderCityActivity) mContext).finish();
                        }else {
                            // The name is stored unshortened, and the id is turned into text by
                            // string concatenation.
                            SharedPreferencesUtils.putDataString("sp.selectCity","cityName",cityBean.getName());
                            SharedPreferencesUtils.putDataString("sp.selectCity","cityId",cityBean.getCity_id()+"");
                            if (onCityAdapterClickListener!=null)onCityAdapterClickListener.cityAdapterClickListener();

                        }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // This relies on finalCityList, which is built in itemCount, so itemCount must have run
        // before any position is asked for.
        if (finalCityList.get(position).containsKey(WORD)) {
            return WORD;
        } else if (finalCityList.get(position).containsKey(CITY)) {
            return CITY;
        }
        return super.getItemViewType(position);
    }
    public void setOnCityAdapterClickListener(OnCityAdapterClickListener onCityAdapterClickListener){
        this.onCityAdapterClickListener=onCityAdapterClickListener;
    }

    public void setCityList(List<CityListBean> list) {
        this.mCityList = list;
    }

    /**
     * Appends every non-null city whose getPer_pin_yin2 equals preword, scanning all provinces in
     * list order, right after that letter's header.
     */
    public void loadPerPinCity(String preword, Map<Integer, String> cityWordMap, Map<Integer, CityListBean.CityBean> cityRealMap) {
        boolean isAdd = false;
        for (int i = 0; i < mCityList.size(); i++) {
            for (int j = 0; j < mCityList.get(i).getCity().size(); j++) {
                if (mCityList.get(i).getCity().get(j) != null && mCityList.get(i).getCity().get(j).getPer_pin_yin2().equals(preword)) {
                    Map<Integer, String> mCityMap = new HashMap<>();
                    mCityMap.put(CITY, mCityList.get(i).getCity().get(j).getWhole_name());
                    finalCityList.add(mCityMap);
                    Map<Integer, CityListBean.CityBean> mRealCityMap = new HashMap<>();
                    mRealCityMap.put(CITY, mCityList.get(i).getCity().get(j));
                    finalRealCityList.add(mRealCityMap);
                    isAdd = true;
                }
            }
        }
        // drop the letter header when no city starts with it
        if (!isAdd) {
            // List.remove(Object) matches by map equality and drops the header and its placeholder
            // together, keeping both lists aligned.
            finalCityList.remove(cityWordMap);
            finalRealCityList.remove(cityRealMap);
        }
    }


}
