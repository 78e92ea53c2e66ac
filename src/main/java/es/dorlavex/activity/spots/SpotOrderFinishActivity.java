/*
 * Shows the detail screen of one scenic-spot order and lets the user start refunds or open a
 * travel-service bottom sheet from it. init reads the order id from the launching intent and
 * creates the list adapters. getOrderDetail then requests the order for the current user and fills
 * the ticket, guide, driver, cameraman, hotel and flight sections, making a section visible only
 * when the response has data for it. Refund taps open SpotRefundDetailActivity with the order id,
 * a list of order numbers and a last argument that differs by source: 1 for the guide button, 2
 * for drivers, 3 for hotels and 5 for cameramen. Travel dates, city and scenic ids saved from the
 * response feed the bottom sheet opened by tv_exclusive.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.AirTicketOrderAdapter;
import es.dorlavex.adapter.spots.OrderCameramanAdapter;
import es.dorlavex.adapter.spots.OrderDriverAdapter;
import es.dorlavex.adapter.spots.OrderHotelAdapter;
import es.dorlavex.adapter.spots.OrderTicketAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.scenic.AirportBean;
import es.dorlavex.bean.scenic.CameramanBean;
import es.dorlavex.bean.scenic.DriverBean;
import es.dorlavex.bean.scenic.GuideBean;
import es.dorlavex.bean.scenic.HotelBean;
import es.dorlavex.bean.scenic.SpotOrderDetailBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.spot.TravelServiceBottomFragment;
import es.dorlavex.utils.DateUtil;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.ValueOf;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound through xUtils' ContentView, and each ViewInject field below is looked up by
 * id in that layout; init and the response handler use these fields directly.
 */
@ContentView(R.layout.activity_spot_order_finish_detail)
public class SpotOrderFinishActivity extends BaseActivity {

