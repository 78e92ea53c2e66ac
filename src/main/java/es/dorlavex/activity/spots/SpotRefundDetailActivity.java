/*
 * Hosts either the refund-application form or the refund-submitted details in one container,
 * chosen by a flag passed to start. init reads the four extras that start writes and puts the
 * first fragment into fl_container. That fragment is either SpotRefundFragment, built from the
 * order id, order numbers and type, or SpotRefundedFragment. switchFragment later replaces the
 * container's fragment with slide animations and records each change on the back stack, so Back
 * returns to the previous fragment.
 */
package es.dorlavex.activity.spots;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.fragment.spots.SpotRefundFragment;
import es.dorlavex.fragment.spots.SpotRefundedFragment;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 景点门票申请退款 || 申请成功详情
 */
@ContentView(R.layout.activity_spot_refund)
public class SpotRefundDetailActivity extends BaseActivity {

  @ViewInject(R.id.include)
  LinearLayout llTitle;

  private boolean isRefundOrder = false;

  private int orderId = 0, orderType = 0;

  private List<String> orderNum;


  /**
   * The extra keys here must match the ones init reads. The list is put as a Serializable extra.
   */
  public static void start(Context mContext, boolean isRefundOrder, int orderId, List<String> orderNum, int orderType) {
    Intent intent = new Intent(mContext, SpotRefundDetailActivity.class);
    intent.putExtra("spotRefundOrder", isRefundOrder);
    intent.putExtra("spotOrderId", orderId);
    intent.putExtra("spotOrderNum", (Serializable) orderNum);
    intent.putExtra("spotOrderType", orderType);
    mContext.startActivity(intent);
  }

  @Override
  protected void init() {
    isRefundOrder = getIntent().getBooleanExtra("spotRefundOrder", false);//是否为申请退款
    orderId = getIntent().getIntExtra("spotOrderId", 0);
    orderNum = getIntent().getStringArrayListExtra("spotOrderNum");
    orderType = getIntent().getIntExtra("spotOrderType", 0);
    // This first transaction is not added to the back stack, so Back from the initial fragment
    // finishes the activity.
    getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
      isRefundOrder ? SpotRefundFragment.newtInstance(orderId, orderNum, orderType) : SpotRefundedFragment.newtInstance()).commit();
  }

  public void switchFragment(BaseFragment fragment, String tag) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The first pair of animations plays when the replacement runs, and the second pair plays when
    // it is popped off the back stack.
    transaction.setCustomAnimations(R.anim.pageleft_enter, R.anim.pageleft_exit, R.anim.pageright_enter, R.anim.pageright_exit);
    transaction.replace(R.id.fl_container, fragment);
    transaction.addToBackStack(tag).commit();
  }
}
