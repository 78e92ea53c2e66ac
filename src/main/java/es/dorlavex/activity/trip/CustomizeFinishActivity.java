/*
 * Shows one travel customization request and the plans offered for it, loaded by the id in the
 * launching intent. getTravelDemand is the single loading path: init and pull-to-refresh call it,
 * and a successful cancel calls it again with the id the server returns. Each successful load
 * fills the summary views, the scenic list and the plan list, and copies the same data into
 * travelDemandRequest, which the change-demand button hands to the editing screen. While the
 * request is less than a day old, a CountDownTimer counts down to one day after creation; it is
 * kept in a field so refresh and onDestroy can cancel it. Choosing a plan confirms it and opens
 * the resulting order.
 */
package es.dorlavex.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.scenic.CustomizedRightAdapter;
import es.dorlavex.adapter.scenic.TravelDemandPlanAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.scenic.AffirmTravelDemandBean;
import es.dorlavex.bean.scenic.ScenicListBean;
import es.dorlavex.bean.scenic.TravelDemandBean;
import es.dorlavex.bean.scenic.TravelDemandRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.DateUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.TimeUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Views come from the xUtils ContentView layout and the ViewInject fields; init uses them
 * directly, so it relies on injection having already run.
 */
@ContentView(R.layout.activity_customized)
public class CustomizeFinishActivity extends BaseActivity {

    /**
     * Intent extra key shared by start and init; if the two sides used different keys, init would
     * fall back to id 0.
     */
    private static final String TRAVEL_TDI = "TdiId";
    /**
     * Id of the customization request. The initial 1 is replaced in init by the intent extra, or
     * by 0 when the extra is absent, and may be replaced again by the id a cancel returns.
     */
    private int tdiId = 1;
    /**
     * Read once when the activity instance is created, so every request this screen sends uses
     * that value even if the stored user changes later.
     */
    private int userId = UserInfoUtil.getUserId();
    @ViewInject(R.id.cl_bottom)
    ConstraintLayout cl_bottom;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    @ViewInject(R.id.tv_travel_time)
    TextView tv_travel_time;
    @ViewInject(R.id.tv_travel_days)
    TextView tv_travel_days;
    @ViewInject(R.id.tv_travel_start)
    TextView tv_travel_start;
    @ViewInject(R.id.tv_travel_end)
    TextView tv_travel_end;
    @ViewInject(R.id.tv_travel_num)
    TextView tv_travel_num;
    @ViewInject(R.id.tv_notice)
    TextView tv_notice;
    @ViewInject(R.id.tv_travel_price)
    TextView tv_travel_price;
    @ViewInject(R.id.tv_travel_state)
    TextView tvTravelState;
    @ViewInject(R.id.rv_place)
    RecyclerView rvPlace;
    @ViewInject(R.id.rv_travel_plan)
    RecyclerView rv_travel_plan;

    @ViewInject(R.id.include4)
    LinearLayout llTitle;

    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;


    /**
     * Only one timer is referenced; each successful load that finds the request under a day old
     * replaces this reference with a new timer.
     */
    private CountDownTimer timer;
    private CustomizedRightAdapter customizedRightAdapter;
    private TravelDemandPlanAdapter travelDemandPlanAdapter;
    /**
     * Filled by each successful load and passed to PrivateCustomerActivity; before the first load
     * succeeds it is a freshly created, empty instance.
     */
    private TravelDemandRequest travelDemandRequest;
    /**
     * Creation time from the server; it is compared with TimeUtils.getCurrentTimeInLong() and
     * treated as milliseconds by the day arithmetic.
     */
    private long createTime = 0;


