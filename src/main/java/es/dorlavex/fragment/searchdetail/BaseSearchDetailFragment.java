/*
 * Base for search result pages. On construction it reads the stored "Sp_Location" map into
 * latitude, longitude and city name, keeps the search text, and requires subclasses to supply
 * refreshData.
 */
package es.dorlavex.fragment.searchdetail;

import es.dorlavex.base.BaseFragment;
import es.dorlavex.utils.SharedPreferencesUtils;

import java.util.Map;

/**
 * Project: tourism
 * <p>
 * Description:搜索结果基类fragment
 */
public abstract class BaseSearchDetailFragment extends BaseFragment {

    public String searchText;
    public String cityName;
    public Double latitude;
    public Double longitude;

    public BaseSearchDetailFragment(String searchWord) {
        this.searchText = searchWord;
        Map<String, String> map = SharedPreferencesUtils.getMap("Sp_Location");
        if (null != map) {
            // The location is stored as strings and parsed into Double here. Both constructors
            // read it the same way.
            this.latitude = Double.valueOf(map.get("latitude"));
            this.longitude = Double.valueOf(map.get("longitude"));
            this.cityName = map.get("cityName");
        }
    }

    /**
     * Leaves searchText null; subclasses fill it in later, for example from their arguments.
     */
    public BaseSearchDetailFragment() {
        Map<String, String> map = SharedPreferencesUtils.getMap("Sp_Location");
        if (null != map) {
            this.latitude = Double.valueOf(map.get("latitude"));
            this.longitude = Double.valueOf(map.get("longitude"));
            this.cityName = map.get("cityName");
        }
    }

    //刷新数据
    public abstract void refreshData();
}
