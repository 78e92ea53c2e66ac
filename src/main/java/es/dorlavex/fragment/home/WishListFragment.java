/*
 * Shows a two-tab wish list screen. init pads the title bar below the status bar, reads the
 * current user id, and calls initTabLayout. initTabLayout fills two parallel lists, titles and
 * pages, where each page is a WishListFragment2 given a type and that user id. It serves them
 * through a FragmentStatePagerAdapter on the ChildViewPager and links the TabLayout to the pager,
 * so tab labels come from getPageTitle. setTabToEnd depends on init having filled the page list.
 */
package es.dorlavex.fragment.home;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import es.dorlavex.R;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.fragment.wish.WishListFragment2;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.common.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 愿望清单
 */
@ContentView(R.layout.fragment_wish_list)
public class WishListFragment extends BaseFragment {

    private int layoutId = R.layout.fragment_wish_list;
    private int userId = 0;

    //tabLayout数据源
    private List<String> tabLayoutTitles = new ArrayList<String>();
    // viewPager 的数据源
    private List<Fragment> tabLayoutFragments = new ArrayList<>();

    @ViewInject(R.id.tab_list)
    TabLayout tabList;
    @ViewInject(R.id.vp_wish_list)
    ChildViewPager vpWishList;
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    private String TAG = "WishListFragment";

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
        // Pads the title bar so its content starts below the status bar instead of under it.
        StatusBarUtil.setPaddingSmart(getContext(), llTitle);
        // userId stays 0 when no user is signed in, and both tab pages are then built with 0.
        userId = UserInfoUtil.getUserId();
        // initTabLayout appends to the field lists without clearing them, so it expects to run
        // once per fragment instance.
        initTabLayout();
    }

    /**
     * 实例化 TabLayout 有关内容
     */
    private void initTabLayout() {
        // 初始化 tabLayout里面title的值
        tabLayoutTitles.add("未实现");
        // Titles are matched to pages by index, so this list and tabLayoutFragments must keep the
        // same length and order.
        tabLayoutTitles.add("已实现");

        // 初始化tablayout所对应的fragment
        tabLayoutFragments.add(new WishListFragment2(1, userId));
        // Position 0 is the type-1 page under the first title, and position 1 is the type-2 page
        // under the second title.
        tabLayoutFragments.add(new WishListFragment2(2, userId));

        // viewPager 的设置源
        vpWishList.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in initTabLayout rather than creating new ones, so
                // each position always maps to the same fragment object.
                return tabLayoutFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabLayoutFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only delegates to FragmentStatePagerAdapter, which removes the page fragment and
                // keeps its saved state for when it is shown again.
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabLayoutTitles.get(position);
            }
        });

        // 将 tabLayout 绑定到 viewPager 上
        tabList.setupWithViewPager(vpWishList);
    }

    // 切换到已实现
    public void setTabToEnd(){
        // With two pages this is setCurrentItem(1), the second tab.
        vpWishList.setCurrentItem(tabLayoutFragments.size()-1);
    }
}
