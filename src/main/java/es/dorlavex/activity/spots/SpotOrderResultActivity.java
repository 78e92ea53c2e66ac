/*
 * Shows the outcome of a scenic-ticket payment, using the PostAuthConfirmOrderBean that start puts
 * into the intent. init fills the status, booking number, order number, amount, pay method and pay
 * time views from that bean. It also keeps the order id so the order-detail button can open
 * TravelOrderFinishActivity, while both back controls just close the page. If the bean is missing,
 * the views keep their layout text and orderId stays 0.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.activity.trip.TravelOrderFinishActivity;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.order.PostAuthConfirmOrderBean;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 景点门票订单支付结果页面
 */
@ContentView(R.layout.activity_auth_order_pay_result)
public class SpotOrderResultActivity extends BaseActivity {
  @ViewInject(R.id.ll_title)
  LinearLayout ll_title;
  @ViewInject(R.id.tv_order_state)
  private TextView tvOrderState;
  @ViewInject(R.id.tv_book_no)
  private TextView tvBookNo;
  @ViewInject(R.id.tv_order_no)
  private TextView tvOrderNo;
  @ViewInject(R.id.tv_pay_price)
  private TextView tvPayPrice;
  @ViewInject(R.id.tv_pay_method)
  private TextView tvPayMethod;
  @ViewInject(R.id.tv_pay_time)
  private TextView tvPayTime;
  @ViewInject(R.id.tv_success_tip)
  private TextView tvSuccessTip;
  private PostAuthConfirmOrderBean payResultBean;
  private int orderId = 0;

  /**
   * Serializes the bean under "spotOrderResult", the same key init reads back, so the two strings
   * must change together.
   */
  public static void start(Activity context, PostAuthConfirmOrderBean spotOrderResultBean) {
    Intent intent = new Intent(context, SpotOrderResultActivity.class);
    intent.putExtra("spotOrderResult", spotOrderResultBean);
    context.startActivity(intent);
  }

  @Override
  protected void init() {
    StatusBarUtil.setPaddingSmart(context, ll_title);
    payResultBean = (PostAuthConfirmOrderBean) getIntent().getSerializableExtra("spotOrderResult");
    if (payResultBean != null) {
      // Appending "" turns the amount into a string, so setText shows the number itself rather
      // than treating it as a resource id.
      tvPayPrice.setText(payResultBean.getAmount() + "");
      orderId = payResultBean.getOrder_id();
      tvPayMethod.setText(payResultBean.getPay_type_name());
      // pay_time is trimmed before the check, so a blank or whitespace-only time shows "暂无信息". A
      // null pay_time also shows "暂无信息".
      tvPayTime.setText(payResultBean.getPay_time() == null || payResultBean.getPay_time().trim().isEmpty() ? "暂无信息" : payResultBean.getPay_time());
      tvOrderNo.setText(payResultBean.getOrder_no());
      tvOrderState.setText(payResultBean.getOrder_state_name());
      // The success tip is chosen only when the state name contains "成功". Any other state name,
      // for example a failure state, shows the fail string.
      tvSuccessTip.setText(getString(payResultBean.getOrder_state_name().contains("成功") ? R.string.order_pay_auth_success : R.string.order_pay_auth_fail));
      tvBookNo.setText(payResultBean.getContract_no());
    }
  }

  /**
   * Clicks on the three annotated ids arrive here. Both back ids fall through to the same finish
   * call.
   */
  @RxViewAnnotation({R.id.iv_back, R.id.btn_back, R.id.btn_order_detail})
  private void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_order_detail:
        // Passes the id captured in init, which is 0 when no bean arrived.
        TravelOrderFinishActivity.start(context, orderId);
        break;
    }
  }
}
