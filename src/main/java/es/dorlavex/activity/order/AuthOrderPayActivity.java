/*
 * Shows a payment screen for an authentication order and carries it through the Ping++ SDK. On
 * start it reads the ids, fetches the price and shows it. The pay button checks that a pay method
 * is chosen and its app is installed, then creates an order whose charge object goes to
 * Pingpp.createPayment. The SDK's answer comes back through onActivityResult to doPayResult, which
 * reports the outcome to the server. The server's reply opens the result screen and closes this
 * one. The fields payType, orderId, userId, memberId and typeId are shared by these steps and sent
 * with each request.
 */
package es.dorlavex.activity.order;

import android.app.Activity;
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
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.api.request.OrderRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.AuthCostBean;
import es.dorlavex.bean.order.GetAuthOrderBean;
import es.dorlavex.bean.order.PostAuthConfirmOrderBean;
import es.dorlavex.bean.order.PostAuthOrderBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ActivityCollectorUtil;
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

/**
 * describe: ping++支付
 */
@ContentView(R.layout.activity_auth_order_pay)
public class AuthOrderPayActivity extends BaseActivity {

    // 支付剩余时间
    private int timeSecond = 3600;

    // 认证类型
    private int typeId = 1;
    /**
     * Keeps its default of 1 only when isDebug makes initBaseInfo return early; otherwise it is
     * replaced by the "NumId" extra, which falls back to 0.
     */
    private int memberId = 1;
    // 用户id
    private int userId = 1;
    // 支付方式
    private int payType = 0;
    // 订单ID
    private int orderId = 0;

    // 点验认证价格
    @ViewInject(R.id.tv_auth_price)
    private TextView tvAuthPrice;

    // 倒计时支付
    @ViewInject(R.id.tv_pay_time)
    private TextView tvPayTime;

    // 名字
    @ViewInject(R.id.tv_name)
    private TextView tvName;

    // 支付按钮
    @ViewInject(R.id.btn_pay)
    private Button btnPay;


    // 支付选择条件
    // 支付宝
    @ViewInject(R.id.ll_alipay_check)
    private LinearLayout llAlipayCheck;
    // 微信
    @ViewInject(R.id.ll_wechat_check)
    private LinearLayout llWechatCheck;
    // 京东
    @ViewInject(R.id.ll_jd_check)
    private LinearLayout llJdCheck;

    // 导航
    @ViewInject(R.id.include)
    private LinearLayout llTitle;

    // 是否测试用例
    private boolean isDebug = false;

    @Override
    protected void init() {
        // initBaseInfo runs before getAuthCost because the price request sends typeId, which must
        // already come from the intent.
        StatusBarUtil.setPaddingSmart(this, llTitle);

        tvName.setText("支付订单");

        initBaseInfo();
        getAuthCost();
    }

