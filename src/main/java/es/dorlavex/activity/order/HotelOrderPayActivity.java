/*
 * Pays for an order through the Ping++ SDK. init reads the order id and amount, and shows the
 * amount as a two-decimal price. The user picks a payment method, and the pay button checks that
 * the matching app is installed. It then asks the server for a charge object and hands it to
 * Pingpp.createPayment. The SDK's result comes back in onActivityResult, success or failure is
 * reported to the server, and the server's confirmed state shows a toast and closes the screen. A
 * countdown formatter and a decimal division helper are also defined here.
 */
package es.dorlavex.activity.order;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import es.dorlavex.bean.order.GetAuthOrderBean;
import es.dorlavex.bean.order.PostAuthConfirmOrderBean;
import es.dorlavex.bean.scenic.SpotOrderBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import io.reactivex.Flowable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hotel_order_pay)
public class HotelOrderPayActivity extends BaseActivity {

    @ViewInject(R.id.include)
    private LinearLayout llTitle;

    @ViewInject(R.id.tv_name)
    private TextView tvName;

    @ViewInject(R.id.tv_pay_time)
    private TextView tvPayTime;

    //支付方式选择
    @ViewInject(R.id.ll_alipay_check)
    private LinearLayout llAlipayCheck;

    @ViewInject(R.id.ll_wechat_check)
    private LinearLayout llWechatCheck;

    @ViewInject(R.id.ll_jd_check)
    private LinearLayout llJdCheck;

    @ViewInject(R.id.tv_auth_price)
    private TextView tvAuthPrice;

    @ViewInject(R.id.btn_pay)
    private Button btnPay;

    /**
     * Length of the payment countdown in seconds; the timer counts down from this value to 0.
     */
    private int timeSecond = 3600;

