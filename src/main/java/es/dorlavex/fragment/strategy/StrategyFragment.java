/*
 * Strategy home tab that shows the strategy index page. It publishes its web view through a static
 * field so the back key handler can step the page back. When it resumes after a city change, it
 * pushes the selected city to the page through the listener.
 */
package es.dorlavex.fragment.strategy;

import com.just.agentweb.AgentWeb;

import es.dorlavex.core.ApiConfig;
import es.dorlavex.impl.OnAndroidToJsMethodListener;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.agentweb.AndroidInterface;

/**
 * 首页攻略 tab：攻略首页网页
 */
public class StrategyFragment extends AgentWebFragment {
    /**
     * 供 MainActivity 的返回键使用
     */
    private static AgentWeb backAgentWeb;
    private OnAndroidToJsMethodListener onAndroidToJsMethodListener;

    @Override
    protected String getPageUrl() {
        return "/strategy_index/strategy_index";
    }

    @Override
    protected AndroidInterface getAndroidInterface() {
        return new AndroidInterface(getActivity(), mAgentWeb, "MainActivity");
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init, so mAgentWeb already exists; the static copy is cleared again in
        // onDestroy.
        backAgentWeb = mAgentWeb;
    }

    /**
     * 网页后退
     *
     * @return 网页是否后退了
     */
    public static boolean goBack() {
        // False when no tab is alive or the page has nothing to go back to.
        return backAgentWeb != null && backAgentWeb.back();
    }

    public void setOnAndroidToJsMethodListener(OnAndroidToJsMethodListener onAndroidToJsMethodListener) {
        this.onAndroidToJsMethodListener = onAndroidToJsMethodListener;
    }

    /**
     * 把选中的城市告诉网页
     */
    public void updateCityInfo() {
        // Without a listener, the city change is dropped silently.
        if (onAndroidToJsMethodListener != null) {
            onAndroidToJsMethodListener.changeWebCityInfo(
                    SharedPreferencesUtils.getDataString("sp.selectCity", "cityName"),
                    SharedPreferencesUtils.getDataString("sp.selectCity", "cityId"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在选择地点页换了城市
        if (ApiConfig.isNeedUpdatePlaceInfo) {
            // The flag is reset before the update, so one city change is pushed once.
            ApiConfig.isNeedUpdatePlaceInfo = false;
            updateCityInfo();
        }
    }

    @Override
    public void onDestroy() {
        backAgentWeb = null;
        super.onDestroy();
    }
}
