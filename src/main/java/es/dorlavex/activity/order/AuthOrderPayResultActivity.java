/*
 * Shows the details of one paid or failed order, fetched from the server by the orderId passed in
 * the intent. The back and close buttons just finish; the detail button opens the order detail
 * screen and then finishes.
 */
package es.dorlavex.activity.order;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.api.request.OrderRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.order.GetAuthOrderBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * describe: ping++支付结果
 */
@ContentView(R.layout.activity_auth_order_pay_result)
public class AuthOrderPayResultActivity extends BaseActivity {

    /**
     * Replaced by the "memberId" extra, default 0, unless isDebug skips that step.
     */
    private int memberId = 1;
    // 用户id
    private int userId = 1;
    // 订单ID
    private int orderId = 0;

    // 支付时间
    @ViewInject(R.id.tv_pay_time)
    private TextView tvPayTime;

    // 支付方式
    @ViewInject(R.id.tv_pay_method)
    private TextView tvPayMethod;

    // 订单状态
    @ViewInject(R.id.tv_order_state)
    private TextView tvOrderState;

    // 支付金额
    @ViewInject(R.id.tv_pay_price)
    private TextView tvPayPrice;

    // 支付成功提示
    @ViewInject(R.id.tv_success_tip)
    private TextView tvSuccessTip;

    // 订单编号
    @ViewInject(R.id.tv_order_no)
    private TextView tvOrderNo;

    // 协议书编号
    @ViewInject(R.id.tv_book_no)
    private TextView tvBookNo;


    // 导航
    @ViewInject(R.id.ll_title)
    private LinearLayout llTitle;

    // 是否测试用例
    private boolean isDebug = false;

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);

        // initBaseInfo must run first so the order query sends the ids from the intent.
        initBaseInfo();
        getAuthOrder();
    }

    /**
     * describe: 获取用户点验订单信息
     */
    public void getAuthOrder() {
        Map<String, Integer> map = new HashMap<>();
        map.put("member_id", memberId);
        map.put("user_id", userId);
        map.put("order_id", orderId);
        OrderRequest.getAuthOrder(context, map, new RequestObserver<GetAuthOrderBean>(context, true) {
            @Override
            public void onSuccess(GetAuthOrderBean data) {
                Log.i(TAG, "onSuccess: " + data);
                if (data != null) {
                    loadOrderDetail(data);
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

    @Event({R.id.tv_back, R.id.tv_close})
    private void onClick(View view) {
        finish();
    }

    @Event({R.id.tv_detail})
    private void onClickDetail(View view) {
        // Passes the same orderId and memberId on, so the detail screen shows this order.
        ActivityCollectorUtil.toAuthOrderDetail(context, orderId, memberId);
        finish();
    }

    public double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Same rounding as on the pay screen: an amount of 1999 shows as 19.99, and 2000 as
        // "20.0".
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * describe: 赋值订单信息
     */
    public void loadOrderDetail(GetAuthOrderBean data) {
        double amount = div(data.getAmount(), 100, 2);
        tvPayPrice.setText("" + amount);
        // Pay type 1 is shown as Alipay; every other value is shown as WeChat Pay.
        tvPayMethod.setText(getString(data.getPay_type() == 1 ? R.string.alipay : R.string.wechat_pay));
        // A blank or whitespace-only pay time is replaced by a placeholder text.
        tvPayTime.setText(data.getPay_time().trim().isEmpty() ? "暂无信息" : data.getPay_time());
        tvOrderNo.setText(data.getOrder_no());
        // Only pay state 1 counts as success for both the state and the tip; every other state
        // shows the failure texts.
        tvOrderState.setText(getString(data.getPay_state() == 1 ? R.string.order_pay_success : R.string.order_pay_fail));
        tvSuccessTip.setText(getString(data.getPay_state() == 1 ? R.string.order_pay_auth_success : R.string.order_pay_auth_fail));
        tvBookNo.setText(data.getContract_no());
    }

    /**
     * describe: 初始化数据信息
     */
    public void initBaseInfo() {
        // orderId is read before the debug check, so the intent's order is used even in debug
        // mode; a missing extra gives 0.
        orderId = getIntent().getIntExtra("orderId", 0);
        if (isDebug) {
            return;
        }

        if (UserInfoUtil.getUserInfo().getUserId() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        memberId = getIntent().getIntExtra("memberId", 0);

    }

}
