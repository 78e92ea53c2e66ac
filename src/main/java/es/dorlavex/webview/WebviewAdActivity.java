/*
 * Opens the "linkUrl" page without setting a title; when the page has no history left, back goes
 * to the main screen through ActivityCollectorUtil instead of only closing this screen.
 */
package es.dorlavex.webview;

import es.dorlavex.utils.ActivityCollectorUtil;

/**
 * 启动广告网页：打开 "linkUrl"，关闭后进入首页
 */
public class WebviewAdActivity extends WebCommonActivity {

    @Override
    protected void init() {
        loadUrl(getIntent().getStringExtra("linkUrl"));
    }

    @Override
    public void onBackPressed() {
        if (!mAgentWeb.back()) {
            ActivityCollectorUtil.toMain(this);
        }
    }
}
