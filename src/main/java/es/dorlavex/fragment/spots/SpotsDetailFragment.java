package es.dorlavex.fragment.spots;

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
 * 导游/司机/摄影师详情网页(detailType 1 导游、2 司机、3 摄影师)
 */
@ContentView(R.layout.layout_agent_web)
public class SpotsDetailFragment extends BaseFragment {
    @ViewInject(R.id.ll_web)
    LinearLayout llWeb;

    private AgentWeb mAgentWeb;

    public static SpotsDetailFragment getInstance(String detailId, String detailType) {
        SpotsDetailFragment fragment = new SpotsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("detailId", detailId);
        bundle.putString("detailType", detailType);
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
                .go(MyApp.webUrl + "/spots_detail/spots_detail?detailId=" + getArguments().getString("detailId")
                        + "&detailType=" + getArguments().getString("detailType"));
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
