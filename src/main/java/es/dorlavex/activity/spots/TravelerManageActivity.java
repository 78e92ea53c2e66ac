/*
 * Lists the signed-in user's travelers in pages of 10 and lets the user pick one to return to the
 * caller. getTravelerInfoList sends user_id, page and limit to ScenicRequest.getTravelInfo, and
 * its callback replaces or appends rows and sets the load-more state. The pull-to-refresh and
 * load-more listeners set page before calling it. Row taps keep one selection in travelerInfoBean,
 * which Back, the back icon and the finish button put into a RESULT_OK intent under
 * "TravelerInfo". Adding and editing go through EditTravelerActivity, and a 1020 result that
 * carries a traveler reloads the list from page 1.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.TravelInfoAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.BasePageBean1;
import es.dorlavex.bean.scenic.TravelerInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_traveler_manage)
public class TravelerManageActivity extends BaseActivity {

    @ViewInject(R.id.include)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.rv_travel)
    RecyclerView rvTravel;
    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;
    private TravelInfoAdapter travelInfoAdapter;
    /**
     * Index of the last tapped row, used to clear its selection when another row is tapped.
     */
    private int oldPos = 0;
    private static final String TRAVEL_CONTACT = "contact";
    /**
     * The selected traveler; null means nothing is selected.
     */
    private TravelerInfoBean travelerInfoBean;

    /**
     * start and startContact differ only in request code (2030 against 2031), which lets the
     * caller tell their results apart.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TravelerManageActivity.class);
        activity.startActivityForResult(intent, 2030);
    }

    public static void startContact(Activity activity) {
        Intent intent = new Intent(activity, TravelerManageActivity.class);
        activity.startActivityForResult(intent, 2031);
    }

    /**
     * userId is the signed-in user's. pageCount stays -1 until the first successful response, which
     * lets load-more try fetching before any page count is known.
     */
    private int page = 1, pageCount = -1, userId = UserInfoUtil.getUserId(), tripId = 0;

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(context, llTitle);
        tvTitle.setText("出行人管理");
        rvTravel.setLayoutManager(new LinearLayoutManager(this));
        travelInfoAdapter = new TravelInfoAdapter();
        rvTravel.setAdapter(travelInfoAdapter);
        getTravelerInfoList();
        initListener();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onBackPressed() {
        // With no selection, a prompt asks for a traveler. Of the two listeners passed, the first
        // does nothing and the second calls super.onBackPressed, which leaves without setting a
        // result.
        if (travelerInfoBean == null) {
            showConfirmBtnListener("请选择出行人", v -> {
            }, (v -> {
                super.onBackPressed();
            }));
        } else {
            Intent intent = new Intent();
            intent.putExtra("TravelerInfo", travelerInfoBean);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request 1020 with RESULT_OK and a non-null TravelerInfo extra. data is
        // read only after the RESULT_OK check passes. page is reset and the rows are cleared so
        // the page-1 response replaces them.
        if (requestCode == 1020) {
            if (resultCode == RESULT_OK) {
                if (data.getSerializableExtra("TravelerInfo") != null) {
                    page = 1;
                    travelInfoAdapter.getData().clear();
                    getTravelerInfoList();
                    travelInfoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 请求出行人列表
     */
    private void getTravelerInfoList() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("page", page + "");
        map.put("limit", "10");
        ScenicRequest.getTravelInfo(context, map, new RequestObserver<BasePageBean1<TravelerInfoBean>>(context) {
            @Override
            public void onSuccess(BasePageBean1<TravelerInfoBean> response) {
                setSrlRefresh(false);
                // Turns load-more back on, because a pull-to-refresh turns it off before
                // requesting.
                travelInfoAdapter.getLoadMoreModule().setEnableLoadMore(true);
                // Null or empty data leaves the rows, page and pageCount unchanged, and no
                // load-more end or complete call is made.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    page = response.getPage();
                    pageCount = response.getPagecount();
                    if (page == 1) {
                        travelInfoAdapter.setNewInstance(response.getData());
                    } else {
                        travelInfoAdapter.addData(response.getData());
                    }
                    // Worked example: page 2 of 3 calls loadMoreComplete, so another page can
                    // load; page 3 of 3 calls loadMoreEnd.
                    if (page < pageCount) {
                        travelInfoAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        travelInfoAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                    travelInfoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                // A failure whose exception message equals "50001" returns at once, with no toast
                // and no page rollback.
                if ("50001".equalsIgnoreCase(e.getMessage())) {
                    return;
                }
                ToastUtils.showToastMsg(errorMsg);
                // On a later page, page is stepped back so the next load-more asks for the same
                // page again. For example, if page 3 fails, page returns to 2 and the retry
                // requests 3. A failure on page 1 leaves the list as it was.
                if (page > 1) {
                    page--;
                    travelInfoAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    travelInfoAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        // Load-more is disabled so it cannot fire while the refresh request is running; onSuccess
        // enables it again.
        travelInfoAdapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        getTravelerInfoList();
    };

    private OnLoadMoreListener onLoadMoreListener = () -> {
        // While pageCount is still -1 the page count is unknown, so a fetch is always tried. Once
        // it is known, page 2 of 2, for example, ends loading without a request.
        if (pageCount != -1 && page >= pageCount) {
            travelInfoAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            page++;
            getTravelerInfoList();
        }
    };

    private void initListener() {
        sfRefresh.setOnRefreshListener(onRefreshListener);
        travelInfoAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        // Single selection. The previously selected row is cleared, and tapping the selected row
        // again deselects it and clears travelerInfoBean. oldPos indexes the current data and is
        // skipped when the list has shrunk below it since the last tap.
        travelInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<TravelerInfoBean> list = travelInfoAdapter.getData();
            if (list != null && list.size() > 0) {
                if (oldPos != position && oldPos < list.size()) {
                    list.get(oldPos).setSelect(false);
                }
                if (list.get(position).isSelect()) {
                    list.get(position).setSelect(false);
                    travelerInfoBean = null;
                } else {
                    travelerInfoBean = list.get(position);
                    list.get(position).setSelect(true);
                }
                oldPos = position;
            }
            travelInfoAdapter.notifyDataSetChanged();
        });
        // The edit action opens EditTravelerActivity with the tapped item, while the add row at
        // rl_add_travel passes null.
        travelInfoAdapter.onEditTravelListener = (item) -> EditTravelerActivity.start(TravelerManageActivity.this, item);
    }


    /**
     * Changes the spinner only when its state differs from the requested one.
     */
    private void setSrlRefresh(boolean isRefresh) {
        if (isRefresh && !sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(true);
        } else if (!isRefresh && sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(false);
        }
    }

    @RxViewAnnotation({R.id.iv_back, R.id.rl_add_travel, R.id.tv_finish})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Same rule as onBackPressed, except this path calls finish directly.
                if (travelerInfoBean == null) {
                    showConfirmBtnListener("请选择出行人", v -> {
                    }, (v -> {
                        finish();
                    }));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("TravelerInfo", travelerInfoBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.rl_add_travel:
                EditTravelerActivity.start(TravelerManageActivity.this, null);
                break;
            case R.id.tv_finish:
                // The finish button requires a selection; without one it shows a toast and the
                // page stays open.
                if (travelerInfoBean == null) {
                    ToastUtils.showToastMsg("请选择出行人");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("TravelerInfo", travelerInfoBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
