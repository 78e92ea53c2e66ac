/*
 * Shows four strategy categories (eat, drink, travel, shop) as tabs over a ViewPager, with one
 * fragment per category, and opens on the tab chosen by the "strategyType" intent extra. The
 * fragments are built in array order, handed to a shared pager adapter with matching titles, and
 * the tab layout is linked to the pager before the starting page is chosen. Other actions are a
 * search button that opens place search and a button that closes the screen.
 */
package es.dorlavex.activity.strategy;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.CommPagerAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.strategy.StrategyTypeDrinkFragment;
import es.dorlavex.fragment.strategy.StrategyTypeEatFragment;
import es.dorlavex.fragment.strategy.StrategyTypeFragment;
import es.dorlavex.fragment.strategy.StrategyTypeShopFragment;
import es.dorlavex.fragment.strategy.StrategyTypeTravelFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.common.NoScrollViewPager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 想逛逛所有的界面. 根据攻略类型  显示tablayout
 */
@ContentView(R.layout.activity_strategy)
public class StrategyActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    NoScrollViewPager viewPager;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] strategyType = {"吃", "喝", "游", "购"};
    /**
     * Ids run in parallel with strategyType, so index i of each array describes the same category.
     */
    private int[] strategyId = {1, 2, 3, 4};

    private CommPagerAdapter pagerAdapter;

    private String currentStrategyType = "";

    private int userId = 0;
    private String cityName = "";//城市名称

    @Override
    protected void init() {

        // userId stays 0 when no user is signed in (guests reach this screen from the Strategy tab).
        userId = UserInfoUtil.getUserId();
        // The value must be present, because changeToViewPagerTab switches on it and a switch on a
        // null String throws NullPointerException.
        currentStrategyType = getIntent().getStringExtra("strategyType");

        initTabAndViewPager();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @RxViewAnnotation({R.id.tv_add})
    private void onClick(View view) {
        this.finish();

    }


    @RxViewAnnotation({R.id.rl_search_top, R.id.tv_search_top})
    private void Search(View view) {
        ActivityCollectorUtil.toSearchPlace(context, true);
    }


    /**
     * 根据攻略类型，切换viewpager
     */
    private void changeToViewPagerTab() {
        // Type codes map to pages in reverse order: "0" opens page 3 (shop) and "3" opens page 0
        // (eat). Any other code leaves the pager on page 0.
        switch (currentStrategyType) {
            case "0":
                viewPager.setCurrentItem(3, true);
                break;

            case "1":
                viewPager.setCurrentItem(2, true);

                break;
            case "2":
                viewPager.setCurrentItem(1, true);

                break;
            case "3":
                viewPager.setCurrentItem(0, true);

                break;
            default:
                break;
        }
    }

    /**
     * 初始化四个子Fragment viewpager
     */
    private void initTabAndViewPager() {
        fragments.add(StrategyTypeEatFragment.newInstance(strategyType[0]));
        fragments.add(StrategyTypeDrinkFragment.newInstance(strategyType[1]));
        fragments.add(StrategyTypeTravelFragment.newInstance(strategyType[2]));
        fragments.add(StrategyTypeShopFragment.newInstance(strategyType[3]));


        // The titles must stay in the same order as the fragments list, because the tab layout
        // labels each page by index from this array.
        pagerAdapter = new CommPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"吃", "喝", "游", "购"});
        viewPager.setAdapter(pagerAdapter);
        // Linking must happen after setAdapter so the tab layout can build one tab per adapter
        // page.
        tabLayout.setupWithViewPager(viewPager);


        // With four pages, a limit of 4 keeps every other page alive, so switching tabs never
        // destroys and rebuilds a category fragment.
        viewPager.setOffscreenPageLimit(4);
        // 设置ViewPager页面滚动监听
        viewPager.setOnPageChangeListener(this);
        // The initial page is selected last, once the adapter has pages to move to.
        changeToViewPagerTab();
    }


    /**
     * 城市变更通知子fragment 更新城市信息
     */
    private void updateFragmentCityInfo() {
        // Fragments are matched by simple class name, so only instances whose runtime class is
        // named exactly StrategyTypeFragment get updateCityInfo. Instances with any other class
        // name are skipped.
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
            if (getSupportFragmentManager().getFragments().get(i).getClass().getSimpleName().equals("StrategyTypeFragment")) {
                Log.i(TAG, "changeWebCityInfo: " + cityName + ((StrategyTypeFragment) getSupportFragmentManager().getFragments().get(i)).getArguments().getString("StrategyTypeName"));
                ((StrategyTypeFragment) getSupportFragmentManager().getFragments().get(i)).updateCityInfo();
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
