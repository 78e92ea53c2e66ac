package es.dorlavex.fragment.strategy;

import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;

import es.dorlavex.R;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.core.ApiConfig;
import es.dorlavex.core.MyApp;
import es.dorlavex.impl.OnAndroidToJsMethodListener;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.agentweb.AndroidInterface;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页攻略 tab：攻略首页网页
 */
@ContentView(R.layout.layout_agent_web)
public class StrategyFragment extends BaseFragment {
    @ViewInject(R.id.ll_web)
    LinearLayout llWeb;

    /**
     * 供 MainActivity 的返回键使用
     */
    private static AgentWeb mAgentWeb;
    private OnAndroidToJsMethodListener onAndroidToJsMethodListener;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_agent_web;
    }

    @Override
    protected void init() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llWeb, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(MyApp.webUrl + "/strategy_index/strategy_index");
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(getActivity(), mAgentWeb, "MainActivity"));
    }

    /**
     * 网页后退
     *
     * @return 网页是否后退了
     */
    public static boolean goBack() {
        return mAgentWeb != null && mAgentWeb.back();
    }

    public void setOnAndroidToJsMethodListener(OnAndroidToJsMethodListener onAndroidToJsMethodListener) {
        this.onAndroidToJsMethodListener = onAndroidToJsMethodListener;
    }

    /**
     * 把选中的城市告诉网页
     */
    public void updateCityInfo() {
        if (onAndroidToJsMethodListener != null) {
            onAndroidToJsMethodListener.changeWebCityInfo(
                    SharedPreferencesUtils.getDataString("sp.selectCity", "cityName"),
                    SharedPreferencesUtils.getDataString("sp.selectCity", "cityId"));
        }
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
        // 在选择地点页换了城市
        if (ApiConfig.isNeedUpdatePlaceInfo) {
            ApiConfig.isNeedUpdatePlaceInfo = false;
            updateCityInfo();
        }
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        mAgentWeb = null;
        super.onDestroy();
    }
}
