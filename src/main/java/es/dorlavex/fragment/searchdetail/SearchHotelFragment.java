/*
 * Shows hotel search results for one search text as a paged list with pull-to-refresh, load-more,
 * a sort panel and a level panel. init builds one request object, param, from the user id, text,
 * location and page. Every fetch goes through searchHotelData with that object, after a callback
 * has set its page or sort type. Each response may rebuild the filter bar and either replaces the
 * list on page 1 or appends a later page, with the server's page and page count deciding whether
 * more can load. The panels slide down from above and close again from the background view.
 */
package es.dorlavex.fragment.searchdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.searchdeatail.SearchHotelAdapter;
import es.dorlavex.adapter.searchdeatail.SearchHotelSortAdapter;
import es.dorlavex.api.request.SearchRequest;
import es.dorlavex.bean.request.SearchDetailHotelReqeust;
import es.dorlavex.bean.searchdetail.SearchDetailHotelBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;
import es.dorlavex.widget.spots.FlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Project: tourism
 *
 * Description:搜索结果-酒店
 */
@ContentView(R.layout.fragment_search_hotel)
public class SearchHotelFragment extends BaseSearchDetailFragment {

    private SearchHotelAdapter adapter;
    private SearchHotelSortAdapter sortAdapter;
    /**
     * One mutable request object reused for every call. The callbacks change its page or sort type
     * in place before each searchHotelData.
     */
    private SearchDetailHotelReqeust param;
    @ViewInject(R.id.v_line1)
    View line;

    @ViewInject(R.id.ll_filter)
    LinearLayout llFilter;
    @ViewInject(R.id.ll_sort)
    LinearLayout llSort;


    @ViewInject(R.id.tv_sort_type)
    TextView tvSortType;
    @ViewInject(R.id.iv_more_type)
    ImageView ivMoreType;
    @ViewInject(R.id.rv_sort_type)
    RecyclerView rvSortType;
    @ViewInject(R.id.v_bg)
    View vBg;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;

    @ViewInject(R.id.swf_refresh)
    SwipeRefreshLayout swfRefresh;

    @ViewInject(R.id.cl_level)
    ConstraintLayout clLevel;
    @ViewInject(R.id.tv_sort_level)
    TextView tvSortLevel;
    @ViewInject(R.id.iv_more_level)
    ImageView ivMoreLevel;

    @ViewInject(R.id.flow_level)
    private FlowLayout flowLevel;

    /**
     * page is the 1-based current page and is overwritten from each non-empty response. litmit is
     * the page size. pageCount stays -1 until a response reports the real count.
     */
    private int page = 1;
    private int litmit = 10;
    private int pageCount = -1;

    public SearchHotelFragment(String searchText) {
        super(searchText);
        // Kept in the arguments too, so a page that the system recreates searches the same text.
        Bundle args = new Bundle();
        args.putString("searchText", searchText);
        setArguments(args);
    }

    /** For the system to recreate the page; init reads the text back from its arguments. */
    public SearchHotelFragment() {
    }

    public static SearchHotelFragment newInstance(String searchText) {
        return new SearchHotelFragment(searchText);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a repeated onStart from registering twice, which EventBus
        // rejects with an exception.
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_hotel;
    }

    @Override
    protected void init() {
        // The argument value replaces whatever the constructor set, so a page recreated through
        // the empty constructor still has its text.
        if (getArguments() != null) searchText = getArguments().getString("searchText");
        swfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        swfRefresh.setOnRefreshListener(onRefreshListener);

        adapter = new SearchHotelAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        rvList.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        adapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());

        sortAdapter = new SearchHotelSortAdapter(sortTypeChangeListener);
        rvSortType.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        rvSortType.setAdapter(sortAdapter);

