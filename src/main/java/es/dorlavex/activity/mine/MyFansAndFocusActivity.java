/*
 * Shows one user's follow and fan lists as two tabs over a ViewPager2, opening on the tab the
 * caller picked. start packs the list type, user id and name into the Intent. init reads them
 * back, builds a FansFocusTabAdapter for that user, links tabs and pager with TabLayoutMediator,
 * and then selects the requested tab. A page-change callback keeps the contacts icon visible only
 * on the first page, and the back icon closes the screen.
 */
package es.dorlavex.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.FansFocusTabAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fans_focus)
public class MyFansAndFocusActivity extends BaseActivity {
    @ViewInject(R.id.tl_showcase)
    TabLayout tlShowcase;
    @ViewInject(R.id.vp_fans_focus)
    private ViewPager2 vpFans;
    private FansFocusTabAdapter vpAdapter;
    @ViewInject(R.id.tv_contacts)
    ImageView tvContacts;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    /**
     * A value of 0 opens the follow tab, and any other value opens the fan tab.
     */
    private int fansType = 0;
    private int userId;
    private String userName = "";
    /**
     * These keys are public, so other code can build the same Intent extras that init reads.
     */
    public static final String USERID = "userId";
    public static final String USERNAME = "userName";
    public static final String FANSTYPE = "fansType";

    public static void start(Context context, int type, int userId, String userName) {
        Intent intent = new Intent(context, MyFansAndFocusActivity.class);
        intent.putExtra(FANSTYPE, type);
        intent.putExtra(USERID, userId);
        intent.putExtra(USERNAME, userName);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        fansType = getIntent().getIntExtra(FANSTYPE, 0);
        userId = getIntent().getIntExtra(USERID, 0);
        // Unlike MyCollectActivity, this has no null check, so userName becomes null when the
        // extra is missing, and that null is passed to Utils.subName.
        userName = getIntent().getStringExtra(USERNAME);
        tvTitle.setText(Utils.subName(userName));
        //设置Tab与VP联动
        vpAdapter=new FansFocusTabAdapter(this,userId);
        vpFans.setAdapter(vpAdapter);
        // The contacts icon is switched when a page is selected, so it follows the current tab.
        vpFans.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tvContacts.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });
        new TabLayoutMediator(tlShowcase, vpFans, (tab, position) -> {
            switch (position){
                case 0: {
                    tab.setText("关注");
                }
                    break;
                case 1: {
                    tab.setText("粉丝");
                }
                    break;
            }
        }).attach();
        // Runs after attach, because the tabs exist only once the mediator has populated them. For
        // example, fansType 2 selects tab 1, which moves the pager to the fan page.
        if (fansType == 0){
            tlShowcase.getTabAt(0).select();
        }else {
            tlShowcase.getTabAt(1).select();
        }
        // Set directly from the current item, because selecting tab 0 while the pager already
        // shows page 0 changes nothing, so onPageSelected may not report it here.
        tvContacts.setVisibility(vpFans.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
    }

    @Event({R.id.iv_back})
    private void onClick(View view){
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }
}