    @ViewInject(R.id.rv_ticket_list)
    RecyclerView rvTicket;
    @ViewInject(R.id.rv_driver)
    RecyclerView rvDriver;
    @ViewInject(R.id.rv_cameraman)
    RecyclerView rvCameraman;
    @ViewInject(R.id.rv_hotel)
    RecyclerView rvHotel;
    @ViewInject(R.id.rv_air_ticket)
    RecyclerView rvAirTicket;
    @ViewInject(R.id.rv_travel)
    RecyclerView rvTravel;
    @ViewInject(R.id.iv_header)
    ImageView ivGuideHead;
    @ViewInject(R.id.tv_person_name)
    TextView tvGuideName;
    @ViewInject(R.id.tv_person_dec)
    TextView tvGuideDec;
    @ViewInject(R.id.tv_grade)
    TextView tvGuideGrade;
    @ViewInject(R.id.tv_price)
    TextView tvGuidePrice;
    @ViewInject(R.id.tv_amount)
    TextView tvAmount;
    @ViewInject(R.id.tv_book_date)
    TextView tvGuideBookDate;
    @ViewInject(R.id.tv_person)
    TextView tvPerson;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_spot_name)
    TextView tvSpotName;
    @ViewInject(R.id.tv_refund_order)
    TextView tvRefundOrder;
    @ViewInject(R.id.tv_use_day)
    TextView tvUseDay;
    @ViewInject(R.id.tv_travel_name)
    TextView tvTravelName;
    @ViewInject(R.id.tv_travel_phone)
    TextView tvTravelPhone;
    @ViewInject(R.id.tv_travel_days)
    TextView tvTravelDays;
    /**
     * Made visible only when the response holds exactly one guide.
     */
    @ViewInject(R.id.cl_guide)
    ConstraintLayout clGuide;
    @ViewInject(R.id.include)
    LinearLayout llTitle;
    /**
     * Made visible, with tvOrderPrice and tvRefundOrder, only when pay_state equals 1.
     */
    @ViewInject(R.id.cl_finish_order)
    ConstraintLayout clFinish;

    @ViewInject(R.id.tv_order_price)
    TextView tvOrderPrice;
    @ViewInject(R.id.cl_air_plane)
    ConstraintLayout clAirPlane;
    @ViewInject(R.id.tv_travel_num)
    TextView tvTravelNum;
    @ViewInject(R.id.tv_enter_date)
    TextView tvEnterDate;

    private OrderTicketAdapter orderTicketAdapter;
    private OrderDriverAdapter orderDriverAdapter;
    private OrderCameramanAdapter orderCameramanAdapter;
    private OrderHotelAdapter orderHotelAdapter;
    private AirTicketOrderAdapter airTicketOrderAdapter;

    /**
     * Stays 0 if the launching intent carries no "spotOrderId" extra, and 0 is then sent as
     * order_id.
     */
    private int orderId = 0;
    /**
     * Filled only from the single-guide branch; without it the guide refund button sends a
     * one-element list holding "".
     */
    private String orderGuideNum = "";

    /**
     * Read once when the activity object is constructed, so every request from this instance uses
     * that user id.
     */
    private int userId = UserInfoUtil.getUserId();

    /**
     * These five values keep their empty or zero defaults until a response with data arrives, and
     * tv_exclusive passes whatever they hold at tap time.
     */
    private String startTime = "";
    private String leaveTime = "";
    private String spotCityName = "";
    private int spotCityId = 0;
    private int scenicId = 0;

    /**
     * The extra key must match the one read in init, or orderId falls back to 0.
     */
    public static void start(Activity activity, int spotOrderId) {
        Intent intent = new Intent(activity, SpotOrderFinishActivity.class);
        intent.putExtra("spotOrderId", spotOrderId);
        activity.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void init() {
        // tvName is the title text inside the included header that gets the status-bar padding.
        StatusBarUtil.setPaddingSmart(context, llTitle);
        tvName.setText("订单详情");

        orderId = getIntent().getIntExtra("spotOrderId", 0);

        orderTicketAdapter = new OrderTicketAdapter();
        rvTicket.setLayoutManager(new LinearLayoutManager(this));
        rvTicket.setAdapter(orderTicketAdapter);

        orderDriverAdapter = new OrderDriverAdapter();
        rvDriver.setAdapter(orderDriverAdapter);
        rvDriver.setLayoutManager(new LinearLayoutManager(this));

        orderCameramanAdapter = new OrderCameramanAdapter();
        rvCameraman.setLayoutManager(new LinearLayoutManager(this));
        rvCameraman.setAdapter(orderCameramanAdapter);

        orderHotelAdapter = new OrderHotelAdapter();
        rvHotel.setAdapter(orderHotelAdapter);
        rvHotel.setLayoutManager(new LinearLayoutManager(this));

        airTicketOrderAdapter = new AirTicketOrderAdapter();
        rvAirTicket.setAdapter(airTicketOrderAdapter);
        rvAirTicket.setLayoutManager(new LinearLayoutManager(this));

        // The request is asynchronous, so the sections stay in their layout state until onSuccess
        // runs; the listeners below only assign adapter fields and do not depend on the response.
        getOrderDetail();

        initListener();
    }

    /**
     * Driver and cameraman callbacks receive one order number and wrap it in a new list, while the
     * hotel callback already receives a list and passes it through; all three use the orderId read
     * in init.
     */
    private void initListener(){
        orderDriverAdapter.refundOrder = orderNum -> {
            List<String> list = new ArrayList<>();
            list.add(orderNum);
            SpotRefundDetailActivity.start(context,true,orderId,list,2);
        };
        orderCameramanAdapter.refundOrder = orderNum -> {
            List<String> list = new ArrayList<>();
            list.add(orderNum);
            SpotRefundDetailActivity.start(context,true,orderId,list,5);
        };
        orderHotelAdapter.refundOrder = list -> SpotRefundDetailActivity.start(context,true,orderId,list,3);

    }

    private void getOrderDetail() {
        // Both parameters are ints, so the map is typed Integer.
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("order_id", orderId);

        ScenicRequest.getPlaceOrder(context, map, new RequestObserver<SpotOrderDetailBean>(context, true) {
            @Override
            public void onSuccess(SpotOrderDetailBean bean) {
                if (bean != null) {
                    // Any other pay_state leaves the finish panel and refund button at their
                    // layout visibility.
                    if (bean.getPay_state() == 1) {
                        clFinish.setVisibility(View.VISIBLE);
                        tvOrderPrice.setText("¥" + bean.getAmount());
                        tvRefundOrder.setVisibility(View.VISIBLE);
                    }

                    SpotOrderDetailBean.ScenicBean scenic = bean.getScenic();
                    if (scenic != null) {
                        tvSpotName.setText(scenic.getScenic_name());
                        tvEnterDate.setText(scenic.getBussine_time());

                        List<SpotOrderDetailBean.TicketBean> ticket = scenic.getTicket();
                        if (ticket != null && ticket.size() > 0) {
                            // Only the first ticket's date is shown: its book_date, then the
                            // weekday from DateUtil.getOneDayWeek for that date, then the fixed
                            // "(当前有效)" suffix.
                            tvUseDay.setText(ticket.get(0).getBook_date() + DateUtil.getOneDayWeek(ticket.get(0).getBook_date()) + "(当前有效)");
                            // All tickets still go to the adapter, even though the date line uses
                            // only the first.
                            orderTicketAdapter.setNewInstance(ticket);
                        }

                        // Saved for the bottom sheet; if scenic is null they keep their previous
                        // values.
                        spotCityId = scenic.getCity_id();
                        spotCityName = scenic.getCity_name();
                        scenicId = scenic.getScenic_id();
                    }

                    startTime = bean.getTravel_time_start();
                    leaveTime = bean.getTravel_time_end();
                    tvPerson.setText("人数：" + bean.getTravel_people() + "人");
                    tvTravelDays.setText(bean.getTravel_time_start() + "~" + bean.getTravel_time_end());

                    List<GuideBean> guide = bean.getGuide();
                    // Zero guides or more than one leave clGuide and the guide fields untouched,
                    // so orderGuideNum is not set.
                    if (guide != null && guide.size() == 1) {
                        clGuide.setVisibility(View.VISIBLE);

                        GuideBean bean1 = guide.get(0);
                        tvGuideName.setText(bean1.getGuide_name());
                        ImageUtils.displayImageDetail(ivGuideHead, bean1.getGuide_photo());
                        tvGuideDec.setText(bean1.getGuide_description());
                        // An is_auth of 0 clears the compound drawables; any other value puts the
                        // authentication icon at the text's right end.
                        if (bean1.getIs_auth()==0){
                            tvGuideGrade.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        }else {
                            tvGuideGrade.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_msg_authentication,0);
                        }
                        orderGuideNum = bean1.getOrder_num();
                        // Concatenating with "" keeps setText from receiving a non-string value.
                        tvGuideGrade.setText("" + bean1.getAppraise());
                        tvGuidePrice.setText("¥" + ValueOf.toInt(Double.valueOf(bean1.getConsum())));
                        tvGuideBookDate.setText(bean1.getWork_days() + "·共" + bean1.getService_days() + "天");

                        // The adult/children line in the header is written only in this
                        // single-guide branch; drivers and cameramen get their own copy through
                        // setTravelNum.
                        tvTravelNum.setText(bean.getTravel_adult() + "成人 " + bean.getTravel_children() + "儿童");

                    }

                    List<DriverBean> dirver = bean.getDirver();
                    if (dirver != null && dirver.size() > 0) {
                        rvDriver.setVisibility(View.VISIBLE);

                        // The travel label and pay state are set before setNewInstance, so rows
                        // bound from the new list already see them.
                        orderDriverAdapter.setTravelNum(bean.getTravel_adult() + "成人 " + bean.getTravel_children() + "儿童");

                        orderDriverAdapter.setOrderState(bean.getPay_state());
                        orderDriverAdapter.setNewInstance(dirver);

                        // notifyDataSetChanged rebinds every row once more after the adapter state
                        // has been set.
                        orderDriverAdapter.notifyDataSetChanged();
                    }

                    List<CameramanBean> cameraman = bean.getCameraman();
                    if (cameraman != null && cameraman.size() > 0) {
                        rvCameraman.setVisibility(View.VISIBLE);

                        orderCameramanAdapter.setTravelNum(bean.getTravel_adult() + "成人 " + bean.getTravel_children() + "儿童");

                        orderCameramanAdapter.setOrderState(bean.getPay_state());
                        orderCameramanAdapter.setNewInstance(cameraman);
                        orderCameramanAdapter.notifyDataSetChanged();
                    }

                    // Hotel pay state is set after setNewInstance, so the following
                    // notifyDataSetChanged is what rebinds rows with that state.
                    List<HotelBean> hotel = bean.getHotel();
                    if (hotel != null && hotel.size() > 0) {
                        rvHotel.setVisibility(View.VISIBLE);
                        orderHotelAdapter.setNewInstance(hotel);
                        orderHotelAdapter.setOrderState(bean.getPay_state());

                        orderHotelAdapter.notifyDataSetChanged();
                    }

                    List<AirportBean> airport = bean.getAirport();
                    if (airport != null && airport.size() > 0) {
                        // clAirPlane is the section shown for flights, while the airport rows go
                        // to airTicketOrderAdapter.
                        clAirPlane.setVisibility(View.VISIBLE);
                        airTicketOrderAdapter.setNewInstance(airport);
                        airTicketOrderAdapter.notifyDataSetChanged();
                    }
                    bean.getTravel();

                    // The order total is always written when the bean is non-null, regardless of
                    // pay_state.
                    tvAmount.setText("¥" + bean.getAmount());
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                // Only a toast is shown on failure; every section keeps its layout state and the
                // saved fields keep their defaults.
                ToastUtils.showToastMsg(e.getMessage());
            }
        });
    }

    /**
     * One handler serves three ids from the layout; the annotation ties the listed views to this
     * method.
     */
    @RxViewAnnotation({R.id.iv_back, R.id.tv_refund_order, R.id.tv_exclusive})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refund_order:
                List<String> list = new ArrayList<>();
                // Sends the single guide's order number captured in onSuccess.
                list.add(orderGuideNum);
                SpotRefundDetailActivity.start(context,true,orderId,list,1);
                break;
            case R.id.tv_exclusive:
                // The bottom sheet gets the scenic id, city id, city name and travel start and end
                // saved by the last response.
                TravelServiceBottomFragment fragment = new TravelServiceBottomFragment(scenicId,spotCityId,spotCityName,startTime,leaveTime);
                fragment.show(getSupportFragmentManager(),"travelService");
                break;
        }
    }
}