        // The location values come from the base class and may be null. page is 1 here, so the
        // first response replaces the list.
        param = new SearchDetailHotelReqeust(UserInfoUtil.getUserId(),searchText, longitude, latitude,
                1, 0, 0, 0, 0, page, litmit);
        searchHotelData();
    }

    private void searchHotelData() {
        SearchRequest.postHotel(getContext(), param, new RequestObserver<SearchDetailHotelBean>(getContext(),false) {

            @Override
            public void onSuccess(SearchDetailHotelBean bean) {
                // The spinner is stopped first, whatever the response contains.
                setSrlRefresh(false);
                if (bean != null){
                    if (bean.getFilter() != null){
                        llFilter.setVisibility(View.VISIBLE);
                        //初始化排序
                        if (bean.getFilter().getSortType() != null && bean.getFilter().getSortType().size()>0){
                            // The first option with state 1 sets the label and the selected id. If
                            // no option has state 1, the label keeps its previous text.
                            for (SearchDetailHotelBean.FilterDTO.SortTypeDTO sortTypeDTO : bean.getFilter().getSortType()){
                                if (sortTypeDTO.getState() == 1 ){
                                    tvSortType.setText(sortTypeDTO.getSortName());
                                    sortAdapter.setSortId(sortTypeDTO.getSortId());
                                    break;
                                }
                            }
                            sortAdapter.setNewInstance(bean.getFilter().getSortType());
                        }
                        //初始化等级
                        if (bean.getFilter().getLevelPrice() != null){
                            initLevelPanel(bean.getFilter().getLevelPrice());
                        }
                    }else {
                        llFilter.setVisibility(View.GONE);
                    }

                    // Server values drive paging. For example, page 2 of 3 appends and calls
                    // loadMoreComplete so more can load, while page 3 of 3 appends and calls
                    // loadMoreEnd.
                    if (bean.getHotel() != null && bean.getHotel().getList().size() > 0){
                        page = bean.getHotel().getPage();
                        pageCount = bean.getHotel().getPagecount();
                        if (page == 1){
                            adapter.setNewInstance(bean.getHotel().getList());
                        }else {
                            adapter.addData(bean.getHotel().getList());
                        }
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        if (page < pageCount){
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }else {
                        // A missing or empty hotel list shows the empty-data layout.
                        adapter.setEmptyView(R.layout.item_no_data_video);
                    }
                }
           }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                setSrlRefresh(false);
                // The check compares the exception's message, not errorMessage, with "50001". A
                // match is shown as the empty state with no toast.
                if ("50001".equalsIgnoreCase(e.getMessage())){
                    adapter.setEmptyView(R.layout.item_no_data_video);
                }else {
                    ToastUtils.showToastMsg(errorMessage);
                    // A failed load-more undoes the increment so that a retry asks for the same
                    // page. For example, load-more moves page from 2 to 3, the request fails, page
                    // goes back to 2, and the next attempt again requests 3.
                    if (page > 1){
                        page--;
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    //回调

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        // Load-more is turned off while page 1 reloads, so both requests cannot run together. A
        // successful response turns it back on.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        param.setPage(page);
        searchHotelData();
    };


    private OnLoadMoreListener onLoadMoreListener = () -> {
        // While pageCount is still -1, load-more is allowed because no limit is known yet.
        if (pageCount == -1 || page < pageCount){
            page++;
            param.setPage(page);
            searchHotelData();
        }else adapter.getLoadMoreModule().loadMoreEnd();
    };

    /**
     * A new sort resets paging to page 1 and starts the spinner itself, because no pull gesture
     * started it.
     */
    private SearchHotelSortAdapter.SortTypeChangeListener sortTypeChangeListener = searchDetailHotelSortBeanDto -> {
        tvSortType.setText(searchDetailHotelSortBeanDto.getSortName());
        param.setSortType(searchDetailHotelSortBeanDto.getSortId());
        page = 1;
        param.setPage(page);
        setSrlRefresh(true);
        searchHotelData();
    };

    @RxViewAnnotation({R.id.ll_sort,R.id.ll_sort_level,R.id.v_bg})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.ll_sort :
                // Opening one panel hides the other at once, without animation, and resets that
                // panel's arrow, so only one panel is ever shown. openSortPanel toggles, so a
                // second tap closes the panel.
                clLevel.setVisibility(View.GONE);
                ivMoreLevel.setImageResource(R.mipmap.ic_arrow_drop_down);
                openSortPanel(rvSortType, ivMoreType);
                break;
            case R.id.ll_sort_level:
                rvSortType.setVisibility(View.GONE);
                ivMoreType.setImageResource(R.mipmap.ic_arrow_drop_down);
                openSortPanel(clLevel,ivMoreLevel);
                break;
            case R.id.v_bg :
                //关闭当前展开的筛选面板
                if (rvSortType.getVisibility() == View.VISIBLE){
                    // openSortPanel on a visible panel closes it, so a tap on the background
                    // closes whichever panel is open.
                    openSortPanel(rvSortType, ivMoreType);
                }else if (clLevel.getVisibility() == View.VISIBLE){
                    openSortPanel(clLevel, ivMoreLevel);
                }
                break;
        }
    }

    private void setSrlRefresh(boolean isRefresh){
        // Same rule as in the scenic search page: the spinner changes only when the requested
        // state differs from the current one.
        if (isRefresh && !swfRefresh.isRefreshing()){
            swfRefresh.setRefreshing(true);
        }else if (!isRefresh && swfRefresh.isRefreshing()){
            swfRefresh.setRefreshing(false);
        }

    }

    private void initLevelPanel(SearchDetailHotelBean.FilterDTO.LevelPriceDTO levelPriceDTO){
        // With no level entries the method returns early and leaves the checkboxes from an earlier
        // response in place.
        if (null == levelPriceDTO.getLevel() || levelPriceDTO.getLevel().size() < 1){
            return;
        }
        // This runs on every response carrying level data, so flowLevel is cleared before the
        // checkboxes are added again.
        flowLevel.removeAllViews();
        for (int i = 0 ;i< levelPriceDTO.getLevel().size(); i++){
            // Each checkbox is inflated without a parent, so its layout params are set by hand. A
            // level with state 1 starts checked.
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.item_hotel_level_item, null);
            checkBox.setText(levelPriceDTO.getLevel().get(i).getName());
            checkBox.setChecked(levelPriceDTO.getLevel().get(i).getState() == 1);

            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Gaps of 7 dp to the right and 3 dp below space out the checkboxes in the flow.
            lp.rightMargin = SysUtils.dp2px(7);
            lp.bottomMargin = SysUtils.dp2px(3);
            checkBox.setLayoutParams(lp);
            flowLevel.addView(checkBox);
        }

    }

    /**
     * Toggles a panel. A hidden panel is made visible and slides from one full height above down
     * into place over 250 ms, and the background and the up arrow appear when the slide ends. A
     * visible panel hides the background at the start, slides up out of view, and is then set to
     * GONE with the down arrow.
     */
    private void  openSortPanel(View v, ImageView ivArrow){
        if (v.getVisibility() == View.GONE){
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(250);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    vBg.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.mipmap.ic_arrow_drop_up);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The panel is made visible before the animation starts so that it is drawn while it
            // slides in.
            v.setVisibility(View.VISIBLE);
            v.startAnimation(translateAnimation);
        }else {
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            translateAnimation.setDuration(250);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    vBg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.mipmap.ic_arrow_drop_down);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(translateAnimation);
        }
    };

    @Override
    public void refreshData() {
    }
}
