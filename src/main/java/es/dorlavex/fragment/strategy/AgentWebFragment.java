/*
 * Base for screens that each show one H5 page. Subclasses supply the page path and may replace the
 * JavaScript bridge object; the base builds the web view, loads the page, and forwards resume,
 * pause and destroy to it.
 */
package es.dorlavex.fragment.strategy;

import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;

import es.dorlavex.R;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.core.MyApp;
import es.dorlavex.utils.agentweb.AndroidInterface;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页(H5)页面的基类：在 ll_web 中打开 MyApp.webUrl 下的页面，注册 JS 对象 "android"，并把生命周期交给网页
 */
@ContentView(R.layout.layout_agent_web)
public abstract class AgentWebFragment extends BaseFragment {
    @ViewInject(R.id.ll_web)
    LinearLayout llWeb;

    protected AgentWeb mAgentWeb;

    /**
     * 页面地址，接在 MyApp.webUrl 之后
     */
    protected abstract String getPageUrl();

    /**
     * 给网页调用的 JS 对象
     */
    protected AndroidInterface getAndroidInterface() {
        // Called from init after mAgentWeb is assigned, so the bridge receives a live instance.
        return new AndroidInterface(getActivity(), mAgentWeb);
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
                .go(MyApp.webUrl + getPageUrl());
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", getAndroidInterface());
    }

    @Override
    public void onResume() {
        // The web lifecycle calls come before super in resume, pause and destroy alike.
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
