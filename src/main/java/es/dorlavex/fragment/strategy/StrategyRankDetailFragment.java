package es.dorlavex.fragment.strategy;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;

import es.dorlavex.R;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.core.MyApp;
import es.dorlavex.utils.agentweb.AndroidInterface;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 攻略榜单详情网页
 */
@ContentView(R.layout.layout_agent_web)
public class StrategyRankDetailFragment extends BaseFragment {
    @ViewInject(R.id.ll_web)
    LinearLayout llWeb;

    private AgentWeb mAgentWeb;

    public static StrategyRankDetailFragment getInstance(String navId) {
        StrategyRankDetailFragment fragment = new StrategyRankDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("navId", navId);
        fragment.setArguments(bundle);
        return fragment;
    }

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
                .go(MyApp.webUrl + "/detail?navId=" + getArguments().getString("navId"));
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(getActivity(), mAgentWeb));
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
