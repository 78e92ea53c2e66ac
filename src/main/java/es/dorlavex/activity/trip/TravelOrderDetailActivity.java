/*
 * Shows one unpaid travel order and lets the user fill in contact details and travelers, then pay
 * for or cancel it. init reads the order id from the intent, sets up the traveler grid, and sends
 * the order-detail and protocol requests. The detail response fills the views, overwrites orderId
 * and orderAmount, and may start a countdown timer. Travelers picked in TravelerManageActivity
 * come back through onActivityResult and are added to orderTripIds, which addConsumeOrdersTrip
 * sends with the checked contact fields before it opens the pay screen. Reloads, whether by swipe
 * or after a cancel, go through getOrderDetail; the swipe path cancels the running timer first so
 * an old timer stops writing tv_pay_tips.
 */
package es.dorlavex.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dorlavex.R;
import es.dorlavex.activity.spots.SpotOrderPayActivity;
import es.dorlavex.activity.spots.TravelerManageActivity;
import es.dorlavex.adapter.spots.TripNameAdapter;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.ProtocolBean;
import es.dorlavex.bean.order.PostAuthConfirmOrderBean;
import es.dorlavex.bean.scenic.TravelOrderDetailBean;
import es.dorlavex.bean.scenic.TravelerInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.WebBottomFragment;
import es.dorlavex.utils.RegExUtil;
import es.dorlavex.utils.SpannableStringUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.TimeUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 景点品牌旅游产品订单详情
 */
@ContentView(R.layout.activity_travel_order_detail)
public class TravelOrderDetailActivity extends BaseActivity {
    /**
     * Loading spinner, switched on in init and switched off when a non-null detail response
     * arrives.
     */
    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;
    @ViewInject(R.id.include)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    //待支付订单数据
    @ViewInject(R.id.tv_pay_state)
    TextView tv_pay_state;
    @ViewInject(R.id.tv_pay_price)
    TextView tv_pay_price;
    @ViewInject(R.id.tv_travel_name)
    TextView tv_travel_name;
    @ViewInject(R.id.tv_travel_num)
    TextView tv_travel_num;
    @ViewInject(R.id.tv_travel_date)
    TextView tv_travel_date;
    @ViewInject(R.id.tv_pay_tips)
    TextView tv_pay_tips;
    @ViewInject(R.id.et_traveler_name)
    EditText et_traveler_name;
    @ViewInject(R.id.et_traveler_phone)
    EditText et_traveler_phone;
    @ViewInject(R.id.et_traveler_email)
    EditText et_traveler_email;
    @ViewInject(R.id.rv_travel_name)
    RecyclerView rv_travel_name;
    @ViewInject(R.id.rv_traveler_list)
    RecyclerView rv_traveler_list;
    @ViewInject(R.id.tv_protocal)
    TextView tv_protocal;


    private static final String TRAVEL_ORDER_ID = "orderId";
    private static final String TRAVEL_TDP_ID = "tdpId";


    /**
     * Starts as the intent extra (0 if absent), then is replaced by the id in each detail or
     * cancel response; every request below sends the current value.
     */
    private int orderId = 0;
    /**
     * Read once when the activity object is created, so every request from this instance sends the
     * same user id.
     */
    private int userId = UserInfoUtil.getUserId();
    /**
     * Amount from the latest detail response; it is handed to the pay screen after the contact
     * details are saved.
     */
    private double orderAmount = 0;
    /**
     * Comma-separated trip ids, newest first, each followed by a comma; only the 2030 result
     * writes to it, and the trailing comma is removed on submit.
     */
    private String orderTripIds = "";
    /**
     * Creation time of the order in epoch milliseconds, parsed from the create_t field of the
     * detail response.
     */
    private long createTime = 0L;

    /**
     * Made by getCountDownTime; it is cancelled on swipe refresh and in onDestroy so its ticks
     * stop updating tv_pay_tips.
     */
    private CountDownTimer timer;
    private TripNameAdapter tripNameAdapter;
    /**
     * Static, so the URL is shared by all instances and outlives this activity; it holds the first
     * protocol URL returned by getProtocols.
     */
    private static String PROTOCAL = "";

