/*
 * Opens strategy pages in the shared web screen. Both start methods put a URL under the linkUrl
 * extra, and init loads it after setting the strategy title.
 */
package es.dorlavex.webview;

import android.content.Context;
import android.content.Intent;

import es.dorlavex.R;
import es.dorlavex.core.MyApp;

/**
 * 攻略网页：给定地址直接打开，或按攻略类型(0 购, 1 游, 2 喝, 3 吃)与景区打开攻略列表
 */
public class HomeStrategyActivity extends WebCommonActivity {

    public static void start(Context context, int type, int scenicId) {
        // Builds the list URL from MyApp.webUrl. For example, type 1 and scenicId 5 give webUrl +
        // /strategy_type/strategy_type?type=1&scenicId=5.
        start(context, true, MyApp.webUrl + "/strategy_type/strategy_type?type=" + type + "&scenicId=" + scenicId);
    }

    public static void start(Context context, boolean isUrl, String url) {
        Intent intent = new Intent(context, HomeStrategyActivity.class);
        intent.putExtra("linkUrl", url);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        tvTitle.setText(R.string.screens_strategy);
        loadUrl(getIntent().getStringExtra("linkUrl"));
    }
}
