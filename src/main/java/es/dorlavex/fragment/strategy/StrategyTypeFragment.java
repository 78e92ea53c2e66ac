package es.dorlavex.fragment.strategy;

import android.os.Bundle;

import es.dorlavex.impl.OnAndroidToJsMethodListener;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.agentweb.AndroidInterface;

/**
 * 攻略类型页(吃/喝/游/购)的网页，类型名在参数 "StrategyTypeName" 中
 */
public abstract class StrategyTypeFragment extends AgentWebFragment {
    protected OnAndroidToJsMethodListener onAndroidToJsMethodListener;
    /**
     * 网页当前显示的城市
     */
    private String cityName;

    protected static <T extends StrategyTypeFragment> T withType(T fragment, String strategyTypeName) {
        Bundle bundle = new Bundle();
        bundle.putString("StrategyTypeName", strategyTypeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 攻略类型编号，与 StrategyActivity 的 strategyType 相同：3 吃、2 喝、1 游、0 购
     */
    protected abstract int getStrategyType();

    /**
     * 用本类型对应的方法通知网页城市变化
     */
    protected abstract void changeWebCityInfo(String cityName);

    @Override
    protected String getPageUrl() {
        return "/strategy_type/strategy_type?type=" + getStrategyType();
    }

    @Override
    protected AndroidInterface getAndroidInterface() {
        return new AndroidInterface(getActivity(), mAgentWeb, "StrategyActivity", getClass().getSimpleName());
    }

    @Override
    protected void init() {
        cityName = SharedPreferencesUtils.getDataString("sp.selectCity", "cityName");
        super.init();
    }

    public void setOnAndroidToJsMethodListener(OnAndroidToJsMethodListener onAndroidToJsMethodListener) {
        this.onAndroidToJsMethodListener = onAndroidToJsMethodListener;
    }

    /**
     * 把选中的城市告诉网页
     */
    public void updateCityInfo() {
        cityName = SharedPreferencesUtils.getDataString("sp.selectCity", "cityName");
        if (onAndroidToJsMethodListener != null) {
            changeWebCityInfo(cityName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从选择地点页回来时城市变了
        if (!SharedPreferencesUtils.getDataString("sp.selectCity", "cityName").equals(cityName)) {
            updateCityInfo();
        }
    }
}
