/*
 * Opens a given URL in the shared web screen. start passes the URL under the linkUrl extra, and
 * init sets the my-guide title and hands that extra to loadUrl.
 */
package es.dorlavex.webview;

import android.content.Context;
import android.content.Intent;

import es.dorlavex.R;

/**
 * 我的导游：打开导游工作台网页
 */
public class GuideWebActivity extends WebCommonActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GuideWebActivity.class);
        intent.putExtra("linkUrl", url);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        tvTitle.setText(R.string.screens_my_guide);
        loadUrl(getIntent().getStringExtra("linkUrl"));
    }
}
