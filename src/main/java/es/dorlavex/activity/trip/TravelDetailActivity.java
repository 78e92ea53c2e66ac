/*
 * Shows a travel plan's details in one of two modes chosen by the launching intent: a proposed
 * plan identified by tdi and tdp ids, or the plan behind an existing order identified by an order
 * id. init reads the extras, attaches the two RecyclerViews to their adapters, then fires one
 * request whose success callback fills the text views and adapter lists. In plan mode the bottom
 * bar stays visible, and confirming posts the tdi/tdp pair and opens the order detail screen for
 * the returned order id. The change-route button opens the modify screen with the same ids.
 */
package es.dorlavex.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.scenic.CustomizedRightAdapter;
import es.dorlavex.adapter.scenic.TravelPlanRouteAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.scenic.AffirmTravelDemandBean;
import es.dorlavex.bean.scenic.ScenicListBean;
import es.dorlavex.bean.scenic.TravelPlanBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.ValueOf;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 行程详情
 */
@ContentView(R.layout.activity_travel_detail)
public class TravelDetailActivity extends BaseActivity {
    /**
     * Intent extra keys shared by the start overloads and init; both sides must use the same
     * constant or init silently reads the 0/false defaults.
     */
    private static final String TRAVEL_TDI = "tdiId";
    private static final String TRAVEL_TDP = "tdpId";
    private static final String TRAVEL_ORDERID = "orderID";
    private static final String TRAVEL_ISORDER = "isOrder";


    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.include)
    LinearLayout llTitle;


    @ViewInject(R.id.rv_route)
    RecyclerView rv_route;
    @ViewInject(R.id.rv_place)
    RecyclerView rv_place;

    @ViewInject(R.id.tv_plan_date)
    TextView tv_plan_date;
    @ViewInject(R.id.tv_plan_days)
    TextView tv_plan_days;
    @ViewInject(R.id.tv_plan_place_s)
    TextView tv_plan_place_s;
    @ViewInject(R.id.tv_plan_place_e)
    TextView tv_plan_place_e;
    @ViewInject(R.id.tv_plan_num)
    TextView tv_plan_num;
    @ViewInject(R.id.tv_plan_budget)
    TextView tv_plan_budget;
    @ViewInject(R.id.tv_plan_price)
    TextView tv_plan_price;

    @ViewInject(R.id.tv_tips)
    TextView tv_tips;

    @ViewInject(R.id.cl_bottom)
    ConstraintLayout cl_bottom;

    /**
     * Both ids stay 0 in order mode because the order start overload never puts them in the
     * intent.
     */
    private int tdiId = 0;
    private int tdpId = 0;
    /**
     * Captured once when the activity object is constructed, so every request from this instance
     * sends the same user id.
     */
    private int userId = UserInfoUtil.getUserId();
    private TravelPlanRouteAdapter travelPlanRouteAdapter;
    private CustomizedRightAdapter customizedRightAdapter;
    // true when showing the plan of an existing order
    private boolean isOrder = false;
    /**
     * Stays 0 in plan mode, since only the order start overload supplies it.
     */
    private int orderId = 0;


    /**
     * Plan-mode entry; the isOrder extra is absent, so init falls back to false and loads by
     * tdpId.
     */
    public static void start(Context context, int tdiId, int tdpId) {
        Intent intent = new Intent(context, TravelDetailActivity.class);
        intent.putExtra(TRAVEL_TDI, tdiId);
        intent.putExtra(TRAVEL_TDP, tdpId);
        context.startActivity(intent);
    }


    /**
     * Order-mode entry; passing isOrder as false would make init request plan details with tdpId 0
     * instead.
     */
    public static void start(Context context,  int orderID, boolean isOrder) {
        Intent intent = new Intent(context, TravelDetailActivity.class);
        intent.putExtra(TRAVEL_ORDERID, orderID);
        intent.putExtra(TRAVEL_ISORDER, isOrder);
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
        tv_title.setText("行程详情");
        // Missing extras fall back to 0 or false, which is how init tells the two modes apart.
        tdiId = getIntent().getIntExtra(TRAVEL_TDI, 0);
        tdpId = getIntent().getIntExtra(TRAVEL_TDP, 0);
        isOrder = getIntent().getBooleanExtra(TRAVEL_ISORDER, false);
        orderId = getIntent().getIntExtra(TRAVEL_ORDERID, 0);

        // Adapters are created and attached before any request starts, because both success
        // callbacks call setNewInstance on them.
        travelPlanRouteAdapter = new TravelPlanRouteAdapter(this);
        rv_route.setLayoutManager(new LinearLayoutManager(context));
        rv_route.setAdapter(travelPlanRouteAdapter);

        customizedRightAdapter = new CustomizedRightAdapter();
        rv_place.setLayoutManager(new LinearLayoutManager(this));
        rv_place.setAdapter(customizedRightAdapter);

        // Order mode hides the bottom bar and loads by order id; plan mode keeps it and loads by
        // tdpId.
        if (isOrder) {
            cl_bottom.setVisibility(View.GONE);
            getOrderPlanDetail();
        } else {
            getPlanDetails();
        }


    }

    private void getOrderPlanDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId + "");
        map.put("user_id", userId + "");
        ScenicRequest.getOrderPlanDetail(context, map, new RequestObserver<TravelPlanBean>(context) {
            @Override
            public void onSuccess(TravelPlanBean travelPlanBean) {
                // A null body leaves every view as the layout defined it.
                if (travelPlanBean != null) {
                    // Example: start "2024-05-01" and end "2024-05-03" give "2024-05-01 -
                    // 2024-05-03"; a travel_day of 3 then shows as "共3日".
                    tv_plan_date.setText(travelPlanBean.getTravel_time_s() + " - " + travelPlanBean.getTravel_time_e());
                    tv_plan_days.setText("共" + travelPlanBean.getTravel_day() + "日");
                    tv_plan_place_s.setText(travelPlanBean.getDepart_city_name());
                    tv_plan_place_e.setText(travelPlanBean.getArrive_city_name());
                    // Example: 2 adults, 1 child and 0 aged give "成人 2 儿童1 老人0"; only the adult
                    // count has a space after its label.
                    tv_plan_num.setText("成人 " + travelPlanBean.getAdult_amount() + " 儿童" +
                            travelPlanBean.getChild_amount() + " 老人" + travelPlanBean.getAgedness_amount());
                    tv_plan_budget.setText(travelPlanBean.getEstimated_cost() + "元");
                    tv_plan_price.setText("¥" + ValueOf.toDoubleText(travelPlanBean.getPlan_price()));
                    tv_tips.setText(travelPlanBean.getDemand_comment());
                    List<TravelPlanBean.TravelDemandPlanDetailBean> travel_demand_plan_detail = travelPlanBean.getTravel_demand_plan_detail();
                    // A null or empty list skips the update, so the adapter keeps whatever it
                    // already held, which is nothing on first load.
                    if (travel_demand_plan_detail != null && travel_demand_plan_detail.size() > 0) {
                        travelPlanRouteAdapter.setNewInstance(travel_demand_plan_detail);
                        travelPlanRouteAdapter.notifyDataSetChanged();
                    }
                    List<ScenicListBean> scenic_list = travelPlanBean.getScenic_list();
                    if (scenic_list != null && scenic_list.size() > 0) {
                        customizedRightAdapter.setNewInstance(scenic_list);
                        customizedRightAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                // On failure only the message is toasted; the views keep their layout text.
                ToastUtils.showToastMsg(msg);
            }
        });


    }

    /**
     * Keyed by tdp_id instead of order_id. The price is appended as returned, with no formatting,
     * and neither tv_tips nor rv_place is filled, so the scenic list stays empty in this mode.
     */
    private void getPlanDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("tdp_id", tdpId + "");
        map.put("user_id", userId + "");
        ScenicRequest.getPlanDetails(context, map, new RequestObserver<TravelPlanBean>(context) {
            @Override
            public void onSuccess(TravelPlanBean travelPlanBean) {
                if (travelPlanBean != null) {
                    tv_plan_date.setText(travelPlanBean.getTravel_time_s() + " - " + travelPlanBean.getTravel_time_e());
                    tv_plan_days.setText("共" + travelPlanBean.getTravel_day() + "日");
                    tv_plan_place_s.setText(travelPlanBean.getDepart_city_name());
                    tv_plan_place_e.setText(travelPlanBean.getArrive_city_name());
                    tv_plan_num.setText("成人 " + travelPlanBean.getAdult_amount() + " 儿童" +
                            travelPlanBean.getChild_amount() + " 老人" + travelPlanBean.getAgedness_amount());
                    tv_plan_budget.setText(travelPlanBean.getEstimated_cost() + "元");
                    tv_plan_price.setText("¥" + travelPlanBean.getPlan_price());
                    List<TravelPlanBean.TravelDemandPlanDetailBean> travel_demand_plan_detail = travelPlanBean.getTravel_demand_plan_detail();
                    // Same empty-list rule as in order mode: nothing is replaced when the route
                    // list is null or empty.
                    if (travel_demand_plan_detail != null && travel_demand_plan_detail.size() > 0) {
                        travelPlanRouteAdapter.setNewInstance(travel_demand_plan_detail);
                        travelPlanRouteAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                ToastUtils.showToastMsg(msg);
            }
        });


    }

    /**
     * Posts the user id, the screen's tdiId and the tdp argument. On a non-null result it opens
     * the order detail screen for the returned order id; this screen stays in the back stack.
     */
    private void confirmTravelDemand(int tdp) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        map.put("tdi_id", tdiId + "");
        map.put("tdp_id", tdp + "");
        ScenicRequest.affirmTravelDemand(context, map, new RequestObserver<AffirmTravelDemandBean>(context, true) {
            @Override
            public void onSuccess(AffirmTravelDemandBean affirmTravelDemandBean) {
                if (affirmTravelDemandBean != null) {
                    int order_id = affirmTravelDemandBean.getOrder_id();
                    // The outer activity's context is used because plain context here would
                    // resolve inside the anonymous observer.
                    TravelOrderDetailActivity.start(TravelDetailActivity.this.context, order_id);
                }
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                ToastUtils.showToastMsg(msg);
            }
        });
    }


    /**
     * The annotation lists every view id routed to this handler; an id must appear there for its
     * case below to run.
     */
    @RxViewAnnotation({R.id.iv_back, R.id.tv_change_route, R.id.tv_confirm_route})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change_route:
                // Passes the ids this screen was opened with, so the modify screen works on the
                // same demand and plan.
                ModifyTravelActivity.start(context, tdiId, tdpId);
                break;
            case R.id.tv_confirm_route:
                // The request is sent only from the first listener; the second listener is empty,
                // so choosing it sends nothing.
                showConfirmBtnListener("确认行程方案吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmTravelDemand(tdpId);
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
