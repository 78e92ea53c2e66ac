/*
 * Shows one user's share posts, ten per page, with load-more, a like toggle and a comment sheet
 * for each item. init reads the user, wires the adapter's like and comment callbacks and loads
 * page 1. onLoadMore moves to the next page, and getDynamicInfo's callback replaces or appends
 * rows and ends paging from the server's page count. While the page is started, EventBus messages
 * either reload from page 1 ("UpdateDynamic", or the sticky "UpdatePublish") or write a new
 * comment count into the item whose comment sheet was opened last. mPage and pageCount are shared
 * by the loading, paging and event paths.
 */
package es.dorlavex.fragment.my;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.MyDynamicAdapter;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.mine.ShareMsgBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.BlankView;
import es.dorlavex.fragment.bottomsheet.CommentBottomFragment;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 分享动态
 */
@ContentView(R.layout.fragment_recycler)
public class DynamicFragment extends BaseFragment implements OnLoadMoreListener {
    /**
     * The page being requested. onLoadMore raises it, a successful response replaces it with the
     * server's page, a failed later page lowers it again, and both reload events reset it to 1.
     */
    private int mPage = 1;
    /**
     * Stays -1 until a non-empty response arrives; while it is -1, onLoadMore always fetches.
     */
    private int pageCount = -1;
    /**
     * 0 means no user, and getDynamicInfo then sends no request.
     */
    private int userId = 0;

    /**
     * The comment-count view of the item whose comment sheet was opened last; it is null until the
     * first comment tap, and count events update only this one view.
     */
    private TextView tvCommentView;

    @ViewInject(R.id.rv_center)
    RecyclerView rvCenter;
    private LinearLayoutManager paramManager;
    private MyDynamicAdapter dynamicAdapter;
    private BlankView mEmptyView;

    public DynamicFragment(int userId) {
        this.userId = userId;
        // Kept in the arguments too, so a page that the system recreates lists the same user.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        setArguments(args);
    }

