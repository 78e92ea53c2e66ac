/*
 * Shows a web page inside the ll_web container, with the title and address taken from the
 * launching intent's "linkName" and "linkUrl" extras. init calls loadUrl, which builds the
 * AgentWeb instance and stores it in mAgentWeb. Back handling and the pause, resume and destroy
 * callbacks all use that instance, so loadUrl must run before any of them. Subclasses reuse
 * loadUrl and mAgentWeb with their own init.
 */
package es.dorlavex.webview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.utils.agentweb.AndroidInterface;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 通用网页：标题取 "linkName"，地址取 "linkUrl"
 */
@ContentView(R.layout.activity_web_common)
public class WebCommonActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.ll_web)
    LinearLayout llWeb;

    /**
     * Set by loadUrl and shared with subclasses; every later lifecycle and back-key call goes
     * through it.
     */
    protected AgentWeb mAgentWeb;

    @Override
    protected void init() {
        tvTitle.setText(getIntent().getStringExtra("linkName"));
        loadUrl(getIntent().getStringExtra("linkUrl"));
    }

    /**
     * 在 ll_web 中打开网页，并注册 JS 接口 "android"
     */
    protected void loadUrl(String url) {
        // The -1, -1 layout params are MATCH_PARENT in both directions, so the web view fills
        // ll_web.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llWeb, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
        // Registered once the page has started loading; page scripts reach the interface under the
        // name "android", and it gets both this activity and the AgentWeb.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(this, mAgentWeb));
    }

    @Event(R.id.tv_back)
    private void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 网页能后退时先后退
        if (!mAgentWeb.back()) {
            // Reached only when the web history has no earlier page, so the first back presses
            // walk back through the pages.
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Web lifecycle events are forwarded before the activity's own, so the page pauses,
        // resumes and is destroyed together with the screen.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