    //信息
    private int userId = 1;
    /**
     * 0 means no method is chosen and makes the pay button show a prompt instead. 1 and 3 are the
     * only values set here and the only ones checkIsInstallPayApp handles.
     */
    private int payType = 0;
    private int orderId = 0;
    /**
     * Price in hundredths, as passed by the caller; used only to build the displayed price.
     */
    private int amount = 0;

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        tvName.setText("支付订单");
        initBaseInfo();
    }

    //支付后返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // With RESULT_OK the extras are read from data and pay_result drives the report to
                // the server. Any other result code only shows a generic error dialog.
                String result = data.getExtras().getString("pay_result");
                /**
                 * 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
                 * "unknown" - app进程异常被杀死(一般是低内存状态下,app进程被杀死)
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.i(TAG, "onActivityResult: " + errorMsg + "，" + extraMsg + "，" + result);

                doPayResult(result);
            } else {
                //执行失败操作
                showConfirm(getString(R.string.order_pay_ping_error));
            }
        }
    }

    //上传支付结果
    public void doPayResult(String result) {
        // Only success and fail reach the server, as states 1 and 2. cancel, invalid and unknown
        // are only logged and leave the screen open.
        switch (result) {
            case "success":
                postAuthConfirmOrder(1);
                Log.i(TAG, "doPayResult: 支付成功");
                break;
            case "fail":
                postAuthConfirmOrder(2);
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

    //提交预约信息
    public void submitPlaceOrder() {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("order_id", orderId);
        map.put("pay_type", payType);
        ScenicRequest.submitPlaceOrder(context, map, new RequestObserver<SpotOrderBean>(context) {
            @Override
            public void onSuccess(SpotOrderBean bean) {
                if (bean != null) {
                    String chargeObject = bean.getCharge_object();
                    toPayOrder(chargeObject);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                showConfirmBtnListener("提示", msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    //上传预约订单支付结果
    public void postAuthConfirmOrder(int state) {
        // Reports the SDK outcome for this order, and the server's pay_state decides what follows.
        // 1 or 2 shows a toast and finishes, other values leave the screen as it is, and a null
        // reply shows the generic error.
        Map<String, Integer> map = new HashMap<>();
        map.put("state", state);
        map.put("user_id", userId);
        map.put("order_id", orderId);
        OrderRequest.postAuthConfirmOrder(context, map, new RequestObserver<PostAuthConfirmOrderBean>(context, true) {
            @Override
            public void onSuccess(PostAuthConfirmOrderBean bean) {
                Log.i(TAG, "onSuccess: " + bean);
                if (bean != null) {
                    switch (bean.getPay_state()) {
                        case 1:
                            ToastUtils.showToastMsg(getString(R.string.order_pay_auth_success));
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
            public void onFailure(Throwable e, String msg) {
                showConfirm(msg);
            }
        });
    }

    //去支付
    public void toPayOrder(String json) {
        // Starts the SDK payment flow for the charge JSON; the outcome arrives later through
        // onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(HotelOrderPayActivity.this, json);

    }

    //返回键监听
    @Event(R.id.iv_back)
    private void onClick(View view) {
        finish();
    }

    //选择支付方式
    @Event({R.id.ll_alipay, R.id.ll_wechat, R.id.ll_jd})
    private void onSelectPayMethod(View view) {
        // All three markers are cleared first, so at most one shows as selected after the switch.
        llAlipayCheck.setSelected(false);
        llWechatCheck.setSelected(false);
        llJdCheck.setSelected(false);
        String payMethod = "";
        switch (view.getId()) {
            case R.id.ll_alipay:
                payType = 1;
                llAlipayCheck.setSelected(true);
                payMethod = "支付宝";
                break;
            case R.id.ll_wechat:
                payType = 3;
                llWechatCheck.setSelected(true);
                payMethod = "微信";
                break;
            // This option only shows a tip: payType is not changed and no marker is selected.
            case R.id.ll_jd:
                ToastUtils.showToastMsg(getString(R.string.order_pay_develop_tip));
                break;
        }
        Log.i(TAG, "onSelectPayMethod: " + payMethod);
    }

    //确认支付
    @Event(R.id.btn_pay)
    private void onClickPayBtn(View view) {
        if (payType != 0) {
            checkIsInstallPayApp();
        } else {
            showConfirm(getString(R.string.order_pay_method_select_tip));
        }
    }

    //支付时间
    private void startResendTimeCount() {
        // interval fires at once and then every second. take(1 + 3600) gives ticks 0 to 3600,
        // which map to 3600 down to 0 remaining seconds, each shown through formatTimeS.
        Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + timeSecond)
                .map(aLong -> timeSecond - aLong)
                .subscribe(
                        aLong -> {
                            tvPayTime.setText(getString(R.string.order_pay_time_text) + "00: " + formatTimeS(aLong));
                        },
                        throwable -> {

                        }
                        , () -> Log.e(TAG, "startResendTimeCount: error"));
    }


    /**
     * Formats seconds as mm:ss and adds an hh: prefix only when the value is above 3600, e.g. 3725
     * gives 01:02:05 and 125 gives 02:05.
     */
    public static String formatTimeS(long time) {
        final StringBuffer sb = new StringBuffer();
        if (time > 3600) {
            sb.append(time / 3600 < 10 ? ("0" + (int) (time / 3600) + ":") : ((int) (time / 3600) + ":"));
            int minute = (int) (time % 3600 / 60);
            changeSeconds(time, minute, sb);
        } else {
            int minute = (int) (time % 3600 / 60);
            changeSeconds(time, minute, sb);
        }
        return sb.toString();
    }

    /**
     * Appends the minute and then the seconds within the minute, each padded to two digits; time %
     * 3600 % 60 equals time % 60.
     */
    private static void changeSeconds(long time, int minute, StringBuffer sb) {
        sb.append(minute < 10 ? ("0" + minute + ":") : ("" + minute + ":"));
        int second = (int) (time % 3600 % 60);
        sb.append(second < 10 ? ("0" + second) : ("" + second));
    }

    /**
     * 检查支付宝是否安装
     */
    public boolean isAliPayInstalled(Context context) {
        // Resolves a view intent for the app's URI scheme; a non-null component means some
        // installed activity can handle it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;

    }

    /**
     * 检查微信是否安装
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans the installed packages for an exact package-name match and returns at the first
        // hit.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断手机中是否安装支付平台
     */
    public void checkIsInstallPayApp() {
        // Only payType 1 and 3 are checked, and each shows its own error dialog when its app is
        // missing. Only a found app continues to submitPlaceOrder.
        boolean isInstall = false;
        switch (payType) {
            case 1:
                isInstall = isAliPayInstalled(context);
                if (!isInstall) {
                    showConfirm(getString(R.string.order_pay_select_alipay_error));
                }
                break;
            case 3:
                isInstall = isWeixinAvilible(context);
                if (!isInstall) {
                    showConfirm(getString(R.string.order_pay_select_wechat_error));
                }
                break;
        }

        if (isInstall) {
            checkIsExitWaitPayOrder();
        }
    }

    //提交订单并发起支付
    public void checkIsExitWaitPayOrder() {
        submitPlaceOrder();
    }

    //判断支付订单状态
    public void checkOrderPayState(GetAuthOrderBean bean) {
        // pay_state 0 relaunches payment with the returned charge object; 1 and 2 are only logged.
        switch (bean.getPay_state()) {
            case 0:
                toPayOrder(bean.getCharge_object());
                Log.i(TAG, "checkOrderPayState: 未知");
                break;
            case 1:
                Log.i(TAG, "checkOrderPayState: 成功");
                break;
            case 2:
                Log.i(TAG, "checkOrderPayState: 失败");
                break;
        }
    }

    /**
     * 由于Java的简单类型不能够精确的对浮点数进行运算，这个工具类提供精确的浮点数除法运算方法div。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public double div(double v1, double v2, int scale) {
        // Double.toString gives the short decimal form, so 0.1 becomes exactly 0.1 rather than its
        // binary expansion. For example, div(10, 3, 2) rounds half up to 3.33. A zero divisor
        // makes BigDecimal.divide throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    //初始化基本信息
    public void initBaseInfo() {
        // A null user id keeps the default userId.
        if (UserInfoUtil.getUserInfo().getUserId() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        orderId = getIntent().getIntExtra("orderId", 0);
        amount = getIntent().getIntExtra("amount", 0);
        // valueOf(amount, 2) treats the int as an unscaled value with two decimals, e.g. 12345
        // shows 123.45 and 5 shows 0.05.
        String price = BigDecimal.valueOf(amount, 2).toPlainString();
        tvAuthPrice.setText(price);
        btnPay.setText("立即支付 \u00A5" + price);
    }

}