    /** For the system to recreate the page; init reads the user back from its arguments. */
    public DynamicFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the page is stopped
        // are missed, except sticky ones, which arrive on the next registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsgBean event) {
        if (event.getEventMsg().equals("UpdateDynamic")) {
            mPage = 1;
            getDynamicInfo();
        } else if (event.getEventMsg().startsWith("ShareCommentNum")) {
            // the comment count follows the 15-character prefix
            if (event.getEventMsg().length() > 15 && tvCommentView !=null){
                // Example: "ShareCommentNum12" yields "12", which is parsed to 12 and passed
                // through Utils.numberFilter; the remainder must be a plain integer for
                // Integer.valueOf.
                tvCommentView.setText(""+Utils.numberFilter(Integer.valueOf(event.getEventMsg().substring(15))));
            }
        }


    }
    /**
     * Sticky, so an "UpdatePublish" posted before this page registered is still delivered in
     * onStart; removing it afterwards keeps it from reloading the list again on each later start.
     */
    @Subscribe( sticky = true,threadMode = ThreadMode.MAIN)
    public void updateDynamic(EventMsgBean event) {
        if (event != null && event.getEventMsg().equals("UpdatePublish")) {
            mPage = 1;
            getDynamicInfo();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler;
    }

    @Override
    protected void init() {
        // The argument replaces the field, so a page recreated through the no-argument constructor
        // still knows its user.
        if (getArguments() != null) userId = getArguments().getInt("userId");
        dynamicAdapter = new MyDynamicAdapter(getActivity(), userId);
        paramManager = new LinearLayoutManager(getContext());
        dynamicAdapter.setAnimationEnable(true);
        dynamicAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        dynamicAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        rvCenter.setLayoutManager(paramManager);
        rvCenter.setAdapter(dynamicAdapter);
        getDynamicInfo();

        initListener();
    }

    private void initListener() {
        // Every like tap sends type "1"; the state in the response decides whether the count goes
        // up or down.
        dynamicAdapter.onLikeClickListener = (itemBean, likeView) -> postShareLike("1",itemBean,likeView);

        dynamicAdapter.onCommentClickListener = (parentId, parentCommentNum, commentView) -> {
            // Stored so that a later "ShareCommentNum" event writes the new count into this item's
            // view.
            tvCommentView = commentView;
            new CommentBottomFragment(getContext(),10010 ,parentId,""+parentCommentNum).show(getFragmentManager(),"comment_dialog");
        };
    }

    private void postShareLike(String type, ShareMsgBean.ListBean itemBean, TextView likeView) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + UserInfoUtil.getUserId());
        params.put("type", type);
        params.put("msg_id", "" + itemBean.getShare_id());
        MineRequest.postShareLike(getContext(), params, new RequestObserver<Map<String, Integer>>(getContext()) {
            @Override
            public void onSuccess(Map<String, Integer> result) {
                if (result != null) {
                    // State 0 is handled as a removed like: the count drops by one but not below
                    // 0, and the label reads "赞" once it reaches 0. Example: count 1 gives label
                    // "赞" and count 0, count 5 gives "4", and any other state adds one.
                    if (result.get("state") == 0) {
                        likeView.setText((itemBean.getLike_count() - 1) <= 0 ? "赞" : (itemBean.getLike_count() - 1) + "");
                        itemBean.setLike_count((itemBean.getLike_count() - 1) <= 0 ? 0 : itemBean.getLike_count() - 1);
                        likeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mine_like,0,0,0);
                    } else {
                        likeView.setText((itemBean.getLike_count() + 1) + "");
                        itemBean.setLike_count(itemBean.getLike_count() + 1);
                        likeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mine_liked,0,0,0);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg("点赞失败");
            }
        });
    }

    private void getDynamicInfo() {
        // A user id of 0 stands for no user, so no request is sent.
        if (userId == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + UserInfoUtil.getUserId());
        // 从导游列表进入的游记页和自己游记页进入的 传参给后台时需要传同一个参数
        if (userId == UserInfoUtil.getUserId()) {
            // In both branches the value sent equals userId.
            params.put("other_user_id", UserInfoUtil.getUserId() + "");
        } else {
            params.put("other_user_id", userId + "");
        }
        params.put("page", "" + mPage);
        params.put("limit", "10");
        MineRequest.getShareMessage(getContext(), params, new RequestObserver<ShareMsgBean>(getContext()) {
            @Override
            public void onSuccess(ShareMsgBean msgBean) {
                if (msgBean != null && msgBean.getList() != null && msgBean.getList().size() > 0) {
                    // The server's page replaces mPage. Example: page 1 with pagecount 2 calls
                    // loadMoreComplete, so the next scroll fetches page 2, whose response calls
                    // loadMoreEnd.
                    mPage = msgBean.getPage();
                    pageCount = msgBean.getPagecount();
                    if (mPage == 1) {
                        dynamicAdapter.setNewInstance(msgBean.getList());
                    } else {
                        dynamicAdapter.addData(msgBean.getList());
                    }

                    if (mPage < pageCount) {
                        dynamicAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        dynamicAdapter.getLoadMoreModule().loadMoreEnd();
                    }

                } else {
                    // An empty response sets a new blank view and leaves the loaded rows and the
                    // load-more state as they are.
                    mEmptyView = new BlankView(getContext());
                    mEmptyView.showBlank("暂无动态，记录旅途的点点滴滴", R.mipmap.no_data_trends);
                    dynamicAdapter.setEmptyView(mEmptyView);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // 50001 is handled as "no data". A null message is not treated as 50001.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    mEmptyView = new BlankView(getContext());
                    mEmptyView.showBlank("暂无动态，记录旅途的点点滴滴", R.mipmap.no_data_trends);
                    dynamicAdapter.setEmptyView(mEmptyView);
                } else {
                    ToastUtils.showToastMsg(errorMsg);
                    // A failed later page steps mPage back and marks load-more as failed, so a
                    // retry asks for the same page again; a failed first page only shows the
                    // toast.
                    if (mPage > 1) {
                        mPage--;
                        dynamicAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        dynamicAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Example: pageCount 3 with mPage 3 ends paging without a request, while mPage 2 goes to 3
        // and page 3 is fetched.
        if (pageCount != -1 && mPage >= pageCount) {
            dynamicAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mPage++;
            getDynamicInfo();
        }
    }
}
