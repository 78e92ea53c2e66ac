/*
 * Shows a recommended-friends list and a paged user search in one screen, switching between them
 * through the mode field. Focusing the search box animates the input narrower and enters search
 * mode, and cancel animates it back and clears the search results. Searches share the page,
 * litmit, pageCount and searchText fields: submit and pull-to-refresh restart at page 1, and
 * load-more steps page forward, rolling it back if the request fails. A follow click from either
 * list posts the follow state and redraws the matching row of the adapter for the current mode.
 * The contact-friend entry opens the contacts screen when READ_CONTACTS is granted and otherwise
 * shows a dialog whose button requests that permission.
 */
package es.dorlavex.fragment.message;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.activity.message.ContactFriendActivity;
import es.dorlavex.activity.message.MyFriendActivity;
import es.dorlavex.adapter.message.ReferrFriendsAdapter;
import es.dorlavex.adapter.message.UserSearchAdapter;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.bean.request.GetFollowInfoRequest;
import es.dorlavex.bean.request.UserSearchRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;
import es.dorlavex.widget.message.FindContactFriendDialog;

import io.reactivex.Emitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 新朋友
 */
@ContentView(R.layout.fragment_new_friend)
public class NewFriendFragment extends BaseFragment implements
        ReferrFriendsAdapter.AdapterClickListener, UserSearchAdapter.AdapterClickListener, MyFriendActivity.StateChangeListener, OnLoadMoreListener {
    /**
     * Request code passed to ActivityCompat.requestPermissions when the contacts dialog's button
     * is pressed.
     */
    public static final int REQUST_CODE_PERMISSION = 101;
    public static String TAG = "NewFriendFragment";
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout srlRefresh;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    @ViewInject(R.id.cl_reffer_friend)
    ConstraintLayout clRefferFriend;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.srl_search_refresh)
    SwipeRefreshLayout srlSearchRefresh;
    @ViewInject(R.id.ll_search)
    LinearLayout llSearch;
    @ViewInject(R.id.ll_input)
    LinearLayout llInput;
    @ViewInject(R.id.rv_seach_list)
    RecyclerView rvSeachList;
    private ReferrFriendsAdapter adapter;
    private UserSearchAdapter userSearchAdapter;
    /**
     * Returned by getLayoutId, matching the layout named in the ContentView annotation.
     */
    private int layoutId = R.layout.fragment_new_friend;
    private final int MODE_REFEER = 1;
    private final int MODE_SEARCH = 2;
    /**
     * Holds a copy of the elements of the last non-empty recommended list; empty responses leave
     * it unchanged.
     */
    private List<MyFriendBean> dataList = new ArrayList<>();
    /**
     * Starts in recommended mode and only changes on the last frame of the switchSearchMode
     * animation.
     */
    private int mode = MODE_REFEER;
    /**
     * 1-based search page, overwritten by the page number the server returns on each successful
     * search.
     */
    private int page = 1;
    private int litmit = 20;
    /**
     * Stays -1 until a search succeeds, so onLoadMore cannot end loading before the server has
     * reported a page count.
     */
    private int pageCount = -1;
    /**
     * The last submitted keyword, not the live box text; refresh and load-more both search with
     * it.
     */
    private String searchText = null;

    @Override
    protected int getLayoutId() {
        return this.layoutId;
    }

    public static NewFriendFragment newInstance() {
        NewFriendFragment newFriendFragment = new NewFriendFragment();

        return newFriendFragment;
    }

    @Override
    protected void init() {
        // Must be set before hideSoftInput runs, since that method uses it without a null check.
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //最近新朋友
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(linearLayoutManager);
        adapter = new ReferrFriendsAdapter(this);
        rvList.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(reffeerRefreshListener);
        // The spinner is turned on here because getReffeerFriends starts loading without turning
        // it on itself.
        srlRefresh.setRefreshing(true);
        //搜索
        srlSearchRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        LinearLayoutManager searchLinearLayoutManager = new LinearLayoutManager(getContext());
        rvSeachList.setLayoutManager(searchLinearLayoutManager);
        userSearchAdapter = new UserSearchAdapter(this);
        // Only the search list pages; the recommended list is loaded in one request.
        userSearchAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        userSearchAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        rvSeachList.setAdapter(userSearchAdapter);
        srlSearchRefresh.setOnRefreshListener(searchRefreshListener);
        etSearch.setOnFocusChangeListener(onFocusChangeListener);
        etSearch.setOnEditorActionListener(onEditorActionListener);
        //被推荐的朋友
        getReffeerFriends(UserInfoUtil.getUserInfo().getUserId());
    }

    private View.OnFocusChangeListener onFocusChangeListener = (view, hasFocus) -> {
        // The mode check stops refocusing while already in search mode from starting a second
        // shrink animation.
        if (hasFocus && mode == MODE_REFEER) {
            switchSearchMode(true);
        }
    };

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            // Returning false for other actions or for empty text leaves them to default handling,
            // so the keyboard stays open after the prompt toast.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchText = etSearch.getText().toString();
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                if (TextUtils.isEmpty(searchText)) {
                    ToastUtils.showToastMsg("请输入用户名或手机号进行搜索");
                    return false;
                }
                postUserSearch(searchText);
                //隐藏键盘
                hideSoftInput();
                result = true;
            }
            return result;
        }
    };

    /**
     * Reloads the whole recommended list; no paging is involved.
     */
    private SwipeRefreshLayout.OnRefreshListener reffeerRefreshListener = () -> getReffeerFriends(UserInfoUtil.getUserId());

    private SwipeRefreshLayout.OnRefreshListener searchRefreshListener = () -> {
        // Refresh repeats the last submitted keyword, so text typed but not submitted is ignored.
        if (TextUtils.isEmpty(searchText)) {
            ToastUtils.showToastMsg("请输入用户名或手机号进行搜索");
            return;
        }
        page = 1;
        litmit = 20;
        postUserSearch(searchText);
    };

    private Disposable searchDispose;
    private Emitter<String> searchEmitter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchDispose != null) {
            searchDispose.dispose();
        }
    }

    private void getReffeerFriends(int userId) {
        UserRequest.getReferrFriends(getContext(), new GetFollowInfoRequest(userId), new RequestObserver<List<MyFriendBean>>(getContext(), false) {
            @Override
            public void onSuccess(List<MyFriendBean> myFriendBeans) {
                setSrlRefresh(false);
                // An empty or null response keeps whatever the adapter already shows and installs
                // the no-data layout.
                if (myFriendBeans != null && myFriendBeans.size() > 0) {
                    dataList.clear();
                    dataList.addAll(myFriendBeans);
                    // The adapter takes the server list itself, while dataList gets its own copy
                    // of the elements.
                    adapter.setNewInstance(myFriendBeans);
                } else {
                    //没有数据了
                    noData(true);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                // Error code 50001 is treated as an empty result and shows the no-data view
                // instead of a toast. A throwable without a message is handled like any other error.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    noData(true);
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                }
            }
        });
    }

    private void postUserSearch(String searchKeyword) {
        // Only the first page shows the pull spinner; later pages rely on the adapter's load-more
        // footer.
        if (page == 1 && !srlSearchRefresh.isRefreshing()) {
            setSrlSearchRefresh(true);
        }
        UserSearchRequest userSearchRequest = new UserSearchRequest(UserInfoUtil.getUserId(), searchKeyword, page, litmit);
        UserRequest.postUserSearch(getContext(), userSearchRequest, new RequestObserver<BasePageBean<MyFriendBean>>(getContext(), false) {
            @Override
            public void onSuccess(BasePageBean<MyFriendBean> myFriendBeanBasePageBean) {
                setSrlSearchRefresh(false);
                // Load-more is re-enabled on every success so paging works again after a failed or
                // ended page.
                userSearchAdapter.getLoadMoreModule().setEnableLoadMore(true);
                // A null response or null data shows the not-found view and leaves page and
                // pageCount unchanged.
                if (myFriendBeanBasePageBean == null || myFriendBeanBasePageBean.getData() == null || myFriendBeanBasePageBean.getData().size() < 0) {
                    userSearchAdapter.setEmptyView(getEmptyView());
                    return;
                }
                // The server's page numbers drive paging: with page 1 of pageCount 3 the footer
                // completes and onLoadMore asks for page 2, and on page 3 loadMoreEnd stops
                // further requests.
                page = myFriendBeanBasePageBean.getPage();
                pageCount = myFriendBeanBasePageBean.getPagecount();
                // Page 1 replaces the list, any later page is appended below the current rows.
                if (page == 1) {
                    userSearchAdapter.setNewInstance(myFriendBeanBasePageBean.getData());
                } else {
                    userSearchAdapter.addData(myFriendBeanBasePageBean.getData());
                }
                if (page < pageCount) {
                    userSearchAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    //加载完成
                    userSearchAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlSearchRefresh(false);
                // The same 50001 code means the search found nothing, so the list is emptied and
                // the "user not found" view is shown.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    userSearchAdapter.setNewInstance(null);
                    userSearchAdapter.setEmptyView(NewFriendFragment.this.getEmptyView());
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                    // A failed load-more rolls page back so a retry asks for the same page:
                    // requesting 3 fails, page returns to 2, and the next onLoadMore requests 3
                    // again.
                    if (page > 1) {
                        page -= 1;
                        userSearchAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        userSearchAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * The row updated is picked by mode when the response arrives, so position must index the
     * adapter that is showing at that moment.
     */
    public void postFollowState(int followUserId, final int position) {
        Map<String, Integer> maps = new HashMap<>();
        maps.put("user_id", UserInfoUtil.getUserId());
        maps.put("follow_user_id", followUserId);
        UserRequest.postFollowState(getContext(), maps, new RequestObserver<UserFollowStateBean>(getContext(), true) {
            @Override
            public void onSuccess(UserFollowStateBean myFriendBean) {
                if (myFriendBean != null) {
                    if (mode == MODE_REFEER)
                    {
                        // Only the returned state is copied into the item, and only that one row
                        // is redrawn.
                        adapter.getItem(position).setState(myFriendBean.getState());
                        adapter.notifyItemChanged(position);
                    } else if (mode == MODE_SEARCH) {
                        userSearchAdapter.getItem(position).setState(myFriendBean.getState());
                        userSearchAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.e(TAG, "onFailure:" + errorMsg);
                ToastUtils.showToastMsg(errorMsg);
            }
        });
    }

    @Override
    public void referrOnClick(int followUserId, int position) {
        postFollowState(followUserId, position);
    }

    @Override
    public void searchOnClick(int followUserId, int position) {
        postFollowState(followUserId, position);
    }


    @RxViewAnnotation({R.id.cl_contact_friend, R.id.tv_cancel})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel always hides the keyboard, but only collapses the layout when search mode
                // is active.
                clearForcus();
                if (mode == MODE_SEARCH) {
                    switchSearchMode(false);
                }
                break;
            case R.id.cl_contact_friend:
                // Opens the contacts screen or the permission dialog depending on the current
                // READ_CONTACTS grant.
                checkContactPemission();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Ends loading without a request once the last known page is reached, e.g. page 2 with
        // pageCount 2.
        if (pageCount != -1 && page >= pageCount) {
            userSearchAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            // A load-more before any keyword was submitted only shows the prompt and leaves page
            // unchanged.
            if (TextUtils.isEmpty(searchText)) {
                ToastUtils.showToastMsg("请输入用户名或手机号进行搜索");
                return;
            }
            // Page is advanced before the request; the failure path in postUserSearch undoes this
            // step.
            page += 1;
            postUserSearch(searchText);
        }
    }

    /**
     * Changes the spinner only when its state differs from the one asked for, so repeated calls
     * are harmless.
     */
    private void setSrlRefresh(boolean refreshing) {
        if (refreshing && !srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(true);
        } else if (!refreshing && srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
    }

    /**
     * Same state check as setSrlRefresh, applied to the search list's spinner.
     */
    private void setSrlSearchRefresh(boolean refreshing) {
        if (refreshing && !srlSearchRefresh.isRefreshing()) {
            srlSearchRefresh.setRefreshing(true);
        } else if (!refreshing && srlSearchRefresh.isRefreshing()) {
            srlSearchRefresh.setRefreshing(false);
        }
    }

    private void checkContactPemission() {
        // Without permission a dialog is shown first instead of asking the system directly.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            FindContactFriendDialog.newInstance(clictListener).show(getFragmentManager(), null);
        } else {
            startActivity(new Intent(getContext(), ContactFriendActivity.class));
        }
    }

    private FindContactFriendDialog.DialogClictListener clictListener = () ->
            ActivityCompat.requestPermissions(NewFriendFragment.this.getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, REQUST_CODE_PERMISSION);

    private void noData(boolean noData) {
        if (noData) {
            llSearch.setVerticalGravity(View.GONE);
            // Sets the no-data layout as the recommended adapter's empty view.
            adapter.setEmptyView(R.layout.item_no_data_msg_attention);
        } else {
            llSearch.setVerticalGravity(View.VISIBLE);
        }
    }

    /**
     * Soft keyboard manager, obtained in init.
     */
    private InputMethodManager mInputManager;//软键盘管理类

    private void switchSearchMode(boolean open) {
        // Animation starts from the input's current measured width, so it depends on the layout
        // having been drawn.
        int startWidth = llInput.getWidth();
        int width = SysUtils.dp2px(45.0F);
        // the input shrinks to make room for the cancel button while searching
        if (open) {
            width = -width;
        }
        final int stepWidth = width;
        // Animates an offset from 0 to about 45dp over 200 ms, e.g. a 300px input with a 135px
        // step shrinks to 165px when opening and grows back by 135px when closing.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, stepWidth);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(valueAnimator1 ->
                {
                    int temp = (int) valueAnimator1.getAnimatedValue();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llInput.getLayoutParams();
                    layoutParams.width = startWidth + temp;
                    llInput.setLayoutParams(layoutParams);
                    // Visibility and mode change only on the final frame, when the animated value
                    // equals the target offset; until then the old mode is still in effect.
                    if (temp == stepWidth) {
                        if (open) {
                            srlSearchRefresh.setVisibility(View.VISIBLE);
                            clRefferFriend.setVisibility(View.GONE);
                            mode = MODE_SEARCH;
                        } else {
                            clRefferFriend.setVisibility(View.VISIBLE);
                            srlSearchRefresh.setVisibility(View.GONE);
                            mode = MODE_REFEER;
                            // Closing drops the search rows so reopening starts empty, but
                            // searchText and page are kept.
                            userSearchAdapter.getData().clear();
                            userSearchAdapter.notifyDataSetChanged();
                        }
                    }
                }
        );
        valueAnimator.start();
    }

    @Override
    public void clearForcus() {
        etSearch.clearFocus();
        hideSoftInput();
    }

    public void hideSoftInput() {
        // Hides the keyboard using the search box's window token and no flags.
        mInputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    View getEmptyView() {
        // A new view is inflated on every call, using rvList only for layout parameters and not
        // attaching it.
        View v = getLayoutInflater().inflate(R.layout.item_no_data_msg_notice, rvList, false);
        TextView tvText = v.findViewById(R.id.tv_text);
        tvText.setText("很遗憾，未找到用户");
        return v;
    }
}
