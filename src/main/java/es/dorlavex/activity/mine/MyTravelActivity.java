/*
 * Shows travel plans in four status tabs over a ViewPager2 backed by TravelTabAdapter. start needs
 * no extras. init sets a fixed title, passes the header layout to StatusBarUtil.setPaddingSmart,
 * and links the tabs to the pager with TabLayoutMediator. The back icon finishes the screen, and
 * setStatusBar adds light mode on top of the base styling.
 */
package es.dorlavex.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.TravelTabAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.utils.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_travel)
public class MyTravelActivity extends BaseActivity {
    @ViewInject(R.id.include5)
    private LinearLayout include5;
    @ViewInject(R.id.tl_collect)
    TabLayout tlCollect;
    /**
     * The field and view ids reuse the collection naming, but this pager holds the travel pages.
     */
    @ViewInject(R.id.vp_collect)
    private ViewPager2 vpCollect;
    private TravelTabAdapter vpAdapter;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    public static void start(Activity activity){
        Intent intent=new Intent(activity, MyTravelActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(context, include5);
        tvTitle.setText("行程方案");
        //设置Tab与VP联动
        vpAdapter=new TravelTabAdapter(this);
        vpCollect.setAdapter(vpAdapter);
        // Labels positions 0 to 3 only. A position past 3 would produce an untitled tab, so these
        // labels must stay in step with the adapter's page count.
        new TabLayoutMediator(tlCollect, vpCollect, (tab, position) -> {
            switch (position){
                case 0: tab.setText("全部");
                    break;
                case 1: tab.setText("待接单");
                    break;
                case 2: tab.setText("制作中");
                    break;
                case 3: tab.setText("已确认");
                    break;
            }
        }).attach();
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
