/*
 * Shows a paged follow list in a swipe-to-refresh RecyclerView, and lets the signed-in user search
 * users from their own list. init chooses the source: getFocusList when the shown userId equals
 * the signed-in id, otherwise getOtherFocusList with the search bar hidden. Browse mode pages with
 * mPage and isLoadMore, 5 rows a request. Search mode pages with page and pageCount, 20 rows a
 * request, taken from the server's reply. The mode field, switched at the end of a width animation
 * on the input box, decides which pair onRefresh and onLoadMore use. A row click posts a
 * follow-state request and updates that one row in place.
 */
package es.dorlavex.fragment.my;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.AttentionStatusAdapter;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.bean.request.UserSearchRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.BlankView;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的粉丝关注list fragment
 */
@ContentView(R.layout.fragment_my_focus)
public class FocusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , AttentionStatusAdapter.AdapterClickListener, OnLoadMoreListener {
    @ViewInject(R.id.rv_focus)
    RecyclerView rvFocus;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout srlRefresh;
    @ViewInject(R.id.ll_search)
    LinearLayout llSearch;
    @ViewInject(R.id.ll_input)
    LinearLayout llInput;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    private AttentionStatusAdapter fansFocusAdapter;
    private LinearLayoutManager lm;
    /**
     * The user whose list is shown, compared with UserInfoUtil.getUserId() each time a list source
     * is chosen.
     */
    private int userId = 0;
    /**
     * Browse-mode page number, starting at 1; both list requests send it and step it back when a
     * later page fails.
     */
    private int mPage = 1;
    /**
     * Set when the last browse page returned rows; onLoadMore asks for another browse page only
     * while it is true.
     */
    private boolean isLoadMore = false;
    private BlankView mEmptyView;
    /**
     * Search-mode page number, overwritten by the page value in each successful search reply.
     */
    private int page=1;
    /**
     * Page count from the last search reply; -1 means no reply yet, so onLoadMore does not end
     * load-more early.
     */
    private int pageCount=-1;
    private String searchText;
    private final int MODE_REFEER = 1;
    private final int MODE_SEARCH = 2;
    /**
     * Starts in browse mode and moves to search mode only when the entry animation in
     * switchSearchMode finishes.
     */
    private int mode=MODE_REFEER;

