/*
 * Checks that WXEntryActivity passes a WeChat authorisation response to the callback set on MyApp
 * and then finishes. authorised builds the launch intent from a SendAuth.Resp written into extras,
 * plus the message fields the WeChat SDK reads. It is public so other tests can start the entry
 * screen the same way.
 */
package es.dorlavex.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import es.dorlavex.AppTest;
import es.dorlavex.core.MyApp;

/** WeChat's answer reaches the callback registered on MyApp (LoginActivity's) through WXEntryActivity, which then closes. */
public class WXEntryActivityTest extends AppTest {

    @Test
    public void handsTheWeChatResultToTheRegisteredCallback() {
        // A one-element array lets the lambda store the response, since a captured local must be
        // effectively final.
        BaseResp[] got = new BaseResp[1];
        ((MyApp) RuntimeEnvironment.getApplication()).setWxCallBack(resp -> got[0] = resp);

        // setup runs the activity through create and resume, so the callback has fired and finish
        // has been called before the asserts.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, authorised("wxcode1")).setup().get();
        assertEquals("wxcode1", ((SendAuth.Resp) got[0]).code);
        assertTrue(entry.isFinishing());
    }

    /** The intent WeChat starts the entry screen with: an authorisation with its code. */
    public static Intent authorised(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK together with a code is what a granted authorisation carries.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // The checksum is computed from the same content, SDK version and package put in the
        // extras. Changing any of these means passing the same new value to the checksum call.
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        return intent;
    }
}
