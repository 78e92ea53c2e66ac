/*
 * Builds the credit screen in a fixed order: a header with the stored user's name and photo, then
 * a three-page ViewPager with a TabLayout, then a RecyclerView. initHotelTab first fills the
 * shared lists tabLayoutTitles and tabLayoutFragments, then hands them to a
 * FragmentStatePagerAdapter, then styles the tab strip. Filling the lists before the adapter is
 * set matters, because the adapter reads them by index on each call. Each of the three pages is a
 * new CreditTypeFragment with an empty title. The list shows three empty-string rows through a
 * MyProtectedAdapter, which reports row clicks back to this activity.
 */
package es.dorlavex.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.MyProtectedAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.my.CreditTypeFragment;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:  信用管理
 */
@ContentView(R.layout.activity_credit_system)
public class CreditSystemActivity extends BaseActivity implements MyProtectedAdapter.MyProtectedAdapterClickListener {

    private String TAG = "CreditSystemActivity";
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    @ViewInject(R.id.iv_user_photo)
    ImageView ivUserPhoto;
    @ViewInject(R.id.tv_user_name)
    TextView tvUserName;
    @ViewInject(R.id.tv_more_btn)
    TextView tvMoreBtn;
    @ViewInject(R.id.vp_tab_list)
    ViewPager vpTabList;//tab父控件
    @ViewInject(R.id.tl_tab_wrap)
    TabLayout tlTabWrap;//tab父控件
    @ViewInject(R.id.rv_my_protected)
    RecyclerView rvMyProtected;

    private MyProtectedAdapter myProtectedAdapter;
    private List<String> myProtectedList;
    /**
     * Read live by the pager adapter in getItem and getCount; it must be the same length as
     * tabLayoutTitles.
     */
    private List<Fragment> tabLayoutFragments = new ArrayList<>();// TabLayout的所有Fragment
    private List<String> tabLayoutTitles = new ArrayList<>();// TabLayout的所有Title

    /**
     * Stays 0 when no user info is stored.
     */
    private int userId = 0;

    @Override
    protected void init() {

        StatusBarUtil.setLightMode(context);
        StatusBarUtil.setPaddingSmart(context, llTitle);
        tvTitle.setText("信用管理");

        //初始化用户信息
        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
            tvUserName.setText(UserInfoUtil.getUserInfo().getUserName());
            // Loads the photo with the xUtils image loader, using the options in
            // AppUtils.optionsCircle.
            x.image().bind(ivUserPhoto, UserInfoUtil.getUserInfo().getUserPhoto(), AppUtils.optionsCircle);
        }
        //初始化TabLayout
        initHotelTab();
        //初始化RecycleView
        initRv();
    }


    @RxViewAnnotation({R.id.iv_back})
    private void onClick(View view) {
        finish();
    }


    //1.初始化TabLayout
    private void initTabLayout() {
        // FragmentStatePagerAdapter can destroy fragments that move off screen and save their
        // state, so pages are always looked up by position in the shared list.
        vpTabList.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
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
                // Indexed in parallel with tabLayoutFragments, so both lists need an entry for
                // every position.
                return tabLayoutTitles.get(position);
            }
        });
        // Creates one tab per pager page from getPageTitle, which gives three tabs with empty
        // text.
        tlTabWrap.setupWithViewPager(vpTabList);
    }

    //设置TabLayout的相关属性
    private void initTabLayoutConfig() {
        // Child 0 of a material TabLayout is the LinearLayout strip that holds the tab views, and
        // this cast relies on that.
        LinearLayout linearLayout = (LinearLayout) tlTabWrap.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Dividers appear only between tabs (SHOW_DIVIDER_MIDDLE), so three tabs get two dividers.
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(CreditSystemActivity.this, R.drawable.layout_divider_vertical));
    }

    private void initHotelTab() {
        // Number of tabs, and so of CreditTypeFragment pages.
        int j = 3;
        for (int i = 0; i < j; i++) {
            tabLayoutTitles.add("");
            tabLayoutFragments.add(new CreditTypeFragment());
        }
        initTabLayout();
        // Runs after initTabLayout so that the tabs already exist in the strip being styled.
        initTabLayoutConfig();
    }

    private void initRv() {
        myProtectedList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            myProtectedList.add("");
        }

        // Passes this activity as the click listener, so row clicks arrive in
        // myProtectedAdapterClick.
        myProtectedAdapter = new MyProtectedAdapter(R.layout.item_my_protected, myProtectedList, CreditSystemActivity.this);
        rvMyProtected.setLayoutManager(new LinearLayoutManager(CreditSystemActivity.this));
        rvMyProtected.setAdapter(myProtectedAdapter);
        myProtectedAdapter.notifyDataSetChanged();
    }

    @RxViewAnnotation({R.id.tv_more_btn})
    private void onMoreClick(View view) {

    }

    @RxViewAnnotation({R.id.tv_check_credit})
    private void onCheckCreditClick(View view) {


    }

    @Override
    public void myProtectedAdapterClick(String data) {

    }


}
