package es.dorlavex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.agentweb.AndroidInterface;

/** The shared web screen as ActivityCollectorUtil.toComWeb opens it. */
public class WebCommonActivityTest extends AppTest {

    // CM-2 (a link the app opens with toComWeb)
    @Test
    public void showsTheTitleLoadsTheAddressAndBacksInThePageBeforeClosing() throws InterruptedException {
        Activity caller = Robolectric.setupActivity(Activity.class);
        String url = backend.baseUrl() + "h5/protocol";
        ActivityCollectorUtil.toComWeb(caller, "用户协议", url);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<WebCommonActivity> c = Robolectric.buildActivity(WebCommonActivity.class, intent).setup()) {
            WebCommonActivity a = c.get();
            assertEquals("用户协议", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
            WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.ll_web)).getChildAt(0);
            ShadowWebView shadow = shadowOf(web);
            assertEquals(url, shadow.getLastLoadedUrl());
            assertTrue(shadow.getJavascriptInterface("android") instanceof AndroidInterface);

            // a link followed in the page: back returns to the page first, then closes the screen
            shadow.pushEntryToHistory(url);
            shadow.pushEntryToHistory(backend.baseUrl() + "h5/protocol/2");
            Thread.sleep(310);  // xUtils' @Event drops a click within 300 ms of the last one
            a.findViewById(R.id.tv_back).performClick();
            assertEquals(url, web.getOriginalUrl());
            assertFalse(a.isFinishing());
            Thread.sleep(310);
            a.findViewById(R.id.tv_back).performClick();
            assertTrue(a.isFinishing());
        }
    }
}
