/*
 * Shows a user's wishes in two tabs, each a WishListFragment2 built with a tab code (1 or 2) and
 * the user id from the launching intent. init reads the id before initTabLayout, because the
 * fragments are constructed with it. Titles and fragments sit in two parallel lists indexed by
 * page position. The pager adapter reads both lists, and setupWithViewPager links the tab strip to
 * the pager.
 */
package es.dorlavex.activity.wish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.wish.WishListFragment2;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_wish_lish)
public class WishListActivity extends BaseActivity {

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    @ViewInject(R.id.tab_list)
    TabLayout tabList;

    @ViewInject(R.id.vp_wish_list)
    ViewPager vpWishList;

    /**
     * Defaults to 0 when the launching intent has no "userId" extra; that value is then passed to
     * both fragments.
     */
    private int userId = 0;

    @Override
    protected void init() {
        StatusBarUtil.setLightMode(context);
        StatusBarUtil.setPaddingSmart(context, llTitle);
        userId = getIntent().getIntExtra("userId",0);
        initTabLayout();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(WishListActivity.this);
    }

    /**
     * Parallel lists: entry i of each describes page i, so they must be filled in the same order
     * and kept the same length.
     */
    private List<String> tabLayoutTitles = new ArrayList<>();
    private List<Fragment> tabLayoutFragments = new ArrayList<>();

    private String TAG = WishListActivity.class.getSimpleName();

    @RxViewAnnotation({
            R.id.img_back
    })
    private void onBack(View view) {
        finish();
    }

    private void initTabLayout() {
        tabLayoutTitles.add("未实现");
        tabLayoutTitles.add("已实现");

        // The first argument differs per tab, and the order of these two adds matches the order of
        // the titles above.
        tabLayoutFragments.add(new WishListFragment2(1,userId));
        tabLayoutFragments.add(new WishListFragment2(2,userId));

        // getItem returns instances made in advance rather than creating new ones. When the pager
        // restores state, the fragment manager may rebuild its own copies, and those read the
        // same values back from their arguments.
        vpWishList.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return tabLayoutFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabLayoutFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabLayoutTitles.get(position);
            }
        });
        // Tabs are built from the adapter's getPageTitle values, so this call has to come after
        // setAdapter.
        tabList.setupWithViewPager(vpWishList);
    }
}
