/*
 * Shows the user's travel orders as four swipeable tabs: all, awaiting payment, awaiting travel
 * and completed. A TravelOrderTabAdapter supplies the pages to a ViewPager2, and a
 * TabLayoutMediator links the pager to the tab strip and labels each tab by position. The header
 * is padded for the status bar, and the back button closes the screen.
 */
package es.dorlavex.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.TravelOrderTabAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.utils.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_travel_order)
public class TravelOrderActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    @ViewInject(R.id.include5)
    private LinearLayout include5;

    @ViewInject(R.id.tl_collect)
    TabLayout tlCollect;

    @ViewInject(R.id.vp_collect)
    private ViewPager2 vpCollect;

    private TravelOrderTabAdapter vpAdapter;

    @Override
    protected void init() {
        tvTitle.setText("我的订单");
        // Pads the header by the status-bar height so the title clears the light status bar.
        StatusBarUtil.setPaddingSmart(context, include5);
        vpAdapter = new TravelOrderTabAdapter(this);
        vpCollect.setAdapter(vpAdapter);
        // The mediator reads the pager's adapter, so setAdapter has to come first. Positions 0 to
        // 3 get labels, and any page beyond them would get a tab with no text. attach builds the
        // tabs and keeps them in sync with swipes.
        new TabLayoutMediator(tlCollect, vpCollect, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText("全部");
                    break;
                case 1:
                    tab.setText("待支付");
                    break;

                case 2:
                    tab.setText("待出行");
                    break;
                case 3:
                    tab.setText("已完成");
                    break;
            }
        }).attach();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Event(R.id.iv_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