    /**
     * Puts only the order id in the intent, under the same key init reads back.
     */
    public static void start(Context mContext, int orderId) {
        Intent intent = new Intent(mContext, TravelOrderDetailActivity.class);
        intent.putExtra(TRAVEL_ORDER_ID, orderId);
        mContext.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void init() {

        StatusBarUtil.setPaddingSmart(this, llTitle);
        tv_name.setText("订单详情");


        //景点订单数据
        orderId = getIntent().getIntExtra(TRAVEL_ORDER_ID, 0);

        sfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        // The spinner is switched on before the first load, so getOrderDetail sees it already
        // refreshing and does not set it again.
        sfRefresh.setRefreshing(true);


        tripNameAdapter = new TripNameAdapter();
        // Traveler names are laid out four to a row.
        rv_travel_name.setLayoutManager(new GridLayoutManager(context, 4));
        rv_travel_name.setAdapter(tripNameAdapter);

        // The two requests do not wait on each other; the protocol URL is only read when the link
        // is clicked, so their reply order does not matter here.
        getOrderDetail();
        getProtocols();

        initListener();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled results and unknown request codes leave
        // the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Fills only the contact name and phone from the returned traveler; the email
                // field keeps its text.
                case 2031:
                    TravelerInfoBean travelerInfoBean = (TravelerInfoBean) data.getSerializableExtra("TravelerInfo");
                    et_traveler_name.setText(travelerInfoBean.getName());
                    et_traveler_phone.setText(travelerInfoBean.getMobile());
                    break;
                case 2030:
                    TravelerInfoBean travelerInfo = (TravelerInfoBean) data.getSerializableExtra("TravelerInfo");
                    // Prepends the new id, e.g. empty then trip 12 gives "12,", and a later trip
                    // 34 gives "34,12,".
                    orderTripIds = travelerInfo.getTrip_id() + "," + orderTripIds;

                    // Keeps the grid in step with orderTripIds, so the shown travelers match the
                    // ids that will be submitted.
                    tripNameAdapter.addData(travelerInfo);
                    tripNameAdapter.notifyDataSetChanged();


                    break;
            }
        }
    }

    private void initListener() {
        // getOrderDetail may start a new timer, so the old one is cancelled first so that only one
        // timer writes the pay tip.
        sfRefresh.setOnRefreshListener(() -> {
            if (timer != null) {
                timer.cancel();
            }
            getOrderDetail();
        });

        // The bottom sheet reads PROTOCAL at click time, so it uses whatever URL the protocol
        // request has stored by then.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebBottomFragment bottomFragment = new WebBottomFragment(PROTOCAL, "伴旅认证协议");
                bottomFragment.show(getSupportFragmentManager(), "相关政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Gives the link a fixed blue colour and no underline, overriding the default link
                // style.
                ds.setColor(Color.parseColor("#4582F6")); // set text color

                ds.setUnderlineText(false);
            }
        };

        // The link covers the text of spot_notice from index 16 to its end.
        SpannableStringUtils.textClickable(tv_protocal, getResources().getString(R.string.spot_notice), 16, getResources().getString(R.string.spot_notice).length(), clickableSpan);


    }


    /**
     * Changes the spinner only when the requested state differs from the current one, so repeated
     * calls do nothing.
     */
    public void setSrlRefresh(boolean start) {
        if (start && !sfRefresh.isRefreshing())
            sfRefresh.setRefreshing(true);
        else if (!start && sfRefresh.isRefreshing())
            sfRefresh.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks, which would otherwise keep setting text on this activity's views
        // after it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds and starts a one-second timer whose total length is createTime divided by 1000, in
     * milliseconds; each tick shows the remaining time as days, hours and minutes.
     */
    private void getCountDownTime() {
        timer = new CountDownTimer(createTime / 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Splits the remaining milliseconds, e.g. 90,061,000 gives 1 day, 3,661,000 left
                // gives 1 hour, and 61,000 left gives 1 minute; seconds are dropped.
                long day = l / (1000 * 60 * 60 * 24);
                long hour = (l - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long min = (l - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                tv_pay_tips.setText("剩余" + day + "天" + hour + "小时" + min + "分钟自动关闭");
            }

            @Override
            public void onFinish() {
                // Replaces the countdown text once the timer runs out.
                tv_pay_tips.setText("订单已完成");
            }
        };
        timer.start();
    }


    /**
     * Every view id listed in the annotation has a case in the switch below.
     */
    @RxViewAnnotation(value = {R.id.tv_confirm_order, R.id.tv_cancel_order, R.id.ll_contact, R.id.iv_back, R.id.tv_add_traveler, R.id.tv_edit_traveler, R.id.cl_travel_plan})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_travel_plan:
                // Opens the travel plan for the current order id.
                TravelDetailActivity.start(context, orderId, true);
                break;
            case R.id.tv_confirm_order:
                //写入订单联系人信息
                addConsumeOrdersTrip();
                break;
            case R.id.tv_cancel_order:
                //取消订单
                showConfirmBtnListener("确定取消订单?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelTravelOrder();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                break;
            case R.id.ll_contact:
                contactCustomerService();
                break;
            case R.id.tv_add_traveler:
                // The picked traveler comes back through onActivityResult.
                TravelerManageActivity.start(this);

                break;
            case R.id.tv_edit_traveler:
                TravelerManageActivity.startContact(this);

                break;
        }
    }

    /**
     * 保存伴旅订单信息
     */
    private void addConsumeOrdersTrip() {
        // Checks run in order (name, phone present, phone format, email present, email format);
        // the first failure shows a toast and returns before any request is sent.
        if (TextUtils.isEmpty(et_traveler_name.getText().toString())) {
            ToastUtils.showToastMsg("请填写联系人姓名");
            return;
        }

        if (TextUtils.isEmpty(et_traveler_phone.getText().toString())) {
            ToastUtils.showToastMsg("请填写联系人手机号");
            return;
        }

        if (!RegExUtil.checkPhone(et_traveler_phone.getText().toString())) {
            ToastUtils.showToastMsg("请填写正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(et_traveler_email.getText().toString())) {
            ToastUtils.showToastMsg("请填写联系人邮箱");
            return;
        }
        if (!RegExUtil.isEmail(et_traveler_email.getText().toString())) {
            ToastUtils.showToastMsg("请填写正确的邮箱");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + userId);
        params.put("order_id", "" + orderId);
        params.put("principal_name", et_traveler_name.getText().toString());
        params.put("principal_mobile", et_traveler_phone.getText().toString());
        params.put("principal_mail", et_traveler_email.getText().toString());
        // Removes the single trailing comma left by the prepend in onActivityResult, e.g. "34,12,"
        // becomes "34,12".
        if (orderTripIds.endsWith(",")) {
            orderTripIds = orderTripIds.substring(0, orderTripIds.length() - 1);
        }
        params.put("consume_orders_trip", orderTripIds + "");
        ScenicRequest.addConsumeOrdersTrip(context, params, new RequestObserver<TravelOrderDetailBean>(context) {
            @Override
            public void onSuccess(TravelOrderDetailBean travelOrderDetailBean) {
                // A null body does nothing; otherwise the pay screen opens with the order id and
                // the amount from the last detail load.
                if (travelOrderDetailBean != null) {
                    SpotOrderPayActivity.start(context, orderId, orderAmount);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg(errorMsg);

            }
        });
    }


    /**
     * 取消订单
     */
    private void cancelTravelOrder() {
        // Asks the server to cancel the current order; on success the screen reloads using the
        // order id from the response, so it shows the order's new state.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + userId);
        params.put("order_id", "" + orderId);
        ScenicRequest.cancelConsumeOrders(context, params, new RequestObserver<PostAuthConfirmOrderBean>(context) {
            @Override
            public void onSuccess(PostAuthConfirmOrderBean postAuthConfirmOrderBean) {

                if (postAuthConfirmOrderBean != null) {
                    orderId = postAuthConfirmOrderBean.getOrder_id();
                    getOrderDetail();
                }


            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg(e.getMessage());

            }
        });
    }

    /**
     * 获取协议
     */
    private void getProtocols() {
        CertifyRequest.getProtocol(context, new RequestObserver<List<ProtocolBean>>(context) {
            @Override
            public void onSuccess(List<ProtocolBean> postProtocolsBean) {
                // Uses the URL of the first entry only; a null or empty list leaves PROTOCAL
                // unchanged, and a failure shows a confirm dialog.
                if (postProtocolsBean != null && !postProtocolsBean.isEmpty()) {
                    PROTOCAL = postProtocolsBean.get(0).getNews_url();
                }

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                showConfirm(errorMsg);
            }
        });
    }


    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // The spinner is turned on only when it is not already running, e.g. on a reload after a
        // cancel.
        if (!sfRefresh.isRefreshing()) {
            setSrlRefresh(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + userId);
        params.put("order_id", "" + orderId);
        ScenicRequest.getTravelOrderDetail(context, params, new RequestObserver<TravelOrderDetailBean>(context) {
            @Override
            public void onSuccess(TravelOrderDetailBean travelOrderDetailBean) {
                if (travelOrderDetailBean != null) {
                    setSrlRefresh(false);
                    tv_pay_state.setText(travelOrderDetailBean.getPay_state_name());
                    tv_pay_price.setText(travelOrderDetailBean.getAmount() + "");
                    tv_travel_name.setText(travelOrderDetailBean.getPlan_name());
                    tv_travel_num.setText("出游人群：成人（" + travelOrderDetailBean.getAdult_amount() + "）" + "  儿童（" + travelOrderDetailBean.getChild_amount() + "） " + " 老人（" + travelOrderDetailBean.getAgedness_amount() + "）");
                    tv_travel_date.setText("出行日期：" + travelOrderDetailBean.getTravel_time_s());

                    et_traveler_name.setText(travelOrderDetailBean.getPrincipal_name());
                    et_traveler_phone.setText(travelOrderDetailBean.getPrincipal_mobile());
                    et_traveler_email.setText(travelOrderDetailBean.getPrincipal_mail());

                    // These overwrite the values that the pay screen and later requests use.
                    orderAmount = travelOrderDetailBean.getAmount();
                    orderId = travelOrderDetailBean.getOrder_id();
                    // createTime becomes the order's creation time in epoch milliseconds and
                    // drives the choice below.
                    Date date = TimeUtils.str2Date(travelOrderDetailBean.getCreate_t());
                    createTime = date.getTime();


                    // If the current time is past createTime a countdown starts; otherwise the pay
                    // tip shows the completed text.
                    if (TimeUtils.getCurrentTimeInLong() > createTime) {
                        getCountDownTime();
                    } else {
                        tv_pay_tips.setText("订单已完成");
                    }

                    // Each server trip becomes a TravelerInfoBean marked as selected and replaces
                    // the grid's data; a null or empty list leaves the grid unchanged, and
                    // orderTripIds is not touched here.
                    List<TravelOrderDetailBean.ConsumeOrderTrip> consumeOrderTrips = travelOrderDetailBean.getConsume_orders_trip();
                    if (consumeOrderTrips != null && consumeOrderTrips.size() > 0) {
                        List<TravelerInfoBean> travelerInfoBeans = new ArrayList<>();
                        for (int i = 0; i < consumeOrderTrips.size(); i++) {
                            TravelerInfoBean travelerInfoBean = new TravelerInfoBean();
                            travelerInfoBean.setName(consumeOrderTrips.get(i).getUser_name());
                            travelerInfoBean.setMobile(consumeOrderTrips.get(i).getUser_phone());
                            travelerInfoBean.setId_number(consumeOrderTrips.get(i).getId_number());
                            travelerInfoBean.setSelect(true);
                            travelerInfoBean.setTrip_id(consumeOrderTrips.get(i).getTrip_id());
                            travelerInfoBeans.add(travelerInfoBean);
                        }

                        tripNameAdapter.setNewInstance(travelerInfoBeans);
                        tripNameAdapter.notifyDataSetChanged();
                    }


                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg(e.getMessage());
            }
        });
    }


}
