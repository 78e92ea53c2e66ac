/*
 * Demo fragment with five buttons. The first two send requests through AdRequest and BaseRequest
 * with fixed maps, and their anonymous RequestObservers put the results in a text view. The third
 * removes authorization for the WEIXIN and SINA platforms through UMShareAPI, reporting to
 * authListener. The fourth and fifth pass a hard-coded charge JSON to Pingpp.createPayment, one
 * with channel wx and one with alipay. xUtils annotations bind the views and clicks, and
 * getLayoutId hands BaseFragment the same layout that @ContentView names.
 */
package es.dorlavex.demo;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pingplusplus.android.Pingpp;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import es.dorlavex.R;
import es.dorlavex.api.request.AdRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.base.BaseRequest;
import es.dorlavex.bean.DemoBean;
import es.dorlavex.bean.DemoBean2;
import es.dorlavex.bean.advert.AdBean;
import es.dorlavex.core.RequestObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_demo)
public class DemoFragment extends BaseFragment {
    private int layoutId = R.layout.fragment_demo;
    private String TAG = DemoFragment.class.getSimpleName();
    @ViewInject(R.id.tv_activity_content)
    private TextView tv_activity_content;

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
    }

    private RequestObserver<List<DemoBean>> RequestObserver;

    /**
     * Sends ad_type 1, limit 2 and user_id 1 to AdRequest.getAppStartAdList, and the observer
     * receives a single AdBean rather than a list.
     */
    public void getDataList() {
        Map<String, Integer> map = new HashMap<>();
        map.put("ad_type", 1);
        map.put("limit", 2);
        map.put("user_id", 1);

        // getContext() serves both the request and the observer's connectivity check in onError,
        // and it returns null once the fragment is detached.
        AdRequest.getAppStartAdList(getContext(), map, new RequestObserver<AdBean>(getContext()) {
            @Override
            public void onSuccess(AdBean bean) {
                // The bean's toString is written straight to the view, so the text shows whatever
                // AdBean prints.
                Log.i(TAG, "onSuccess: " + bean.toString());
                tv_activity_content.setText(bean.toString());

            }

            @Override
            public void onFailure(Throwable t, String errMsg) {
                // Failure is only logged, with the message RequestObserver built, and the text
                // view keeps its earlier text.
                Log.e(TAG, "onFailure: " + errMsg);

            }
        });

    }

    public void getData() {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", 1);

        // Same call as DemoActivity.getData, with only user_id 1, but the context is the
        // fragment's host.
        BaseRequest.getDemo(getContext(), map, new RequestObserver<DemoBean2>(getContext()) {
            @Override
            public void onSuccess(DemoBean2 bean) {
                Log.i(TAG, "onSuccess: " + bean.toString());
                tv_activity_content.setText(bean.toString());
            }

            @Override
            public void onFailure(Throwable t, String errMsg) {
                // Logs the raw exception message while the view shows the translated errMsg, so
                // the two can differ.
                Log.e(TAG, "onFailure: " + t.getMessage());
                tv_activity_content.setText(errMsg);
            }
        });
    }

    @Event(value = R.id.btn_1)
    private void clickBtn1(View view) {
        getDataList();
    }

    @Event(value = R.id.btn_2)
    private void clickBtn2(View view) {
        getData();
    }

    @Event(value = R.id.btn_3)
    private void clickBtn3(View view) {
        // Both removals use the same authListener, so its callbacks may arrive once per platform;
        // the SHARE_MEDIA argument tells them apart.
        UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
        UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.SINA, authListener);
    }

    @Event(value = R.id.btn_4)
    private void clickBtn4(View view) {
        // Fixed charge object with channel wx and a credential.wx block. Nothing in the string is
        // filled in at run time, so every press submits exactly the same charge.
        String charge = "{\n" +
                "    \"id\": \"ch_101210407665987287040009\",\n" +
                "    \"object\": \"charge\",\n" +
                "    \"created\": 1617789837,\n" +
                "    \"livemode\": true,\n" +
                "    \"paid\": false,\n" +
                "    \"refunded\": false,\n" +
                "    \"app\": \"YOUR_PINGPP_APP_ID\",\n" +
                "    \"channel\": \"wx\",\n" +
                "    \"order_no\": \"215748645\",\n" +
                "    \"client_ip\": \"127.0.0.1\",\n" +
                "    \"amount\": 1,\n" +
                "    \"amount_settle\": 1,\n" +
                "    \"currency\": \"cny\",\n" +
                "    \"subject\": \"Your Subject\",\n" +
                "    \"body\": \"Your Body\",\n" +
                "    \"extra\": {\n" +
                "        \"limit_pay\": \"no_credit\"\n" +
                "    },\n" +
                "    \"time_paid\": null,\n" +
                "    \"time_expire\": 1617793437,\n" +
                "    \"time_settle\": null,\n" +
                "    \"transaction_no\": null,\n" +
                "    \"refunds\": {\n" +
                "        \"object\": \"list\",\n" +
                "        \"url\": \"/v1/charges/ch_101210407665987287040009/refunds\",\n" +
                "        \"has_more\": false,\n" +
                "        \"data\": []\n" +
                "    },\n" +
                "    \"amount_refunded\": 0,\n" +
                "    \"failure_code\": null,\n" +
                "    \"failure_msg\": null,\n" +
                "    \"metadata\": {},\n" +
                "    \"credential\": {\n" +
                "        \"object\": \"credential\",\n" +
                "        \"wx\": {\n" +
                "            \"appId\": \"YOUR_WX_APP_ID\",\n" +
                "            \"partnerId\": \"YOUR_WX_PARTNER_ID\",\n" +
                "            \"prepayId\": \"wx071803580651585df0175c20ece8dd0000\",\n" +
                "            \"nonceStr\": \"73a0a94613a047d65f846a048491d82b\",\n" +
                "            \"timeStamp\": 1617789838,\n" +
                "            \"packageValue\": \"Sign=WXPay\",\n" +
                "            \"sign\": \"YOUR_SIGN\"\n" +
                "        }\n" +
                "    },\n" +
                "    \"description\": \"Your chare description\",\n" +
                "    \"reversed\": false\n" +
                "}";
        // createPayment is given the host activity, so getActivity() must be non-null, which holds
        // while this button is on screen.
        Pingpp.createPayment(getActivity(), charge);
    }

    @Event(value = R.id.btn_5)
    private void clickBtn5(View view) {
        // Same shape as the wx charge, but with channel alipay and a credential.alipay block that
        // holds a single orderInfo string; it is also a fixed literal.
        String charge = "{\n" +
                "    \"id\": \"ch_101210407666337126400009\",\n" +
                "    \"object\": \"charge\",\n" +
                "    \"created\": 1617789871,\n" +
                "    \"livemode\": true,\n" +
                "    \"paid\": false,\n" +
                "    \"refunded\": false,\n" +
                "    \"app\": \"YOUR_PINGPP_APP_ID\",\n" +
                "    \"channel\": \"alipay\",\n" +
                "    \"order_no\": \"415788943\",\n" +
                "    \"client_ip\": \"127.0.0.1\",\n" +
                "    \"amount\": 1,\n" +
                "    \"amount_settle\": 1,\n" +
                "    \"currency\": \"cny\",\n" +
                "    \"subject\": \"Your Subject\",\n" +
                "    \"body\": \"Your Body\",\n" +
                "    \"extra\": {\n" +
                "        \"rn_check\": \"T\"\n" +
                "    },\n" +
                "    \"time_paid\": null,\n" +
                "    \"time_expire\": 1617793472,\n" +
                "    \"time_settle\": null,\n" +
                "    \"transaction_no\": null,\n" +
                "    \"refunds\": {\n" +
                "        \"object\": \"list\",\n" +
                "        \"url\": \"/v1/charges/ch_101210407666337126400009/refunds\",\n" +
                "        \"has_more\": false,\n" +
                "        \"data\": []\n" +
                "    },\n" +
                "    \"amount_refunded\": 0,\n" +
                "    \"failure_code\": null,\n" +
                "    \"failure_msg\": null,\n" +
                "    \"metadata\": {},\n" +
                "    \"credential\": {\n" +
                "        \"object\": \"credential\",\n" +
                "        \"alipay\": {\n" +
                "            \"orderInfo\": \"app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&format=JSON&charset=utf-8&sign_type=RSA2&timestamp=2021-04-07+18%3A04%3A31&version=1.0&biz_content=%7B%22body%22%3A%22Your+Body%22%2C%22subject%22%3A%22Your+Subject%22%2C%22out_trade_no%22%3A%22415788943%22%2C%22total_amount%22%3A%220.01%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%2C%22timeout_express%22%3A%2260m%22%7D&notify_url=https%3A%2F%2Fnotify.pingxx.com%2Fnotify%2Fcharges%2Fch_101210407666337126400009&app_cert_sn=YOUR_APP_CERT_SN&alipay_root_cert_sn=YOUR_ALIPAY_ROOT_CERT_SN&sign=YOUR_SIGN\"\n" +
                "        }\n" +
                "    },\n" +
                "    \"description\": \"Your chare description\",\n" +
                "    \"reversed\": false\n" +
                "}";
        // Same call as the wx button; only the charge string differs, so the channel inside it
        // picks the payment path.
        Pingpp.createPayment(getActivity(), charge);
    }


    /**
     * Shared by both deleteOauth calls in clickBtn3. Each callback only logs at error level, and
     * onError and onCancel append their int argument.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e(TAG, "---------onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The returned map is not read; success is only logged.
            Log.e(TAG, "---------onComplete");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e(TAG, "---------onError:" + i);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.e(TAG, "---------onCancel:" + i);
        }
    };

    /**
     * fragment实例
     *
     * @return fragment实例
     */
    public static DemoFragment getInstance() {
        // Returns a new instance on each call with no arguments Bundle, unlike
        // BlankFragment.newInstance.
        return new DemoFragment();
    }
}