    // 支付订单结束
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the Ping++ payment request are handled; any other request code is
        // ignored here.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // A result code other than RESULT_OK shows the generic error, and nothing is reported
            // to the server.
            if (resultCode == Activity.RESULT_OK) {
                //支付页面返回处理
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
                // Only "success" and "fail" lead to a server call; the other documented values are
                // only logged.
                doPayResult(result);
            } else {
                showConfirm(getString(R.string.order_pay_ping_error));
            }
        }
    }

    /**
     * describe: 获取点验认证价格
     */
    private void getAuthCost() {
        Map map = new HashMap<>();
        // The type is sent as a string, so typeId 0 from a missing extra is sent as "0".
        map.put("type", "" + typeId);
        CertifyRequest.getAuthCost(context, map, new RequestObserver<AuthCostBean>(context) {
            @Override
            public void onSuccess(AuthCostBean data) {
                if (data != null) {
                    // The cost comes in hundredths and is rounded to two places: a cost of 1999
                    // gives 19.99. Because the result is a double, a cost of 2000 shows as "20.0".
                    double price = div(data.getCost(), 100, 2);
                    tvAuthPrice.setText("" + price);
                    btnPay.setText(getString(R.string.order_pay_button_text) + price);
                }
            }

            // A failed price request is ignored, so the price view and button keep their layout
            // text.
            @Override
            public void onFailure(Throwable t, String desc) {

            }
        });
    }

    /**
     * describe: 点验预制订单
     */
    public void postAuthOrder() {
        Map<String, Integer> map = new HashMap<>();
        map.put("member_id", memberId);
        map.put("auth_type", typeId);
        map.put("user_id", userId);
        map.put("pay_type", payType);
        OrderRequest.postAuthOrder(context, map, new RequestObserver<PostAuthOrderBean>(context, true) {
            @Override
            public void onSuccess(PostAuthOrderBean data) {
                Log.i(TAG, "onSuccess: " + data);
                if (data != null) {
                    // The order id is kept so that postAuthConfirmOrder, and the result screen it
                    // opens, refer to this order.
                    orderId = data.getOrder_id();
                    String chargeObject = data.getCharge_object();
                    Log.i(TAG, "onSuccess: " + chargeObject);
                    toPayOrder(chargeObject);
                } else {
                    showConfirm(getString(R.string.order_pay_ping_error));
                }
            }

            @Override
            public void onFailure(Throwable t, String desc) {
                showConfirm(desc);
            }
        });
    }

    /**
     * describe: 获取用户点验订单信息
     */
    public void getAuthOrder() {
        Map<String, Integer> map = new HashMap<>();
        map.put("member_id", memberId);
        map.put("user_id", userId);
        map.put("order_id", orderId);
        // Queries the order stored in orderId; checkOrderPayState then decides whether to resume,
        // restart or do nothing.
        OrderRequest.getAuthOrder(context, map, new RequestObserver<GetAuthOrderBean>(context, true) {
            @Override
            public void onSuccess(GetAuthOrderBean data) {
                Log.i(TAG, "onSuccess: " + data);
                if (data != null) {
                    checkOrderPayState(data);
                } else {
                    showConfirm(getString(R.string.order_pay_ping_error));
                }
            }

            @Override
            public void onFailure(Throwable t, String desc) {
                showConfirm(desc);
            }
        });
    }

    /**
     * describe: 更新点验订单支付状态
     */
    public void postAuthConfirmOrder(int state) {
        Map<String, Integer> map = new HashMap<>();
        map.put("state", state);
        map.put("user_id", userId);
        map.put("order_id", orderId);
        OrderRequest.postAuthConfirmOrder(context, map, new RequestObserver<PostAuthConfirmOrderBean>(context, true) {
            @Override
            public void onSuccess(PostAuthConfirmOrderBean data) {
                Log.i(TAG, "onSuccess: " + data);
                if (data != null) {
                    // Pay states 1 and 2 both open the result screen with this orderId and
                    // memberId and close this one; they differ only in the toast. Any other state
                    // leaves the screen open with no message.
                    switch (data.getPay_state()) {
                        case 1:
                            ToastUtils.showToastMsg(getString(R.string.order_pay_auth_success));
                            ActivityCollectorUtil.toAuthOrderPayResult(context, orderId, memberId);
                            finish();
                            break;
                        case 2:
                            // 跳往支付失败页
                            ToastUtils.showToastMsg(getString(R.string.order_pay_auth_fail));
                            ActivityCollectorUtil.toAuthOrderPayResult(context, orderId, memberId);
                            finish();
                            break;
                    }
                } else {
                    showConfirm(getString(R.string.order_pay_ping_error));
                }
            }

            @Override
            public void onFailure(Throwable t, String desc) {
                showConfirm(desc);
            }
        });
    }

    /**
     * describe: 根据订单信息触发对应的支付方式
     */
    public void toPayOrder(String chargeObject) {
        // 调用支付SDK
        Pingpp.createPayment(this, chargeObject);
    }

    /**
     * describe: 点击事件
     */
    @Event({R.id.tv_back})
    private void onClick(View view) {
        finish();
    }

    /**
     * describe: 根据不同的支付方式选择
     */
    @Event({R.id.ll_wechat, R.id.ll_alipay, R.id.ll_jd})
    private void onSelectPayMethod(View v) {
        String payName = "";

        // 去除所有支付方式选择
        llAlipayCheck.setSelected(false);
        llWechatCheck.setSelected(false);
        llJdCheck.setSelected(false);

        // All three indicators are cleared first, so at most one stays selected after the switch.
        switch (v.getId()) {
            case R.id.ll_wechat:
                payType = 3;
                payName = "微信";
                llWechatCheck.setSelected(true);
                break;
            case R.id.ll_alipay:
                payType = 1;
                payName = "支付宝";
                llAlipayCheck.setSelected(true);
                break;
            // The JD choice only shows a toast. payType keeps any earlier choice even though its
            // indicator has just been cleared, so the pay button still uses that method.
            case R.id.ll_jd:
                ToastUtils.showToastMsg(getString(R.string.order_pay_develop_tip));
                break;
        }
        Log.i(TAG, "onSelectPayMethod: " + payName);
    }

    /**
     * describe: 检测是否安装对应的支付应用
     */
    @Event({R.id.btn_pay})
    private void onClickPayBtn(View v) {
        // Clearing orderId means checkIsExitWaitPayOrder always creates a new order when the pay
        // button is pressed.
        orderId = 0;
        // payType 0 means no method has been chosen yet.
        if (payType != 0) {
            checkIsInstallPayApp();
        } else {
            showConfirm(getString(R.string.order_pay_method_select_tip));
        }
    }

    /**
     * describe: 支付倒计时
     */
    private void startResendTimeCount() {
        // Emits once a second starting at once, takes timeSecond + 1 values and maps each to the
        // seconds left, so the text counts down from 3600 to 0.
        Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(timeSecond + 1)
                .map(aLong -> timeSecond - aLong)
                .subscribe(aLong -> tvPayTime.setText(getString(R.string.order_pay_time_text) + "00: " + formatTimeS(aLong)),
                        throwable -> {
                        }, () -> Log.e(TAG, "startResendTimeCount: error"));
    }


    /**
     * describe: 秒格式化为时分秒
     */
    public static String formatTimeS(long second) {
        StringBuffer sb = new StringBuffer();
        // Hours are written only above 3600 seconds. For example, 3725 gives "01:" then "02:05",
        // making "01:02:05", and 90 gives "01:30".
        if (second > 3600) {
            sb.append((second / 3600) < 10 ? ("0" + (int) (second / 3600) + ":") : ("" + (int) (second / 3600) + ":"));
            changeSeconds(second, (int) (second % 3600 / 60), sb);
        } else {
            changeSeconds(second, (int) (second % 3600 / 60), sb);
        }
        return sb.toString();
    }

    /**
     * describe: 追加分和秒
     */
    private static void changeSeconds(long second, int i, StringBuffer sb) {
        // i holds whole minutes within the hour and is padded to two digits. The local called
        // minute holds second % 3600, and its remainder by 60 is the seconds part.
        sb.append(i < 10 ? "0" + i + ":" : "" + i + ":");
        int minute = (int) (second % 3600);
        sb.append(minute % 60 < 10 ? "0" + minute % 60 : "" + minute % 60);
    }

    /**
     * describe: 检测是否安装支付宝
     */
    public boolean isAliPayInstalled(Context context) {
        // Asks whether any activity can handle the alipays URI; a resolved component counts as
        // installed.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * describe: 检测是否安装微信
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package for the exact name com.tencent.mm and returns false when
        // the list is null.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * describe: 检测是否安装对应的应用程序
     */
    public void checkIsInstallPayApp() {
        boolean canPay = false;
        // Only payType 1 and 3 can set canPay. Any other value ends here with no message and no
        // order.
        switch (payType) {
            case 1:
                if (isAliPayInstalled(context)) {
                    canPay = true;
                } else {
                    showConfirm(getString(R.string.order_pay_select_alipay_error));
                }
                break;
            case 3:
                if (isWeixinAvilible(context)) {
                    canPay = true;
                } else {
                    showConfirm(getString(R.string.order_pay_select_wechat_error));
                }
                break;
        }
        if (canPay) {
            checkIsExitWaitPayOrder();
        }
    }

    /**
     * describe: 检测是否存在待支付的订单
     */
    public void checkIsExitWaitPayOrder() {
        // orderId 0 means no order exists yet, so a new one is created; otherwise the existing
        // order is queried.
        if (orderId == 0) {
            postAuthOrder();
        } else {
            getAuthOrder();
        }
    }

    /**
     * describe: 检测支付结果
     */
    public void checkOrderPayState(GetAuthOrderBean bean) {
        // State 0 reopens the SDK with the charge object returned for the existing order. State 2
        // creates a fresh order. State 1 and any other value only log or do nothing.
        switch (bean.getPay_state()) {
            case 0:
                toPayOrder(bean.getCharge_object());
                Log.i(TAG, "checkOrderPayState: 未知");
                break;
            case 1:
                Log.i(TAG, "checkOrderPayState: 成功");
                break;
            case 2:
                postAuthOrder();
                Log.i(TAG, "checkOrderPayState: 失败");
                break;
        }
    }

    /**
     * describe: 支付结果
     */
    public void doPayResult(String result) {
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

    /**
     * describe: 初始化数据信息
     */
    public void initBaseInfo() {
        // In debug mode the field defaults, all 1, are used instead of the stored user and the
        // intent extras.
        if (isDebug) {
            return;
        }

        // userId is overwritten only when a user id is stored; otherwise the default 1 stays.
        if (UserInfoUtil.getUserInfo().getUserId() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        // A missing "TypeId" or "NumId" extra gives 0.
        typeId = getIntent().getIntExtra("TypeId", 0);
        memberId = getIntent().getIntExtra("NumId", 0);

    }

    public double div(double v1, double v2, int scale) {
        // A negative scale is rejected before BigDecimal is built.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString builds the decimal from the printed value, so 100.5 / 100
        // at scale 2 is exactly 1.005 and rounds half up to 1.01.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
