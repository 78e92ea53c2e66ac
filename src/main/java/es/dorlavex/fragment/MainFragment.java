/*
 * Hosts the bottom-tab shell. xUtils inflates fragment_main and binds views and handlers, then
 * init attaches the side menu and one fragment per tab, keyed by RadioButton id, and opens home.
 * changeTabBottomFragment hides the old tab, shows or adds the new one, then sets bar colour,
 * video playback, pager scrolling, drawer lock and status bar style. The drawer layout sits in a
 * static field so the static menu methods can reach it once init has run.
 */
package es.dorlavex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import xyz.doikki.videoplayer.player.VideoViewManager;

import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.postvideo.VideoRecordActivity;
import es.dorlavex.core.ApplicationContext;
import es.dorlavex.core.MyApp;
import es.dorlavex.fragment.home.HomeFragment;
import es.dorlavex.fragment.message.MessageFragment;
import es.dorlavex.fragment.my.MenuFragment;
import es.dorlavex.fragment.my.MineFragment;
import es.dorlavex.fragment.strategy.StrategyFragment;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.widget.common.AllowChildInterceptTouchEventDrawerLayout;

import java.util.Objects;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_main)
public class MainFragment extends Fragment {
    /**
     * Id of the tab currently shown; 0 means none yet, so the first switch skips the hide step.
     */
    private int currentTabBottomRadioButtonId = 0;
    private static MainFragment instance;
    /**
     * Static so the static menu methods can reach it; set in init and null until then.
     */
    private static AllowChildInterceptTouchEventDrawerLayout drawer_layout;  // 菜单侧滑框
    /**
     * Application context taken in onCreate, used to start the camera activity and to load tab bar
     * drawables.
     */
    private Context context;
    MainFragment mainFragment = null;
    /**
     * Tab fragments keyed by the RadioGroup button id that selects them; filled in init.
     */
    private SparseArray<Fragment> mFragmentSparseArray;

    @ViewInject(R.id.tab_list)
    RadioGroup mTabRadioGroup;

