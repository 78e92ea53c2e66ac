/*
 * Shows the details of a deposit (guarantee) order for an identity-verification application, and
 * lets the user pay it through the Ping++ SDK. init reads the order, user and member ids, then
 * getAuthOrder fetches the order and loadOrderDetail fills the views. For an unpaid order,
 * loadOrderDetail also stores the pay type and the charge JSON. Tapping pay checks that the
 * matching payment app is installed and starts Ping++. Its result comes back in onActivityResult,
 * and doPayResult reports success or failure to the server through postAuthConfirmOrder, which
 * opens the result page and closes this one.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingplusplus.android.Pingpp;

import es.dorlavex.R;
import es.dorlavex.api.request.OrderRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.order.GetAuthOrderBean;
import es.dorlavex.bean.order.PostAuthConfirmOrderBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and the annotated views and click handlers are bound through xUtils annotations, so
 * each field below is set before init runs.
 */
@ContentView(R.layout.activity_auth_order_detail)
public class AuthOrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.ll_title)
    private LinearLayout llTitle;

    @ViewInject(R.id.tv_pay_state)
    private TextView tvPayState; //支付状态

    @ViewInject(R.id.tv_pay_desc)
    private TextView tvPayDesc; //支付状态的描述

    @ViewInject(R.id.tv_auth_order_detail_price)
    private TextView tvAuthOrderDetailPrice; //价格

    @ViewInject(R.id.tv_auth_type)
    private TextView tvAuthType;  //认证类型

    @ViewInject(R.id.tv_auth_date)
    private TextView tvAuthDate; //保证金支付时间

    @ViewInject(R.id.tv_name)
    private TextView tvName; //姓名

    @ViewInject(R.id.tv_phone)
    private TextView tvPhone; //手机号

    @ViewInject(R.id.tv_birthday)
    private TextView tvBirthday; //生日

    @ViewInject(R.id.tv_id_card_no)
    private TextView tvIdCardNo; //身份证号

    @ViewInject(R.id.tv_address)
    private TextView tvAddress; //地址


    @ViewInject(R.id.tv_bottom_price)
    private TextView tvBottomPrice;

    @ViewInject(R.id.tv_service)
    private TextView tvService;

    @ViewInject(R.id.tv_pay_btn)
    private TextView tvPayBtn;

    /**
     * These initial values are what the requests send only when isDebug is true, because
     * initBaseInfo then returns before overwriting them; userId also keeps its value when the
     * stored user has no id.
     */
    private int memberId = 1;
    private int userId = 1;
    private int orderId = 53;

    private boolean isDebug = false;
    /**
     * This stays empty until loadOrderDetail sees an order that is not paid, and onClickPay
     * refuses to start payment while it is blank.
     */
    private String payJson = "";//用于存取返回的ping++ json
    private int payType = 0; //存取支付的方式  1:支付宝支付  3:微信支付


    /**
     * initBaseInfo must run first, because getAuthOrder builds its request map from the id fields
     * that initBaseInfo sets.
     */
    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this,llTitle);//自适应所有刘海及状态栏高度
        //1.初始化基本信息
        initBaseInfo();

        //2.调接口加载界面
        getAuthOrder();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** 支付页面返回处理 */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装
                 * "unknown" - 应用程序内部错误
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.i(TAG, "onActivityResult: " + errorMsg + "，" + extraMsg + "，" + result);

                doPayResult(result);
            } else {
                showConfirm(getString(R.string.order_pay_ping_error));
            }
        }
    }


    //获取保证金订单数据
    public void getAuthOrder() {
        // The server identifies the deposit order by these three ids, which are read at call time,
        // after initBaseInfo.
        Map<String, Integer> map = new HashMap<>();
        map.put("member_id", memberId);
        map.put("user_id", userId);
        map.put("order_id", orderId);
        OrderRequest.getAuthOrder(context, map, new RequestObserver<GetAuthOrderBean>(context, true) {
            @Override
            public void onSuccess(GetAuthOrderBean getAuthOrderBean) {
                Log.i(TAG, "onSuccess: " + getAuthOrderBean);
                if (getAuthOrderBean != null) {
                    loadOrderDetail(getAuthOrderBean);
                } else {
                    showConfirm(getString(R.string.order_pay_ping_error));
                }
            }

            @Override
            public void onFailure(Throwable ex, String errMsg) {
                showConfirm(errMsg);
            }
        });

    }


    //异步支付是否成功
    public void postAuthConfirmOrder(int paystate) {
        // The state value sent is 1 for a successful payment and 2 for a failed one, as chosen in
        // doPayResult.
        Map<String, Integer> map = new HashMap<>();
        map.put("state", paystate);  //传入是否支付成功   1:成功    2:失败
        map.put("user_id", userId);
        map.put("order_id", orderId);
        OrderRequest.postAuthConfirmOrder(context, map, new RequestObserver<PostAuthConfirmOrderBean>(context, true) {
            @Override
            public void onSuccess(PostAuthConfirmOrderBean bean) {
                Log.i(TAG, "onSuccess: " + bean);
                if (bean != null) {
                    //0:未支付，1支付成功，2支付失败
                    switch (bean.getPay_state()) {
                        case 1:
                            //将保证金支付状态 认证成功
                            ToastUtils.showToastMsg(getString(R.string.order_pay_auth_success));
                            ActivityCollectorUtil.toAuthOrderPayResult(AuthOrderDetailActivity.this.context, orderId, memberId);
                            finish();
                            break;
                        case 2:
                            ToastUtils.showToastMsg(getString(R.string.order_pay_auth_fail));
                            ActivityCollectorUtil.toAuthOrderPayResult(AuthOrderDetailActivity.this.context, orderId, memberId);
                            finish();
                            break;
                    }
                } else {
                    showConfirm(getString(R.string.order_pay_ping_error));
                }
            }

            @Override
            public void onFailure(Throwable ex, String errMsg) {
                showConfirm(errMsg);
            }
        });
    }


    @Event(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }

    @Event(R.id.tv_service)
    private void onClickService(View view) {
        contactCustomerService();
    }

    @Event(R.id.tv_pay_btn)
    private void onClickPay(View view) {
        // A charge that is blank after trimming, such as for an already-paid order, shows the
        // error instead of opening the payment flow.
        if (!payJson.trim().isEmpty()) {
            //跳转支付
            checkIsInstallPayApp();
        } else {
            showConfirm(getString(R.string.order_pay_ping_error));
        }
    }


    //基本检测方法  判断用户是否安装支付宝  start
    public boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent resolves to null when no installed activity handles this URI scheme, so a
        // non-null component means the payment app is present.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    //基本检测方法   判断是否安装微信
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Every installed package is listed and compared by exact package name; the loop stops at
        // the first match.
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


    //判断用户选中支付项是否安装了支付app
    public void checkIsInstallPayApp() {
        // isPay starts true and is cleared when the required app is missing or the pay type is
        // unknown, so createPayment runs only for types 1 and 3 with their app installed.
        boolean isPay = true;
        switch (payType) {
            case 1:
                //先判断是否安装支付宝
                if (!isAliPayInstalled(context)) {
                    showConfirm(getString(R.string.order_pay_select_alipay_error));
                    isPay = false;
                }
                break;
            case 3:
                //先判断是否安装微信
                if (!isWeixinAvilible(context)) {
                    showConfirm(getString(R.string.order_pay_select_wechat_error));
                    isPay = false;
                }
                break;
            // This also covers payType 0, its value before loadOrderDetail sets it, so the tap
            // then does nothing and shows no message.
            default:
                //其他支付方式不跳转
                isPay = false;
                break;
        }


        if (isPay) {
            /**
             * 安装了微信或者支付宝才会跳转，否则就走异常
             * 跳转支付！！！！！！！
             * @param activity 调用 Ping++ 的 Activity，必需要重写 onActivityResult 并调用 Pingpp#onActivityResult(int, int, Intent) 方法
             * @param charge   Ping++ 服务端提交的 charge 对象 json 字符串
             *                 charge json 样例 {"id":"ch_9O0q5CT4aLKGqX5uHODq9irT",...}
             *                 其中 id 值（本例中的 ch_9O0q5CT4aLKGqX5uHODq9irT）就是 charge 对象的 id 字段。
             *                 具体内容请参照官方文档或查看 Charge 对象。
             */
            Pingpp.createPayment(AuthOrderDetailActivity.this, payJson);
        }
    }


    //除法保留位数
    public double div(double v1, double v2, int scale) {//double v1被除数  double v2除数，int scale表示表示需要精确到小数点以后几位
        // A negative scale is rejected before any division; a zero divisor makes BigDecimal.divide
        // throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes 0.1 rather
        // than the long binary expansion that new BigDecimal(0.1) would give.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounding is half up, so div(5, 3, 2) gives 1.67 and div(1999, 100, 2) gives 19.99.
        return b1.divide(b2, scale,BigDecimal.ROUND_HALF_UP).doubleValue();

    }


    public void loadOrderDetail(GetAuthOrderBean bean) {
        //订单价格，单位分，/100换算成元  保留两位小数
        double price = div(bean.getAmount(), 100, 2);
        tvAuthOrderDetailPrice.setText(price + "");

        String authType = "";
        // An auth type outside 1 to 5 leaves authType empty, so the label shows only the deposit
        // suffix.
        switch (bean.getAuth_type()) {
            case 1:
                authType = "导游";
                break;
            case 2:
                authType = "司机";
                break;
            case 3:
                authType = "酒店";
                break;
            case 4:
                authType = "景点";
                break;
            case 5:
                authType = "摄影";
                break;
        }

        //【支付状态】，【订单状态描述】
        //0:未支付，1:已支付
        if (bean.getPay_state() == 0) {
            tvPayState.setText("未支付");
            tvPayDesc.setText("订单还未支付");
        } else {
            tvPayState.setText("支付成功");
            tvPayDesc.setText("订单已成功支付");
        }

        //【申请认证的类型入驻保证金】，【保证金产生的时间】
        tvAuthType.setText(authType + "入驻保证金");
        // A pay time made only of whitespace is treated as missing and replaced by the placeholder
        // text; the same rule applies to birthday, ID number and address.
        tvAuthDate.setText(bean.getPay_time().trim().isEmpty() ? "暂无信息" : bean.getPay_time());

        //【姓名】，【手机号】、【生日】，【ID身份证号】，【地址】
        tvName.setText(bean.getPersonal_name());
        tvPhone.setText(bean.getPersonal_mobile());
        tvBirthday.setText(bean.getPersonal_birthday().trim().isEmpty() ? "暂无信息" : bean.getPersonal_birthday());
        tvIdCardNo.setText(bean.getId_number().trim().isEmpty() ? "暂无信息" : bean.getId_number());
        tvAddress.setText(!bean.getPersonal_addr().trim().isEmpty() ? bean.getPersonal_addr() : "暂无信息");

        tvBottomPrice.setText("￥" + price);
        //支付状态 0:未支付，1:已支付
        //待支付的订单状态才显示此按钮
        if (bean.getPay_state() != 1) {
            tvService.setVisibility(View.GONE);
            tvPayBtn.setVisibility(View.VISIBLE);

            //传递支付方式给全局使用 1:支付宝支付  3:微信支付
            payType = bean.getPay_type();
            // The charge object is kept as the raw JSON string that Pingpp.createPayment takes
            // unchanged.
            payJson = bean.getCharge_object();
        }

    }


    //初始化需要的基本数据信息
    public void initBaseInfo() {
        if (isDebug) {
            return;
        }

        // getIntExtra falls back to 0 when the starting intent has no orderId; memberId below
        // follows the same rule.
        orderId = getIntent().getIntExtra("orderId", 0);

        // The stored user id is read twice; a null id leaves userId unchanged.
        if (UserInfoUtil.getUserInfo().getUserId() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }

        memberId = getIntent().getIntExtra("memberId", 0);

    }


    //处理支付回调结果
    public void doPayResult(String result) {
        // Only "success" and "fail" reach the server. Cancel, invalid and unknown are only logged,
        // the page stays open, and the same payJson can be used for another attempt.
        switch (result) {
            case "success":
                //3.1异步告诉服务器支付成功
                //至此，支付页面就支付结束了
                //异步支付是否成功，用于传入是否支付成功
                postAuthConfirmOrder(1);
                Log.i(TAG, "doPayResult: 支付成功");
                break;
            case "fail":
                //3.1异步告诉服务器支付失败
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
}
