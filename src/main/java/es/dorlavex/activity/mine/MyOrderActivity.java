/*
 * Shows the user's orders as tabs over a classic ViewPager fed by the fragment-based
 * MyOrderPageAdapter. init wires in the adapter, lets the TabLayout take its tab titles from that
 * adapter, and registers a page listener. When the result for permission request 101 comes back
 * granted, the screen opens ContactFriendActivity.
 */
package es.dorlavex.activity.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.dorlavex.R;
import es.dorlavex.activity.message.ContactFriendActivity;
import es.dorlavex.adapter.mine.MyOrderPageAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.utils.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActivity{
    private MyOrderPageAdapter adapter;
    @ViewInject(R.id.tab_bar)
    TabLayout tabBar;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;
    @Override
    protected void init() {
        adapter=new MyOrderPageAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and paging in step in both directions.
        tabBar.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }
    /**
     * Every callback here is empty, so page changes trigger no extra work.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Event({R.id.iv_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Uses onBackPressed rather than finish, so the normal back-navigation path runs.
                onBackPressed();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled, and only the first result is checked. The length test
        // guards against the empty array Android returns when a permission request is interrupted.
        if (requestCode==101){
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                startActivity(new Intent(this, ContactFriendActivity.class));
            }
        }
    }
}
