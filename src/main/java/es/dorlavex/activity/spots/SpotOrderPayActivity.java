/*
 * Lets the user pay for a spot order. The amount passed in is shown, the user picks Alipay or
 * WeChat, and the app checks that the matching app is installed. postConsumeOrders then asks the
 * server for a charge object, and toPayOrder hands it to Pingpp. The outcome comes back through
 * onActivityResult, and doPayResult turns it into a confirmPay call that reports success or
 * failure to the server. orderId is shared across these steps: it starts from the intent, is
 * replaced by the server's reply before payment, and that value is what confirmPay sends.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingplusplus.android.Pingpp;

import es.dorlavex.R;
import es.dorlavex.api.request.OrderRequest;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.order.PostAuthConfirmOrderBean;
import es.dorlavex.bean.scenic.SpotOrderBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_order_pay)
public class SpotOrderPayActivity extends BaseActivity {

    @ViewInject(R.id.ll_wechat_check)
    private LinearLayout llWechatCheck;
    @ViewInject(R.id.ll_alipay_check)
    private LinearLayout llAlipayCheck;
    @ViewInject(R.id.btn_pay)
    private Button btnPay;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_auth_price)
    private TextView tvAuthPrice;
    @ViewInject(R.id.include)
    LinearLayout include;
    /**
     * Read once, when the activity instance is created, and reused by every request map below.
     */
    private int userId = UserInfoUtil.getUserId();
    /**
     * 0 means no method chosen yet; onClick sets 1 for Alipay and 3 for WeChat, and the pay button
     * refuses 0.
     */
    private int payType = 0;
    private boolean isDebug = false;
    /**
     * Starts as the intent extra and is overwritten by postConsumeOrders' reply, so confirmPay
     * reports the server-issued id.
     */
    private int orderId = 0;
    private double orderAmount = 0.0d;
    private boolean isCreateOrder = false;

    /**
     * Packs the id and amount as extras under the keys init reads back.
     */
    public static void start(Activity activity,int spotOrderId,double spotOrderAmount){
        Intent intent = new Intent(activity,SpotOrderPayActivity.class);
        intent.putExtra("spotOrderId",spotOrderId);
        intent.putExtra("spotOrderAmount",spotOrderAmount);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        orderId = getIntent().getIntExtra("spotOrderId",0);
        orderAmount = getIntent().getDoubleExtra("spotOrderAmount",0.0d);
        // Rounds to two decimals. For example, 19.987 becomes 1998.7, Math.round gives 1999, and
        // 1999 divided by 100.00 gives 19.99.
        orderAmount = Math.round(orderAmount*100)/100.00;
        tvName.setText("支付");
        StatusBarUtil.setPaddingSmart(context,include);
        // Shown as the double's default string form, so 20 appears as "20.0".
        tvAuthPrice.setText(""+orderAmount);
        btnPay.setText(getString(R.string.order_pay_button_text) + orderAmount);

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Expected to be one of the strings doPayResult switches on; the error and extra
                // messages are only logged.
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceld
                 * "invalid" - payment plugin not installed
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                Log.i(TAG, "onActivityResult: " + errorMsg + "，" + extraMsg + "，" + result);
                doPayResult(result);
            } else {
                // A non-OK result only shows a dialog; nothing is reported to the server.
                showConfirm(getString(R.string.order_pay_ping_error));
            }
        }
    }

    /**
     * Sends state, user and order ids as Integers. The server's pay_state decides the outcome: 1
     * opens the result screen and closes this page, 2 closes it after a failure toast, and any
     * other value leaves the page as is.
     */
    public void postAuthConfirmOrder(int state) {
        Map<String,Integer> map = new HashMap<>();
        map.put("state",state);
        map.put("user_id",userId);
        map.put("order_id",orderId);

        OrderRequest.postAuthConfirmOrder(context, map, new RequestObserver<PostAuthConfirmOrderBean>(context, true) {
            @Override
            public void onSuccess(PostAuthConfirmOrderBean bean) {
                Log.i(TAG, "onSuccess: "+bean);
                if (bean != null) {

                    switch (bean.getPay_state()) {
                        case 1:
                            ToastUtils.showToastMsg(getString(R.string.order_pay_auth_success));
                            SpotOrderResultActivity.start(context,bean);
                            finish();
                            break;
                        case 2:
                            ToastUtils.showToastMsg(getString(R.string.order_pay_auth_fail));
                            finish();
                            break;
                    }
                } else {
                    showConfirm(getString(R.string.order_pay_ping_error));
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                showConfirm(s);
            }
        });
    }

    /**
     * Works like postConsumeOrders but sends the values as Integers, and onFailure does nothing.
     */
    private void submitPlaceOrder() {
        Map<String,Integer> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("order_id",orderId);
        map.put("pay_type",payType);

        ScenicRequest.submitPlaceOrder(context, map, new RequestObserver<SpotOrderBean>(context) {
            @Override
            public void onSuccess(SpotOrderBean bean) {
                if (bean != null) {
                    orderId = bean.getOrder_id();
                    String charge_object = bean.getCharge_object();
                    Log.i(TAG, "onSuccess: " + charge_object);
                    toPayOrder(charge_object);
                } else {
                    showConfirm(getString(R.string.order_pay_ping_error));
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {

            }
        });
    }

    /**
     * State 1 reports success and 2 reports failure; the values are sent as strings. The branch
     * follows the state argument, not the server's reply, so a failure report still closes the
     * page once the request succeeds.
     */
    private void confirmPay(final int state){
        Map map = new HashMap();
        map.put("state",""+state);
        map.put("user_id",""+userId);
        map.put("order_id",""+orderId);

        ScenicRequest.consumeOrdersConfirmPay(context, map, new RequestObserver<PostAuthConfirmOrderBean>(context, true) {
            @Override
            public void onSuccess(PostAuthConfirmOrderBean bean) {
                Log.i(TAG, "onSuccess: "+bean);

                switch (state) {
                    case 1:
                        ToastUtils.showToastMsg(getString(R.string.order_pay_auth_success));
                        if (bean != null) {
                            // Puts the current orderId on the reply, so the result screen gets the
                            // id used for payment.
                            bean.setOrder_id(orderId);
                            SpotOrderResultActivity.start(context,bean);
                        }
                       finish();//将此界面finish掉
                        break;
                    case 2:
                        ToastUtils.showToastMsg(getString(R.string.order_pay_auth_fail));
                        finish();//支付失败，将此界面finish掉
                        break;
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                showConfirm(s);
            }
        });
    }

    /**
     * Sends user, order and pay type as strings. On success it swaps in the server's order id and
     * passes the charge object straight to Pingpp; a failure shows only a toast, so the user can
     * press pay again.
     */
    private void postConsumeOrders(){
        Map map = new HashMap();
        map.put("user_id",""+userId);
        map.put("order_id",""+orderId);
        map.put("pay_type",""+payType);

        ScenicRequest.postConsumeOrders(context, map, new RequestObserver<SpotOrderBean>(context) {
            @Override
            public void onSuccess(SpotOrderBean bean) {
                if (bean != null) {
                    // Must happen before payment, because confirmPay later reads this field.
                    orderId = bean.getOrder_id();
                    String charge_object = bean.getCharge_object();
                    Log.i(TAG, "onSuccess: " + charge_object);
                    toPayOrder(charge_object);
                } else {
                    showConfirm(getString(R.string.order_pay_ping_error));
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                ToastUtils.showToastMsg(s);
            }
        });
    }

    public void toPayOrder(String orderNo) {
        // Starts the Pingpp payment flow, whose result returns through onActivityResult with
        // Pingpp.REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(this, orderNo);
    }

    /**
     * Handles the back button, both payment rows and the pay button through the listed view ids.
     */
    @RxViewAnnotation({R.id.iv_back, R.id.ll_alipay, R.id.ll_wechat, R.id.btn_pay})
    private void onClick(View view) {
        // Both checkmarks are cleared on every click, including pay. For example, after choosing
        // Alipay and pressing pay, no row looks selected, but payType stays 1.
        llAlipayCheck.setSelected(false);
        llWechatCheck.setSelected(false);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_alipay:
                payType = 1;
                llAlipayCheck.setSelected(true);
                break;
            case R.id.ll_wechat:
                payType = 3;
                llWechatCheck.setSelected(true);
                break;
            case R.id.btn_pay:
                // Without a chosen method, a prompt is shown instead of any request.
                if (payType != 0) {
                    checkIsInstallPayApp();
                } else {
                    showConfirm(getString(R.string.order_pay_method_select_tip));
                }
                break;
        }
    }

    public void checkIsInstallPayApp(){
        // Starts true and is set false whenever the chosen app is missing or payType is neither 1
        // nor 3.
        boolean isInstall = true;
        // 1: 支付宝, 3: 微信
        switch (payType) {
            case 1:
                boolean isAliPayAvailable = SysUtils.isAliPayInstalled(context);
                if (!isAliPayAvailable) {
                    isInstall = false;
                    showConfirm(getString(R.string.order_pay_select_alipay_error));
                }
                break;
            case 3:
                boolean isWxAvailable = SysUtils.isWeixinAvilible(context);
                if (!isWxAvailable) {
                    isInstall = false;
                    showConfirm(getString(R.string.order_pay_select_wechat_error));
                }
                break;
            // Guards payType values other than 1 or 3, which proceed no further.
            default:
                isInstall = false;
                break;
        }
        // Creates the charge only after the installed-app check passes.
        if (isInstall) {
            postConsumeOrders();
        }
    }

    /**
     * Only "success" and "fail" reach the server, through confirmPay with 1 and 2. "cancel",
     * "invalid" and "unknown" are just logged, so the page stays open for another try, and any
     * other string does nothing.
     */
    public void doPayResult(String result) {
        switch (result) {
            case "success":
                //confirm 支付成功
                confirmPay(1);
                Log.i(TAG, "doPayResult: 支付成功");
                break;
            case "fail":
                confirmPay(2);
                Log.i(TAG, "doPayResult: 支付失败");
                break;
            case "cancel":
                Log.i(TAG, "doPayResult: 支付取消");
                break;
            case "invalid":
                Log.i(TAG, "doPayResult: 支付app未安装");
                break;
            case "unknown":
                Log.i(TAG, "doPayResult: 进程异常");
                break;
        }
    }
}