    public FocusFragment(int userId) {
        this.userId = userId;
        // Kept in the arguments too, so a page that the system recreates lists the same user.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    /** For the system to recreate the page; init reads the user back from its arguments. */
    public FocusFragment() {
    }

    @Override
    protected void init() {
        if (getArguments() != null) userId = getArguments().getInt("userId");
        srlRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        fansFocusAdapter = new AttentionStatusAdapter(this);
        lm = new LinearLayoutManager(getContext());
        srlRefresh.setOnRefreshListener(this);
        // The spinner is on before the first request, so the page-1 checks in the list requests
        // find it already refreshing and leave it as is.
        srlRefresh.setRefreshing(true);
        fansFocusAdapter.setAnimationEnable(true);
        fansFocusAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // The adapter's load-more module calls onLoadMore on this fragment when the list needs its
        // next page.
        fansFocusAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        rvFocus.setLayoutManager(lm);
        rvFocus.setAdapter(fansFocusAdapter);

        // Only the signed-in user's own list offers the search input; for another user the bar is
        // hidden.
        if(userId==UserInfoUtil.getUserId()){
            getFocusList();	
        }else{
            getOtherFocusList();
            llSearch.setVisibility(View.GONE);
        }
        etSearch.setOnFocusChangeListener(onFocusChangeListener);
        // Focusing the input starts search mode, and the keyboard's search action runs the query.
        etSearch.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Acts only on the search action. Empty text shows a toast and returns false, leaving the
     * event unhandled. Otherwise page resets to 1 so the results replace the list, and the
     * keyboard is hidden.
     */
    private TextView.OnEditorActionListener onEditorActionListener=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchText = etSearch.getText().toString();
                if(TextUtils.isEmpty(searchText)){
                    ToastUtils.showToastMsg("请输入用户名或手机号进行搜索");
                    return false;
                }
                page = 1;
                postUserSearch(searchText);
                Utils.hideKeyBoard(getActivity());
                return true;
            }
            return false;
        }
    };
    /**
     * Only gaining focus while in browse mode switches modes; losing focus does nothing, so
     * leaving search mode is left to the cancel button.
     */
    private View.OnFocusChangeListener onFocusChangeListener=(v, hasFocus) -> {
        if(hasFocus){
            if(mode==MODE_REFEER){
                switchSearchMode(true);
            }
        }
    };

    /**
     * Requests 20 matches for the current page. On success the reply's page and pagecount replace
     * the local ones. Page 1 replaces the rows and later pages append. Example: a reply with page
     * 2 of 3 appends and keeps load-more open; page 3 of 3 calls loadMoreEnd.
     */
    private void postUserSearch(String keyword) {
        if (page == 1 && !srlRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }
        UserSearchRequest userSearchRequest=new UserSearchRequest(UserInfoUtil.getUserId(),keyword,page,20);
        UserRequest.postUserSearch(getContext(), userSearchRequest, new RequestObserver<BasePageBean<MyFriendBean>>(getContext(), false) {
            @Override
            public void onSuccess(BasePageBean<MyFriendBean> basePageBean) {
                setSrlRefresh(false);
                // Re-enabled on every success, before loadMoreComplete or loadMoreEnd sets the
                // footer state for this page.
                fansFocusAdapter.getLoadMoreModule().setEnableLoadMore(true);
                if (basePageBean != null && basePageBean.getData() != null && basePageBean.getData().size() >= 0) {
                    page = basePageBean.getPage();
                    pageCount = basePageBean.getPagecount();
                    if (page == 1) {
                        fansFocusAdapter.setNewInstance(basePageBean.getData());
                    } else {
                        fansFocusAdapter.addData(basePageBean.getData());
                    }
                    if (page<pageCount) {
                        fansFocusAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        fansFocusAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    setEmptyView();
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                setSrlRefresh(false);
                // The error code "50001" is handled as "no results" and shows the empty view, not
                // a toast. A throwable with a null message gets the toast.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    {
                        // The earlier query's rows go, so the empty view shows.
                        fansFocusAdapter.setNewInstance(null);
                        setEmptyView();
                    }
                } else {
                    ToastUtils.showToastMsg(msg);
                    // A failed later page steps page back. Example: page 3 fails and becomes 2, so
                    // the next onLoadMore increments it to 3 and retries the same page.
                    if (page > 1) {
                        page--;
                        fansFocusAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        fansFocusAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Sends the signed-in id and the target id, then writes the returned state into the row at
     * position and redraws only that row. The position comes from click time, so the reply assumes
     * the row still sits at that index.
     */
    private void postFollowState(int followId,int position){
        Map<String,Integer> map=new HashMap<>();
        map.put("user_id", UserInfoUtil.getUserId());
        map.put("follow_user_id",followId);
        UserRequest.postFollowState(getContext(), map, new RequestObserver<UserFollowStateBean>(getContext(), true) {
            @Override
            public void onSuccess(UserFollowStateBean userFollowStateBean) {
                if(userFollowStateBean!=null){
                    fansFocusAdapter.getItem(position).setState(userFollowStateBean.getState());
                    fansFocusAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                Log.e(TAG, "onFailure:"+msg );
                ToastUtils.showToastMsg(msg);
            }
        });
    }

    /**
     * Loads page mPage of userId's list, 5 rows a request. Rows on page 1 replace the list and
     * later pages append. An empty reply clears isLoadMore, ends load-more and sets the empty
     * view.
     */
    private void getFocusList() {
        if (mPage == 1 && !srlRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }
        final Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("page", mPage + "");
        map.put("limit", "5");

        MineRequest.getFollowInfo(getContext(), map, new RequestObserver<List<MyFriendBean>>(getContext()) {
            @Override
            public void onSuccess(List<MyFriendBean> data) {
                setSrlRefresh(false);
                if (data != null && data.size() > 0) {
                    if (mPage == 1) {
                        fansFocusAdapter.setNewInstance(data);
                    } else {
                        fansFocusAdapter.addData(data);
                    }
                    isLoadMore = true;
                    fansFocusAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    isLoadMore = false;
                    fansFocusAdapter.getLoadMoreModule().loadMoreEnd();
                    setEmptyView();
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                setSrlRefresh(false);
                isLoadMore = false;
                // Code 50001 on page 1 shows the empty view; on a later page it only ends
                // load-more, so rows already loaded stay.
                if ("50001".equalsIgnoreCase(ex.getMessage())) {
                    if (mPage == 1) {
                        setEmptyView();
                    } else {
                        fansFocusAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                    // A failed later page rolls mPage back and sets isLoadMore again, so the next
                    // scroll to the end requests the same page.
                    if (mPage > 1) {
                        mPage--;
                        isLoadMore = true;
                        fansFocusAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        fansFocusAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Pages the same way as getFocusList, but sends the signed-in id as user_id and the shown user
     * as other_user_id.
     */
    private void getOtherFocusList() {
        if (mPage == 1 && !srlRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }
        final Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfoUtil.getUserId() + "");
        map.put("other_user_id", userId + "");
        map.put("page", mPage + "");
        map.put("limit", "5");

        MineRequest.getOtherFollowInfo(getContext(), map, new RequestObserver<List<MyFriendBean>>(getContext()) {
            @Override
            public void onSuccess(List<MyFriendBean> data) {
                setSrlRefresh(false);
                if (data != null && data.size() > 0) {
                    if (mPage == 1) {
                        fansFocusAdapter.setNewInstance(data);
                    } else {
                        fansFocusAdapter.addData(data);
                    }
                    isLoadMore = true;
                    fansFocusAdapter.getLoadMoreModule().loadMoreComplete();
                } else {
                    fansFocusAdapter.getLoadMoreModule().loadMoreEnd();
                    setEmptyView();
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
                setSrlRefresh(false);
                isLoadMore = false;
                if ("50001".equalsIgnoreCase(ex.getMessage())) {
                    if (mPage == 1) {
                        setEmptyView();
                    } else {
                        fansFocusAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                    if (mPage > 1) {
                        mPage--;
                        isLoadMore = true;
                        fansFocusAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        fansFocusAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Animates llInput's width by SysUtils.dp2px(45) pixels over 200 ms: narrower on entering
     * search, back to its width on leaving. Example: if that call returns 135 and the input is 300
     * wide, entering ends at 165. mode changes only at the last frame, so the old mode holds
     * during the animation.
     */
    private void switchSearchMode(boolean flag){
        int width=llInput.getWidth();
        int end= SysUtils.dp2px(45.0F);
        if(flag)end=-end;
        ValueAnimator animator = ValueAnimator.ofInt(0,end);
        animator.setDuration(200);
        // A copy of end is needed because end is reassigned above, and the lambda can only capture
        // effectively final locals.
        int target=end;
        animator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) llInput.getLayoutParams();
            params.width=width+value;
            llInput.setLayoutParams(params);
            // The last animated value equals the end value, so this block runs once, at the final
            // frame.
            if(value==target){
                // Leaving search clears the rows, the query and mPage, then reloads the own list
                // from page 1.
                if(!flag){
                    fansFocusAdapter.getData().clear();
                    fansFocusAdapter.notifyDataSetChanged();
                    mode=MODE_REFEER;
                    etSearch.setText("");
                    searchText = null;
                    mPage = 1;
                    getFocusList();
                }else {
                    mode=MODE_SEARCH;
                }
            }
        });
        animator.start();
    }

    /**
     * Builds a new BlankView on each call and hands it to the adapter.
     */
    private void setEmptyView() {
        BlankView emptyView = new BlankView(getContext());
        emptyView.showBlank("暂无粉丝关注", R.mipmap.no_data_attention);
        fansFocusAdapter.setEmptyView(emptyView);
    }

    /**
     * Changes the spinner only when its state differs, so repeated calls with the same value do
     * nothing.
     */
    private void setSrlRefresh(boolean refresh) {
        if (refresh && !srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(true);
        } else if (!refresh && srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // In search mode with a query, refresh runs the query again from page 1, so later pages
        // add to its results; otherwise it reloads the browse list.
        mPage = 1;
        if(mode==MODE_SEARCH&&!TextUtils.isEmpty(searchText)){
            page = 1;
            postUserSearch(searchText);
        }else if(userId==UserInfoUtil.getUserId()){
            getFocusList();
        }else {
            getOtherFocusList();
        }

    }

    /**
     * Adapter callback for a row's follow action; position is the adapter index later used to
     * update that row.
     */
    @Override
    public void onClick(int user_id,int position) {
        postFollowState(user_id,position);
    }

    @Override
    public void onLoadMore() {
        // Search mode stops once page has reached pageCount and sends no request. Otherwise page
        // is incremented first, and postUserSearch rolls it back if the request fails.
        if(mode==MODE_SEARCH){
            if(pageCount!=-1&&page>=pageCount){
                fansFocusAdapter.getLoadMoreModule().loadMoreEnd();
                return;
            }
            if(TextUtils.isEmpty(searchText)){
                ToastUtils.showToastMsg("请输入用户名或手机号进行搜索");
                return;
            }
            page++;
            postUserSearch(searchText);
        }else {
            // Browse mode asks for the next page only while isLoadMore is set; otherwise it ends
            // load-more.
            if(isLoadMore){
                mPage++;
                if(userId==UserInfoUtil.getUserId()){
                    getFocusList();
                }else {
                    getOtherFocusList();
                }
            }else {
                fansFocusAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    /**
     * Bound through RxViewAnnotation to tv_cancel. It clears focus and hides the keyboard, then
     * leaves search mode if active, which reloads the browse list.
     */
    @RxViewAnnotation(R.id.tv_cancel)
    private void onClick(View view){
        if(view.getId()==R.id.tv_cancel){
            etSearch.clearFocus();
            Utils.hideKeyBoard(getActivity());
            if(mode==MODE_SEARCH){
                switchSearchMode(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_focus;
    }
}