    /**
     * 整个内容界面
     */
    @ViewInject(R.id.rl_content)
    private RelativeLayout rl_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current category's video whenever this fragment leaves the foreground.
        stopPlayVideo();
    }

    /**
     * Creates one shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static MainFragment getInstance() {
        if (instance == null) {
            instance = new MainFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(view);
    }

    private void init(View view) {
        mainFragment = this;
        // Must be stored before the tab switch below, which locks or unlocks this drawer.
        drawer_layout = view.findViewById(R.id.drawer_layout);
        // 菜单栏
        Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rightFragment, MenuFragment.newInstance("左侧菜单栏"))
                .commit();

        // New tab fragments are created on each init; each one is added to the container only when
        // its tab is first selected.
        mFragmentSparseArray = new SparseArray<>();
        mFragmentSparseArray.append(R.id.tab_home, new HomeFragment());
        mFragmentSparseArray.append(R.id.tab_strategy, new StrategyFragment());
        mFragmentSparseArray.append(R.id.tab_message, new MessageFragment());
        mFragmentSparseArray.append(R.id.tab_my, new MineFragment());

        // Home is the initial tab; with no tab current yet, this adds HomeFragment rather than
        // showing it.
        changeTabBottomFragment(R.id.tab_home);

        drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
            /**
             * 当菜单抽屉被滑动的时候调用此方法。
             * @param slideOffset 范围为0到1.
             */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Distance the drawer has moved in pixels; e.g. width 1080 and offset 0.5 give
                // 540, so the content shifts 270 px left, half the drawer's travel.
                float moveFactor = (drawer_layout.getWidth() * slideOffset);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    //translationX属性只能用在api 11以及更高的版本
                    rl_content.setTranslationX(-moveFactor / 2);
                } else {
                    //如果手机的版本低于11，就用平移动画左右移动一个布局
                    TranslateAnimation mAnimation = new TranslateAnimation(0, -moveFactor / 2, 0, 0);
                    mAnimation.setDuration(100);
                    // FillAfter keeps the layout at its shifted position once the 100 ms animation
                    // ends instead of snapping back.
                    mAnimation.setFillAfter(true);
                    rl_content.startAnimation(mAnimation);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            /**
             * 当一个抽屉完全关闭的时候调用此方法
             * @param drawerView
             */
            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * bottom 按钮点击Fragment
     *
     * @param checkedId 控件id
     */
    @Event(value = R.id.tab_list, type = RadioGroup.OnCheckedChangeListener.class)
    private void tabsListOnCheckedChanged(RadioGroup group, int checkedId) {
        changeTabBottomFragment(checkedId);
    }

    @Event(R.id.iv_camera)
    private void toCamer(View view){
        startActivity(new Intent(context, VideoRecordActivity.class));
    }

    private void changeTabBottomFragment(int currentTabBottomRadioButtonId) {
        // Reselecting the current tab skips the fragment transactions, but the per-tab settings
        // below are still reapplied.
        if (this.currentTabBottomRadioButtonId != currentTabBottomRadioButtonId) {
            // Nothing to hide on the first call, when the current id is still 0.
            if (this.currentTabBottomRadioButtonId != 0) {
                Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                        .beginTransaction()
                        .hide(mFragmentSparseArray.get(this.currentTabBottomRadioButtonId))
                        .commit();
            }

            // Example: going from home to my hides HomeFragment and adds MineFragment; going back
            // to home hides MineFragment and shows the already added HomeFragment.
            if (mFragmentSparseArray.get(currentTabBottomRadioButtonId).isAdded()) {
                Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                        .beginTransaction()
                        .show(mFragmentSparseArray.get(currentTabBottomRadioButtonId))
                        .commit();
            } else {
                Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, mFragmentSparseArray.get(currentTabBottomRadioButtonId))
                        .commit();
            }

            this.currentTabBottomRadioButtonId = currentTabBottomRadioButtonId;

            // Publishes the selected tab id through a static field for code outside this fragment.
            ApplicationContext.groupBtnId = currentTabBottomRadioButtonId;
        }

        // The home tab gets a black bar and resumes its video; every other tab gets a white bar
        // and pauses it.
        if (currentTabBottomRadioButtonId == R.id.tab_home) {
            mTabRadioGroup.setBackground(context.getDrawable(R.color.colorBlack));
            startPlayVideo();
        } else {
            mTabRadioGroup.setBackground(context.getDrawable(R.color.colorWhite));
            stopPlayVideo();
        }

        ((MainActivity) Objects.requireNonNull(getActivity())).setViewPagerScroll(currentTabBottomRadioButtonId != R.id.tab_home);

        // Only the my tab lets the right menu drawer open by swiping; every other tab locks it
        // closed.
        if (currentTabBottomRadioButtonId == R.id.tab_my) {
            allowSlideMenu();
            drawer_layout.setDrawerRightEdgeSize(getActivity(), drawer_layout, 1);
        } else {
            noAllowSlideMenu();
        }

        switchStatusBarTheme(currentTabBottomRadioButtonId);
    }

    /**
     * 关闭菜单抽屉
     */
    public static boolean closeSlideMenu() {
        // Returns false after requesting the close whenever the layout exists and is visible, even
        // if the drawer was already closed; returns true only when there is no layout yet or it is
        // not shown.
        if (drawer_layout != null && drawer_layout.isShown()) {
            drawer_layout.closeDrawer(Gravity.RIGHT);
            return false;
        }

        return true;
    }

    /**
     * 打开菜单抽屉
     */
    public static void openSlideMenu() {
        drawer_layout.openDrawer(Gravity.RIGHT);
    }

    /**
     * 允许滑动打开菜单抽屉
     */
    public static void allowSlideMenu() {
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * 禁止滑动打开菜单抽屉（右侧）
     */
    public static void noAllowSlideMenu() {
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }

    /**
     * 释放播放的视频
     */
    public static void releasePlayVideo() {
        // Each video method looks up the player registered under MyApp.videoCategoryId as a string
        // tag and does nothing when none is registered.
        if (VideoViewManager.instance().get(String.valueOf(MyApp.videoCategoryId)) != null) {
            VideoViewManager.instance().releaseByTag(String.valueOf(MyApp.videoCategoryId));
        }
    }

    /**
     * 暂停播放的视频
     */
    public static void stopPlayVideo() {
        if (VideoViewManager.instance().get(String.valueOf(MyApp.videoCategoryId)) != null) {
            VideoViewManager.instance().get(String.valueOf(MyApp.videoCategoryId)).pause();
        }
    }

    /**
     * 恢复暂停的视频
     */
    public static void startPlayVideo() {
        if (VideoViewManager.instance().get(String.valueOf(MyApp.videoCategoryId)) != null) {
            VideoViewManager.instance().get(String.valueOf(MyApp.videoCategoryId)).resume();
        }
    }

    /**
     * 切换状态栏颜色
     */
    private void switchStatusBarTheme(int checkedId) {
        // Home and my use the dark status bar mode, strategy and message the light one; any other
        // id leaves it unchanged.
        switch (checkedId) {
            case R.id.tab_home:
            case R.id.tab_my:
                //设置状态栏深色浅字
                StatusBarUtil.setDarkMode(getActivity());
                break;
            case R.id.tab_strategy:
            case R.id.tab_message:
                //设置状态栏浅色深字
                StatusBarUtil.setLightMode(getActivity());
                break;
            default:
                break;
        }
    }
}
