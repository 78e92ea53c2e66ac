/*
 * Shows one user's videos as a three-column grid, loaded from the server ten per page. init reads
 * the arguments, builds the adapter and the request, then fetches page 1; later pages come from
 * onLoadMore, and an "UpdateVideos" event received while the page is started reloads from page 1.
 * The request callback, onLoadMore and the item click handler share mPage, pageCount and
 * videoList. videoList is kept in step with the adapter rows, so a tapped position points at the
 * same video in PersonalVideoActivity.
 */
package es.dorlavex.fragment.my;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.activity.mine.dynamic.PersonalVideoActivity;
import es.dorlavex.activity.postvideo.DraftVideoActivity;
import es.dorlavex.adapter.video.DynamicVideoAdapter;
import es.dorlavex.api.request.GetMyProductionRequest;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.home.VideoBean;
import es.dorlavex.bean.mine.MyVideoBean;
import es.dorlavex.bean.postvideo.DraftVideoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.BlankView;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description:我的视频
 */
@ContentView(R.layout.fragment_recycler)
public class MyVideoFragment extends BaseFragment implements OnLoadMoreListener {
    @ViewInject(R.id.rv_center)
    RecyclerView rvCenter;
    BlankView blankView;
    private DynamicVideoAdapter dynamicVideoAdapter;
    private GridLayoutManager gm;
    private GetMyProductionRequest param;
    /**
     * Video beans in the same order as the adapter's rows; the tap handler passes the whole list
     * to PersonalVideoActivity with the tapped position.
     */
    private List<VideoBean.DataBean> videoList;
    /**
     * The page to request, or the last page loaded; a success sets it from the server's page
     * number, and a failed load-more steps it back by one.
     */
    private int mPage = 1;
    /**
     * Stays -1 until the first non-empty page arrives; onLoadMore reads -1 as "more pages may
     * exist".
     */
    private int pageCount = -1;
    private int userId = 0;

    /**
     * userId 0 means the viewer's own videos: the request falls back to the logged-in user.
     */
    public MyVideoFragment(int userId,String url) {
        this.userId = userId;
        this.shareUrl = url;
        // Kept in the arguments too, so a page that the system recreates lists the same videos.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putString("url", url);
        setArguments(args);
    }

    /** For the system to recreate the page; init reads the values back from its arguments. */
    public MyVideoFragment() {
    }

    /**
     * Passed to DynamicVideoAdapter in init; it is set by the constructor or restored from the
     * "url" argument.
     */
    private String shareUrl  ;

    @Override
    public void onStart() {
        super.onStart();
        // The page is registered only between onStart and onStop, so update events arrive only
        // while it is started; the isRegistered check avoids a second register, which EventBus
        // rejects.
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
    public void onMessageEvent(EventMsgBean msgBean) {
        if (msgBean.getEventMsg().equals("UpdateVideos")) {
            // Setting mPage to 1 before fetching makes the success path replace the rows and clear
            // videoList instead of appending.
            mPage = 1;
            getMyProduction();

        }
    }

    @Override
    protected void init() {
        // The arguments override the constructor fields, so a page recreated through the empty
        // constructor gets the same user and link.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
            shareUrl = getArguments().getString("url");
        }
        gm = new GridLayoutManager(getContext(), 3);
        videoList = new ArrayList<>();

        dynamicVideoAdapter = new DynamicVideoAdapter(shareUrl);
        dynamicVideoAdapter.setAnimationEnable(true);
        dynamicVideoAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        dynamicVideoAdapter.getLoadMoreModule().setOnLoadMoreListener(this);

        rvCenter.setLayoutManager(gm);
        rvCenter.setAdapter(dynamicVideoAdapter);

        // The first id is always the logged-in user; the second is whose videos to list, so with
        // userId 0 both are the logged-in user. The page size is fixed at 10, and the page is
        // overwritten on every fetch.
        param = new GetMyProductionRequest(UserInfoUtil.getUserId(), userId == 0 ? UserInfoUtil.getUserId() : userId, mPage, 10);

        getMyProduction();
        initListener();
    }

    private void initListener() {
        dynamicVideoAdapter.onVideoItemClick = new DynamicVideoAdapter.onVideoItemClick() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes videoList, which matches the adapter order because both are replaced
                // on page 1 and appended on later pages.
                PersonalVideoActivity.start(getContext(), pos, videoList);
            }

            @Override
            public void onClickDraft(List<DraftVideoBean> videoBeans) {
                // The draft list passed in is not used; the draft screen opens on its own.
                startActivity(new Intent(getContext(), DraftVideoActivity.class));
            }
        };

    }

    private void getMyProduction() {
        // With no user to list (a guest's own videos) no request is sent, so the list stays empty
        // and no blank view is shown.
        if (param.getUserId() == 0) {
            return;
        }
        // param is reused for every call, so the page has to be copied from mPage each time.
        param.setPage(mPage);
        MineRequest.getMyProduction(getContext(), param, new RequestObserver<BasePageBean<MyVideoBean>>(getContext()) {
            @Override
            public void onSuccess(BasePageBean<MyVideoBean> data) {
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    // The server's page number replaces the local one, so mPage follows what was
                    // actually returned.
                    mPage = data.getPage();
                    pageCount = data.getPagecount();
                    if (mPage == 1) {
                        dynamicVideoAdapter.setNewInstance(data.getData());
                        // Cleared after the adapter takes the new rows and before the addAll
                        // below, so after page 1 videoList holds only that page's videos.
                        videoList.clear();
                    } else {
                        dynamicVideoAdapter.addData(data.getData());
                    }
                    videoList.addAll(getVideoList(data.getData()));

                    // For example, page 2 of 3 leaves load-more open, while page 3 of 3 ends it
                    // and shows the footer's end state.
                    if (mPage < pageCount) {
                        dynamicVideoAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        dynamicVideoAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // Any empty or missing page, first or later, sets the blank view as the
                    // adapter's empty view; rows already shown stay as they are.
                    setBlankView();
                }
            }

            @Override
            public void onFailure(Throwable e, String information) {
                // A failure whose message is "50001" shows the blank view instead of a toast.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    setBlankView();
                } else {
                    ToastUtils.showToastMsg(information);

                    // Only load-more pages are rolled back. A failed page 3 puts mPage back to 2,
                    // so the next load-more asks for page 3 again; a failed page 1 only shows the
                    // toast.
                    if (mPage > 1) {
                        mPage--;
                        dynamicVideoAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        dynamicVideoAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    private void setBlankView() {
        // A new BlankView is built on each call and replaces any earlier empty view.
        BlankView view = new BlankView(getContext());
        view.showBlank("暂无视频，发布您的第一个旅途视频吧", R.mipmap.no_data_personal_center);
        dynamicVideoAdapter.setEmptyView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler;
    }

    @Override
    public void onLoadMore() {
        // For example, mPage 2 with pageCount 3 requests page 3; at mPage 3 the footer is ended
        // without a request.
        if (pageCount == -1 || mPage < pageCount) {
            mPage += 1;
            getMyProduction();
        } else {
            dynamicVideoAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Maps each item to its VideoBean.DataBean, keeping the order, and returns a new list each
     * call; empty input gives an empty list. The local name shadows the field, so the field is not
     * touched here.
     */
    public List<VideoBean.DataBean> getVideoList(List<MyVideoBean> myVideoBeans) {
        List<VideoBean.DataBean> videoList = new ArrayList<>();
        for (MyVideoBean bean : myVideoBeans) {
            videoList.add(bean.getVideoBean());
        }
        return videoList;
    }
}