    /**
     * Opens this screen for the given request id, which init reads back under TRAVEL_TDI.
     */
    public static void start(Context context, int tdiId) {
        Intent intent = new Intent(context, CustomizeFinishActivity.class);
        intent.putExtra(TRAVEL_TDI, tdiId);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        tdiId = getIntent().getIntExtra(TRAVEL_TDI, 0);
        sfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        // The spinner is switched on before the first load, so the check at the top of
        // getTravelDemand finds it already running.
        sfRefresh.setRefreshing(true);
        travelDemandRequest = new TravelDemandRequest();
        customizedRightAdapter = new CustomizedRightAdapter();
        rvPlace.setLayoutManager(new LinearLayoutManager(context));
        rvPlace.setAdapter(customizedRightAdapter);

        travelDemandPlanAdapter = new TravelDemandPlanAdapter();
        rv_travel_plan.setLayoutManager(new LinearLayoutManager(context));
        rv_travel_plan.setAdapter(travelDemandPlanAdapter);

        // Both adapters are created above before loading starts and before initListener attaches
        // callbacks to the plan adapter.
        getTravelDemand();
        initListener();
    }

    private void initListener() {
        // A plan row's confirm action confirms that plan's id, while a tap on the row opens that
        // plan's detail for this request.
        travelDemandPlanAdapter.confirmPlan = i -> confirmTravelDemand(i);
        travelDemandPlanAdapter.setOnItemClickListener((adapter, view, i) -> {
            List<TravelDemandBean.TravelDemandPlanBean> data = travelDemandPlanAdapter.getData();
            // The click index is used directly, so this guard keeps an empty list from being
            // indexed.
            if (data != null && data.size() > 0) {
                int tdp_id = data.get(i).getTdp_id();
                TravelDetailActivity.start(context, tdiId, tdp_id);
            }
        });

        // The running countdown is cancelled first because a successful reload may start a new
        // timer; otherwise the old one would keep writing to tv_tips alongside it.
        sfRefresh.setOnRefreshListener(() -> {
            if (timer != null) {
                timer.cancel();
            }
            getTravelDemand();
        });

    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the timer no longer updates tv_tips after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    //倒计时
    private void getCountDownTime() {

        // The total duration passed is the time left until one day after creation, with a tick
        // every 1000 ms. The timer is held in a field so the refresh listener can cancel it.
        timer = new CountDownTimer(1000 * 60 * 60 * 24 - (TimeUtils.getCurrentTimeInLong() - createTime), 1000) {
            // Each tick splits the remaining milliseconds into days, hours, minutes and seconds.
            // For example, 5,025,000 ms gives 0 days, 1 hour (3,600,000), 23 minutes (1,380,000)
            // and 45 seconds. Days are only subtracted; the text shows hours, minutes and seconds.
            @Override
            public void onTick(long millisUntilFinished) {
                long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long min = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                long s = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000;
                tv_tips.setText("将在" + hour + "小时" + min + "分钟" + s + "秒内为您提供旅游行程方案");
            }

            @Override
            public void onFinish() {
                // When the day runs out, the tip switches to the same prompt used for older
                // requests and for state 2.
                tv_tips.setText("请查看您的行程方案");
            }
        };
        timer.start();
    }


    /**
     * 确定行程定制
     *
     * @param tdp_id 方案id
     */
    private void confirmTravelDemand(int tdp_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + userId);
        map.put("tdi_id", "" + tdiId);
        map.put("tdp_id", "" + tdp_id);

        // On success, the order id in the response opens the order detail; a null body does
        // nothing, and a failure shows the exception message.
        ScenicRequest.affirmTravelDemand(context, map, new RequestObserver<AffirmTravelDemandBean>(context, true) {
            @Override
            public void onSuccess(AffirmTravelDemandBean affirmTravelDemandBean) {
                if (affirmTravelDemandBean != null)
                    TravelOrderDetailActivity.start(context, affirmTravelDemandBean.getOrder_id());
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                ToastUtils.showToastMsg(e.getMessage());
            }
        });

    }


