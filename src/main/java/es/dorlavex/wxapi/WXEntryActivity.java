package es.dorlavex.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dorlavex.base.BaseActivity;
import es.dorlavex.core.MyApp;

/**
 * 微信回调页：把微信返回的结果交给登录页注册的 WxCallBack，然后关闭
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    public interface WxCallBack {
        void onWxCallBack(BaseResp resp);
    }

    @Override
    protected void init() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest answer instead of the intent
        // that first started the screen.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The callback is held on the application, so it can reach the login screen from this
        // separate activity. With none registered the answer is dropped, but the screen still
        // closes.
        WxCallBack wxCallBack = ((MyApp) getApplication()).getWxCallBack();
        if (wxCallBack != null) {
            wxCallBack.onWxCallBack(baseResp);
        }
        finish();
    }
}
