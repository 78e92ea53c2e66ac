/*
 * Page shown once a refund is accepted, reached through SpotRefundFragment's switch to "refunded".
 * Its views are injected from the refunded layout, and init then calls getRefundOrder.
 */
package es.dorlavex.fragment.spots;

import android.widget.ImageView;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_spot_refunded)
public class SpotRefundedFragment extends BaseFragment {

    /**
     * Injected by id from fragment_spot_refunded, the same layout getLayoutId returns.
     */
    @ViewInject(R.id.iv_header)
    ImageView ivHeader;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_grade)
    TextView tvGrade;
    @ViewInject(R.id.tv_book_date)
    TextView tvBookDate;
    @ViewInject(R.id.tv_travel_num)
    TextView tvTravelNum;
    @ViewInject(R.id.tv_person_dec)
    TextView tvPersonDec;
    @ViewInject(R.id.tv_orderid)
    TextView tvOrderId;
    @ViewInject(R.id.tv_price)
    TextView tvPrice;
    @ViewInject(R.id.tv_refund_amount)
    TextView tvRefundAmount;
    @ViewInject(R.id.tv_refund_reason)
    TextView tvRefundReason;

    //用户id
    private int userId =0;
    private int orderType = 0;
    private String orderNum;
    /**
     * Public so callers can use it as a tag for this page.
     */
    public static final String TAG = "SpotRefundedFragment";
    public SpotRefundedFragment() {
    }
    /**
     * Takes no arguments, so this page gets no order data through its arguments.
     */
    public static SpotRefundedFragment newtInstance() {
        return new SpotRefundedFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spot_refunded;
    }

    @Override
    protected void init() {
        // The only step init takes.
        getRefundOrder();
    }

    private void getRefundOrder() {
    }
}
