/*
 * Shows the coupon screen on the same layout as the likes screen. It sets the title, fills a
 * CouponAdapter with four fixed string entries and gives the adapter a BlankView carrying an
 * empty-state message and image. No data is requested, and the refresh layout only gets its
 * colours, with no refresh listener attached.
 */
package es.dorlavex.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.CouponAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.BlankView;
import es.dorlavex.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 优惠券
 */
@ContentView(R.layout.activity_get_like)
public class CouponActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.include4)
    LinearLayout include4;
    @ViewInject(R.id.rv_like)
    RecyclerView rvCoupon;
    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;

    private BlankView mEmptyView;
    private CouponAdapter couponAdapter;
    private LinearLayoutManager lm;
    private List<String> couponList;

    @Override
    protected void init() {
        tvTitle.setText("我的优惠券");
        // Four identical entries, so the adapter gets a list of four rows.
        couponList = new ArrayList<>();
        couponList.add("aaa");
        couponList.add("aaa");
        couponList.add("aaa");
        couponList.add("aaa");
        sfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        couponAdapter = new CouponAdapter(context, couponList);
        lm = new LinearLayoutManager(this);
        // The blank view is built and filled before it is handed to the adapter through
        // setBlankView.
        mEmptyView = new BlankView(this);
        mEmptyView.showBlank("暂无可用的优惠券", R.mipmap.no_data_coupon);
        couponAdapter.setBlankView(mEmptyView);
        rvCoupon.setLayoutManager(lm);
        rvCoupon.setAdapter(couponAdapter);
        // The header container include4 goes through StatusBarUtil.setPaddingSmart, as in
        // GetLikeActivity, which uses the same layout.
        StatusBarUtil.setPaddingSmart(context, include4);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Event(value = {R.id.iv_back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Closes the screen directly with finish().
                finish();
                break;
        }
    }

}
