/*
 * Shows up to three FAQ entries as radio tabs above a WebView. The caller passes the role type,
 * the starting tab index and the page URLs as extras. getEntryInfo fetches only the tab titles for
 * that type, so titles and pages are matched by index alone. Choosing a tab loads the URL at the
 * same index, and links other than http(s) are handed to the system. onDestroy takes the WebView
 * down before the reference is dropped.
 */
package es.dorlavex.activity.certify;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.ProtocolBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 常见问题 Activity
 * */
@ContentView(R.layout.activity_com_problem)
public class ComProblemActivity extends BaseActivity {

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    @ViewInject(R.id.problemListTab)
    private RadioGroup problemListTab;

    @ViewInject(R.id.rb_problem1)
    RadioButton rbProblem1;

    @ViewInject(R.id.rb_problem2)
    RadioButton rbProblem2;

    @ViewInject(R.id.rb_problem3)
    RadioButton rbProblem3;

    @ViewInject(R.id.wv_bottom)
    private WebView webView;

    private int typeId = 0;
    /**
     * Starting tab from "problemId". Values 0, 1 and 2 check a tab; any other value checks none.
     * It also indexes urlList, so it must be below urlList.size() when the list is not empty.
     */
    private int position = 0;
    private ArrayList<String> urlList = new ArrayList<>();
    private String webUrl = "";

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        tvTitle.setText("常见问题");
        typeId = getIntent().getIntExtra("typeId",0);
        position = getIntent().getIntExtra("problemId",0);
        // Order must match the tabs: index 0 is rbProblem1, 1 is rbProblem2, 2 is rbProblem3.
        urlList = getIntent().getStringArrayListExtra("urlList");

        // The title request is asynchronous, so the tabs show their layout text until it returns.
        getEntryInfo();
        // Runs before the first loadUrl, so JavaScript and the link handling apply to the first
        // page too.
        initWebView();

        // The tab is checked before the listener is attached below, so this does not load a page.
        // The first page loads from the position-based lookup instead.
        if (position == 0) {
            rbProblem1.setChecked(true);
        } else if (position == 1) {
            rbProblem2.setChecked(true);
        } else if (position == 2) {
            rbProblem3.setChecked(true);
        }

        if (urlList.size() > 0) {
            webUrl = urlList.get(position);
            webView.loadUrl(webUrl);
        }

        problemListTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs map to fixed indices 0..2; a tab with no matching URL loads nothing.
                switch(group.getCheckedRadioButtonId()) {
                    case R.id.rb_problem1:
                        if (urlList.size() > 0) webView.loadUrl(urlList.get(0));
                        break;
                    case R.id.rb_problem2:
                        if (urlList.size() > 1) webView.loadUrl(urlList.get(1));
                        break;
                    case R.id.rb_problem3:
                        if (urlList.size() > 2) webView.loadUrl(urlList.get(2));
                        break;
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading, clears state and blanks the page before dropping the reference.
        // onPause affects only this WebView.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.onPause();
            webView = null;
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 获取常见问题列表
     * */
    private void getEntryInfo() {

        Map<String, String> params = new HashMap<>();
        params.put("type", typeId + "");

        // Titles are requested per role type only; the URLs are not part of this response.
        CertifyRequest.getEntryInfo(context, params, new RequestObserver<List<ProtocolBean>>(context) {

            @Override
            public void onSuccess(List<ProtocolBean> entryInfoList) {
                // Tabs without a matching entry keep their current text.
                if (entryInfoList != null) {
                    if (entryInfoList.size() > 0) rbProblem1.setText(entryInfoList.get(0).getNews_name());
                    if (entryInfoList.size() > 1) rbProblem2.setText(entryInfoList.get(1).getNews_name());
                    if (entryInfoList.size() > 2) rbProblem3.setText(entryInfoList.get(2).getNews_name());
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                showConfirm(s);
            }

        });

    }

    /**
     * 初始化WebView控件
     * */
    private void initWebView() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url == null) return false;

                // Web links open inside this WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                }

                // 非 http(s) 链接交给系统处理
                try {

                    // Other schemes, such as tel: or mailto:, go to whichever app handles them. An
                    // exception, for example when no app matches, is swallowed, and the URL still
                    // counts as handled.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);

                } catch (Exception e) {
                }

                // Returning true stops the WebView from trying to load the scheme itself.
                return true;
            }

        });

    }

    /**
     * 控件点击事件
     * */
    @Event(R.id.iv_back)
    private void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;

        }

    }

}
