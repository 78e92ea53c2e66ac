/*
 * Hosts a tabbed pager of friend pages under the current user's name, and asks the pager adapter
 * to clear focus for whichever page becomes selected. The tabs are linked to the pager, so swiping
 * and tab taps stay in step. When a permission result with request code 101 comes back granted, it
 * opens ContactFriendActivity.
 */
package es.dorlavex.activity.message;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.message.MsgFriendPageAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的好友
 */
@ContentView(R.layout.activity_my_friend)
public class MyFriendActivity extends BaseActivity {

    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tab_bar)
    TabLayout tabBar;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;

    private String TAG = MyFriendActivity.class.getSimpleName();
    private MsgFriendPageAdapter adapter;

    @Override
    protected void init() {
        adapter = new MsgFriendPageAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the pager adapter's pages and titles.
        tabBar.setupWithViewPager(viewPager);
        tvName.setText(UserInfoUtil.getUserInfo().getUserName());

        viewPager.addOnPageChangeListener(onPageChangeListener);

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only the first grant result is checked; an empty result array, as after a
                // cancelled dialog, opens nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, ContactFriendActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Event(value = R.id.iv_back, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Only page selection acts: it passes the new page index to the adapter, and the scroll
     * callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            adapter.clearForcus(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * A nested callback type with one no-argument clearForcus method.
     */
    public interface StateChangeListener {
        void clearForcus();

    }


}
