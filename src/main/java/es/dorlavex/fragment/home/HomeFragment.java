/*
 * Loads the video category list from the server, moves three fixed names to the front and fills a
 * scroll picker with the category names in that order. Picking a position lazily creates one child
 * fragment per tab name inside containerFragment, hides them all and then shows the chosen one.
 * Playback follows the tab: the player stored in VideoViewManager under the previous
 * MyApp.videoCategoryId is paused, and the player for the new tab's category id is started. The
 * search icon opens search only for a logged-in user.
 */
package es.dorlavex.fragment.home;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import xyz.doikki.videoplayer.player.VideoViewManager;

import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.search.SearchActivity;
import es.dorlavex.api.request.VideoRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.home.CategoryBean;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.common.ScrollPickerView;
import es.dorlavex.widget.common.StringScrollPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {


    @ViewInject(R.id.tabPicker)
    private StringScrollPicker tabPicker;

    @ViewInject(R.id.iv_search)
    private ImageView ivSearch;

    private Vibrator vibrator;

    /**
     * Keyed by tab name, so each name gets at most one fragment, created the first time it is
     * selected; tabs with duplicate names share a fragment.
     */
    private HashMap<String, Fragment> fragmentList;
    private List<CategoryBean> categoryBeanList;
    private List<CategoryBean> tabListData;

    private MainActivity mainActivity;

    private int layoutId = R.layout.fragment_home;
    private String TAG = "HomeFragment";

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
        vibrator = (Vibrator) getContext().getSystemService(Service.VIBRATOR_SERVICE);
        getCategoryListData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stays null when the host is any other activity.
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    private void getCategoryListData() {
        VideoRequest.getCategoryList2(getContext(), new RequestObserver<List<CategoryBean>>(getContext()) {

            @Override
            public void onSuccess(List<CategoryBean> data) {
                Log.i(TAG, "onSuccess: 请求成功");
                // With an empty list the picker is never filled and fragmentList stays null.
                if (data.size() > 0) {
                    categoryBeanList = data;
                    tabListData = new ArrayList<>();
                    // sortTabDataList swaps inside data and returns the same list, so
                    // categoryBeanList and tabListData end up as one object in the sorted order.
                    tabListData = sortTabDataList(data);
                    initTab(tabListData);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                Log.i(TAG, "onFailure: " + e.getMessage());
                // The server's message is shown in a confirm dialog; the picker stays empty.
                showConfirm(msg);
            }
        });
    }


    public void initTab(List<CategoryBean> tab) {
        // Rebuilt on each call, so fragments from an earlier tab set are no longer tracked here.
        fragmentList = new HashMap<>();
        List<String> tabNames = new ArrayList<>();
        for (int i = 0; i < tab.size(); i++) {
            tabNames.add(tab.get(i).getCate_name());
        }
        // Names follow the order of tab, so a picker position indexes tabListData directly.
        tabPicker.setData(tabNames);
        tabPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                changeFragment();
            }
        });
        // After sorting, "推荐" is at index 0 if it exists; if names repeat, the last match is
        // selected, and with no match no position is set here.
        for (int i = 0; i < tab.size(); i++) {
            if (tabNames.get(i).equals("推荐")) {
                tabPicker.setSelectedPosition(i);
            }
        }
    }

    public void changeFragment() {
        int position = tabPicker.getSelectedPosition();
        Log.i(TAG, "changeFragment: " + position);
        String tabName = tabListData.get(position).getCate_name();

        // The "心愿清单" tab gets a WishListFragment, and every other name gets a VideoFragment2.
        if ("心愿清单".equals(tabName)) {
            if (!fragmentList.containsKey(tabName)) {
                fragmentList.put(tabName, new WishListFragment());
                // The containsKey check above means the add runs only on the first selection of a
                // name, so a fragment is never added twice.
                if (getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().add(R.id.containerFragment, Objects.requireNonNull(fragmentList.get(tabName))).commit();
                }
            }
        } else {
            if (!fragmentList.containsKey(tabName)) {
                fragmentList.put(tabName, new VideoFragment2());
                if (getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().add(R.id.containerFragment, Objects.requireNonNull(fragmentList.get(tabName))).commit();
                }
            }
        }

        // Every tracked fragment is hidden, the chosen one included; the show below is committed
        // after these hides, so only the chosen one stays visible.
        for (Map.Entry<String, Fragment> map : fragmentList.entrySet()) {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().hide(map.getValue()).commit();
            }
        }

        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().show(Objects.requireNonNull(fragmentList.get(tabName))).commit();
        }

        // Video tabs switch playback to the new category; the wish-list tab only pauses the old
        // player and sets the id to 0, so the next video tab pauses the key "0".
        if (!tabName.equals("心愿清单")) {
            //滑动界面时，停止播放上个视频
            getTargetTabId(tabName);
        } else {
            //心愿清单不是视频，不应该走视频播放器逻辑
            doVideoViewManagerAction(String.valueOf(MyApp.videoCategoryId), false);
            MyApp.videoCategoryId = 0;
        }
        MyApp.videoCategoryName = tabName;
    }

    /**
     * Pauses the previous category's player, looks up the cate_id whose name matches, then starts
     * that id's player; for example, going from id 5 to a tab with id 8 pauses "5" and starts "8".
     * If no name matches, the id is unchanged and the player that was just paused starts again; if
     * several match, the last one wins.
     */
    private void getTargetTabId(String tab) {
        //将之前的tabid对应的当前item视频停止播放
        doVideoViewManagerAction(String.valueOf(MyApp.videoCategoryId), false);
        for (int i = 0; i < categoryBeanList.size(); i++) {
            if (categoryBeanList.get(i).getCate_name().equals(tab)) {
                //视频播放的tabid为点击tab对应的id
                MyApp.videoCategoryId = categoryBeanList.get(i).getCate_id();
            }
        }
        //将点击tabid对应的当前item视频开始播放
        doVideoViewManagerAction(String.valueOf(MyApp.videoCategoryId), true);
    }


    /**
     * Players are keyed by the category id as a string; when nothing is registered under tabId,
     * the call does nothing.
     */
    public void doVideoViewManagerAction(String tabId, boolean start) {
        if (VideoViewManager.instance().get(tabId) != null) {
            if (start) {
                VideoViewManager.instance().get(tabId).start();
            } else {
                VideoViewManager.instance().get(tabId).pause();
            }
        }
    }

    @RxViewAnnotation(R.id.iv_search)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // A user id of 0 counts as logged out: the dialog's button sends the user to the
                // main screen instead of opening search.
                if (UserInfoUtil.getUserId() == 0) {
                    showConfirmBtnListener("请先登录", v -> ActivityCollectorUtil.toMain(getActivity()), null);
                } else {
                    startActivity(new Intent(getContext(), SearchActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves "推荐", "本地" and "心愿清单", in that order, to the front of the list, each into the next
     * free slot from index 0. A name that is missing is skipped.
     */
    public List<CategoryBean> sortTabDataList(List<CategoryBean> data) {
        int slot = 0;
        // Example: [A, 心愿清单, 推荐, B] — "推荐" is found at 2 and swapped to 0, giving [推荐, 心愿清单, A,
        // B]; "本地" is absent; "心愿清单" is found at slot 1 and swapped with itself, giving [推荐, 心愿清单,
        // A, B].
        for (String name : new String[]{"推荐", "本地", "心愿清单"}) {
            for (int i = slot; i < data.size(); i++) {
                CategoryBean bean = data.get(i);
                if (bean.getCate_name().equals(name)) {
                    Collections.swap(data, i, slot++);
                    break;
                }
            }
        }
        return data;
    }

    /**
     * Returns a new fragment with no arguments; all tab data comes from the request made in init.
     */
    public static HomeFragment getInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

}