    /**
     * 取消定制请求
     */
    private void cancelTravelDemand() {

        Map<String, String> map = new HashMap<>();
        map.put("tdi_id", "" + tdiId);
        map.put("user_id", "" + userId);
        // The server answers with a map holding the request id to show next. That id replaces
        // tdiId and the screen reloads with it.
        ScenicRequest.cancelTravelDemand(context, map, new RequestObserver<Map<String, Integer>>(context, true) {
            @Override
            public void onSuccess(Map<String, Integer> stringIntegerMap) {
                if (stringIntegerMap != null) {
                    tdiId = stringIntegerMap.get("tdi_id");
                    ToastUtils.showToastMsg("取消成功");
                    getTravelDemand();
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                ToastUtils.showToastMsg(e.getMessage());
            }
        });
    }


    //获取定制详情
    private void getTravelDemand() {

        // Turns the spinner on only when it is not already running, as on the cancel path; init
        // and pull-to-refresh have already turned it on.
        if (!sfRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }

        Map<String, String> map = new HashMap<>();
        map.put("tdi_id", "" + tdiId);
        map.put("user_id", "" + userId);

        ScenicRequest.getTravelDemand(context, map, new RequestObserver<TravelDemandBean>(context) {
            @Override
            public void onSuccess(TravelDemandBean travelDemandBean) {
                if (travelDemandBean != null) {
                    // The spinner stops once data arrives. A state value outside 0 to 3 matches no
                    // branch, so the previous state label stays.
                    setSrlRefresh(false);
                    /**
                     *   定制状态  0 待接单  1 制作中   2 已上传方案  3 已结束
                     */
                    if (travelDemandBean.getTravel_demand_state() == 0) {
                        tvTravelState.setText("等待导游接单");
                    } else if (travelDemandBean.getTravel_demand_state() == 1) {
                        tvTravelState.setText("行程制作中");
                    } else if (travelDemandBean.getTravel_demand_state() == 2) {
                        tvTravelState.setText("行程方案已上传");
                        tv_tips.setText("请查看您的行程方案");
                    } else if (travelDemandBean.getTravel_demand_state() == 3) {
                        tvTravelState.setText("行程已完结");
                    }
                    // Age decides between the countdown and the final prompt. A request created 30
                    // hours ago gives 108,000,000 ms and day = 1, so no timer starts; one created
                    // 2 hours ago gives day = 0 and a countdown from about 22 hours.
                    createTime = travelDemandBean.getCreate_t();
                    long time = TimeUtils.getCurrentTimeInLong() - createTime;
                    long day = time / (1000 * 60 * 60 * 24);

                    // 创建不足一天时显示倒计时
                    if (day < 1) {
                        getCountDownTime();
                    } else {
                        tv_tips.setText("请查看您的行程方案");
                    }
                    // The summary fields come straight from the response: dates are formatted by
                    // DateUtil.postMonthDayWeek, and places join province and city names.
                    tv_travel_time.setText(DateUtil.postMonthDayWeek(travelDemandBean.getTravel_time_s_date()) + "-" + DateUtil.postMonthDayWeek(travelDemandBean.getTravel_time_e_date()));
                    tv_travel_days.setText("共" + travelDemandBean.getTravel_time_z() + "天");
                    tv_travel_start.setText(travelDemandBean.getDepart_province_name() + travelDemandBean.getDepart_city_name());
                    tv_travel_end.setText(travelDemandBean.getArrive_province_name() + travelDemandBean.getArrive_city_name());
                    tv_travel_num.setText("成人" + travelDemandBean.getAdult_amount() + " 老人" + travelDemandBean.getAgedness_amount() + " 儿童" + travelDemandBean.getChild_amount());
                    tv_travel_price.setText(travelDemandBean.getEstimated_cost() + "元");
                    tv_notice.setText(travelDemandBean.getDemand_comment());

                    List<ScenicListBean> scenic_list = travelDemandBean.getScenic_list();
                    if (scenic_list != null && scenic_list.size() > 0) {

                        // Every scenic item is flagged selected before it is shown and before the
                        // same list is stored in travelDemandRequest for the edit screen.
                        for (int i = 0; i < scenic_list.size(); i++) {
                            scenic_list.get(i).setSelect(true);
                        }

                        customizedRightAdapter.setNewInstance(scenic_list);
                        customizedRightAdapter.notifyDataSetChanged();

                        String scenic_id = "";
                        // Ids are prepended, so the string comes out in reverse order with a
                        // trailing comma: ids 3, 5, 7 build "7,5,3," and the trim below yields
                        // "7,5,3".
                        for (int i = 0; i < scenic_list.size(); i++) {
                            scenic_id = scenic_list.get(i).getScenic_id() + "," + scenic_id;
                        }

                        // Any non-empty list leaves a trailing comma, so this drops the last
                        // character.
                        if (scenic_id.contains(",")) {
                            scenic_id = scenic_id.substring(0, scenic_id.length() - 1);
                        }
                        travelDemandRequest.setScenicListBeans(scenic_list);
                        travelDemandRequest.setScenic_list(scenic_id);
                    }

                    List<TravelDemandBean.TravelDemandPlanBean> travel_demand_plan = travelDemandBean.getTravel_demand_plan();
                    // Once plans exist the bottom bar is hidden; nothing here makes it visible
                    // again, so it stays hidden across refreshes.
                    if (travel_demand_plan != null && travel_demand_plan.size() > 0) {
                        travelDemandPlanAdapter.setNewInstance(travel_demand_plan);
                        travelDemandPlanAdapter.notifyDataSetChanged();
                        cl_bottom.setVisibility(View.GONE);
                    }
                    // The rest of the request object mirrors the loaded fields, so the edit screen
                    // starts from the current values.
                    travelDemandRequest.setTd_id(travelDemandBean.getTdi_id());
                    travelDemandRequest.setUser_id(userId);
                    travelDemandRequest.setVideo_id(travelDemandBean.getVideo_id());
                    travelDemandRequest.setEstimated_cost(travelDemandBean.getEstimated_cost());
                    travelDemandRequest.setDepart_city_name(travelDemandBean.getDepart_city_name());
                    travelDemandRequest.setArrive_city_name(travelDemandBean.getArrive_city_name());
                    travelDemandRequest.setTravel_days(travelDemandBean.getTravel_time_z());
                    travelDemandRequest.setTravel_time_e(travelDemandBean.getTravel_time_e_date());
                    travelDemandRequest.setTravel_time_s(travelDemandBean.getTravel_time_s_date());
                    travelDemandRequest.setArrive_province_id(travelDemandBean.getArrive_province_id());
                    travelDemandRequest.setArrive_city_id(travelDemandBean.getArrive_city_id());
                    travelDemandRequest.setDepart_province_id(travelDemandBean.getDepart_province_id());
                    travelDemandRequest.setDepart_city_id(travelDemandBean.getDepart_city_id());
                    travelDemandRequest.setAdult_amount(travelDemandBean.getAdult_amount());
                    travelDemandRequest.setAgedness_amount(travelDemandBean.getAgedness_amount());
                    travelDemandRequest.setChild_amount(travelDemandBean.getChild_amount());
                    travelDemandRequest.setDemand_comment(travelDemandBean.getDemand_comment());
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                // A failure only shows a toast; the views keep whatever the last successful load
                // put there.
                ToastUtils.showToastMsg(e.getMessage());
            }
        });

    }


    /**
     * 设置刷新
     *
     * @param isRefresh
     */
    public void setSrlRefresh(boolean isRefresh) {
        // Changes the spinner only when its state differs, so a repeated call with the same value
        // does nothing.
        if (isRefresh) {
            if (!sfRefresh.isRefreshing()) {
                sfRefresh.setRefreshing(true);
            }
        } else {
            if (sfRefresh.isRefreshing()) {
                sfRefresh.setRefreshing(false);
            }
        }
    }


    /**
     * One xUtils Event handler serves the back, change-demand and cancel-demand buttons, branching
     * on the view id.
     */
    @Event(value = {R.id.iv_back, R.id.tv_change_demand, R.id.tv_cancel_demand})
    private void toBack(View view) {

        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;

            //变更旅游需求
            case R.id.tv_change_demand:
                // Hands the edit screen the request built from the last successful load, together
                // with true.
                PrivateCustomerActivity.start(context, travelDemandRequest, true);
                break;
            //取消旅游需求
            case R.id.tv_cancel_demand:
                // Cancelling asks for confirmation first: the first listener sends the cancel
                // request and the second does nothing.
                showConfirmBtnListener("确定取消旅行需求吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelTravelDemand();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;

        }

    }

}
