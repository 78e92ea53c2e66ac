/*
 * Confirms a flight booking. It shows the chosen flights, a trip summary and a grid of travelers,
 * then sends a booking request for those flights and travelers. The launch data comes from the
 * "airTicket" extra. When that data carries no flights, recommended flights are fetched using its
 * cities and dates. Flights can be replaced through AirTicketChangeActivity, whose result comes
 * back on request code 1033, and a traveler added elsewhere comes back on code 2030. A grid entry
 * whose user id and trip id are both zero opens the traveler manager instead of acting as a
 * traveler. On confirm, such entries are dropped and the rest are sent by createBookedOrder.
 */
package es.dorlavex.activity.spots;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.AirTicketOrderAdapter;
import es.dorlavex.adapter.spots.TravelerNameAdapter;
import es.dorlavex.api.request.AirBookOrderRequest;
import es.dorlavex.api.request.AirTicketIntent;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.scenic.AirTicketInfoBean;
import es.dorlavex.bean.scenic.AirportBean;
import es.dorlavex.bean.scenic.OrderMsgBean;
import es.dorlavex.bean.scenic.TravelerInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 机票确认订单
 */
@ContentView(R.layout.activity_air_ticket_order)
public class AirTicketOrderActivity extends BaseActivity {

    @ViewInject(R.id.include)
    LinearLayout llTitle;
    @ViewInject(R.id.rv_air_ticket)
    RecyclerView rvAirTicket;
    @ViewInject(R.id.rv_traveler)
    RecyclerView rvTraveler;

    @ViewInject(R.id.tv_spot_name)
    TextView tvSpotName;
    @ViewInject(R.id.tv_travel_num)
    TextView tvTravelNum;
    @ViewInject(R.id.tv_transport)
    TextView tvTransport;
    @ViewInject(R.id.tv_start_date)
    TextView tvStartDate;
    @ViewInject(R.id.tv_name)
    TextView tvTitle;
    @ViewInject(R.id.tv_travel_name)
    TextView tvTravelName;
    @ViewInject(R.id.tv_travel_phone)
    TextView tvPhone;
    @ViewInject(R.id.cl_travel)
    ConstraintLayout clTravel;

    /**
     * Index of the previously selected traveler, whose selection a new pick clears.
     */
    private int OldTravelPos = 0;
    private String fromCityCode = "";//出发城市城市code
    private String toCityCode = "";//到达城市城市code
    private String fromAirDate = "";//起飞日期
    private String toAirDate = "";//返程日期
    private AirTicketOrderAdapter airTicketOrderAdapter;
    private List<AirportBean> airportBeanList;
    /**
     * Nothing in this class assigns this field, so every booking request sends 0 as the flight
     * sub-order id.
     */
    private int orderAirId = 0;//机票子单ID
    private AirTicketIntent airTicketIntent;
    private int orderId = 0;//订单ID
    /**
     * The signed-in user's id, placed in every booking request.
     */
    private int userId = UserInfoUtil.getUserId();
    private TravelerNameAdapter travelerNameAdapter;
    /**
     * Set when a traveler is tapped or when one is returned on code 2030, and null after the
     * marked traveler is tapped again. Editing a traveler requires it to be set.
     */
    private TravelerInfoBean travelerInfoBean;//选中的乘客信息

    public static void start(Context context, AirTicketIntent airTicketIntent) {
        Intent intent = new Intent(context, AirTicketOrderActivity.class);
        intent.putExtra("airTicket", airTicketIntent);
        // Started with plain startActivity, so this launch returns no result.
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        tvTitle.setText("确认订单");
        airTicketOrderAdapter = new AirTicketOrderAdapter();
        rvAirTicket.setLayoutManager(new LinearLayoutManager(this));
        rvAirTicket.setAdapter(airTicketOrderAdapter);

        travelerNameAdapter = new TravelerNameAdapter();
        // Travelers are laid out four per row.
        rvTraveler.setLayoutManager(new GridLayoutManager(this, 4));
        rvTraveler.setAdapter(travelerNameAdapter);
        airTicketIntent = (AirTicketIntent) getIntent().getSerializableExtra("airTicket");
        if (airTicketIntent != null) {
            airTicketIntent = (AirTicketIntent) getIntent().getSerializableExtra("airTicket");
            fromCityCode = airTicketIntent.getFromCityCode();
            toCityCode = airTicketIntent.getToCityCode();
            fromAirDate = airTicketIntent.getFromAirDate();
            toAirDate = airTicketIntent.getToAirDate();
            orderId = airTicketIntent.getOrderId();
            AirTicketInfoBean airTicketInfoBean = airTicketIntent.getAirTicketInfoBean();
            if (airTicketInfoBean != null) {
                List<AirportBean> air_ticket = airTicketInfoBean.getAir_ticket();
                if (air_ticket != null && air_ticket.size() > 0) {
                    // This list is what a booking sends as flights. It holds the flights from the
                    // launch data, the fetched recommendations, or the change screen's result,
                    // whichever came last.
                    airportBeanList = air_ticket;
                    airTicketOrderAdapter.setNewInstance(air_ticket);
                } else {
                    // Recommendations are fetched only when ticket info exists but its flight list
                    // is null or empty. Without ticket info, no flights are shown or fetched.
                    getRecommendTickets();
                }
                //去程信息
                AirTicketInfoBean.TicketDetailBean ticket_detail = airTicketInfoBean.getTicket_detailed();
                if (ticket_detail != null) {
                    clTravel.setVisibility(View.VISIBLE);
                    tvSpotName.setText(ticket_detail.getName());
                    tvTravelNum.setText("出游人数：" + ticket_detail.getDeparture_count());
                    tvTransport.setText("交通方式：" + ticket_detail.getTransportation());
                    tvStartDate.setText("出发日期：" + ticket_detail.getDeparture_time());
                } else {
                    clTravel.setVisibility(View.GONE);
                }
                //去程出行人
                List<TravelerInfoBean> travelerInfoBean = airTicketInfoBean.getTravel_list();
                // The grid takes the list as given, placeholder entries included.
                travelerNameAdapter.setNewInstance(travelerInfoBean);
            }
        }
        initListener();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1033 && resultCode == RESULT_OK) {
            // Only a non-empty result replaces the flights; an empty or missing list keeps the
            // current ones.
            List<AirportBean> datas = (List<AirportBean>) data.getSerializableExtra("airTicketList");
            if (datas != null && datas.size() > 0) {
                airportBeanList = datas;
                airTicketOrderAdapter.getData().clear();
                airTicketOrderAdapter.setNewInstance(airportBeanList);
                airTicketOrderAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 2030 && resultCode == RESULT_OK) {
            //添加旅客
            travelerInfoBean = (TravelerInfoBean) data.getSerializableExtra("TravelerInfo");
            tvPhone.setText(travelerInfoBean.getMobile());
            tvTravelName.setText(travelerInfoBean.getName());
            travelerNameAdapter.addData(travelerInfoBean);
            travelerNameAdapter.notifyDataSetChanged();
        }
    }

    private void createBookedOrder(List<TravelerInfoBean> travelerInfoBean) {
        AirBookOrderRequest param = new AirBookOrderRequest();
        param.setOrder_air_id(orderAirId);
        param.setOrder_id(orderId);
        param.setUser_id(userId);
        param.setFlights(airportBeanList);
        param.setPassengers(travelerInfoBean);
        ScenicRequest.createBookedOrder(context, param, new RequestObserver<OrderMsgBean>(context) {
            @Override
            public void onSuccess(OrderMsgBean requestBean) {
                if (requestBean != null) {
                    ToastUtils.showToastMsg(requestBean.getMessage());
                    // The confirmation screen gets the order id from the launch data. If the
                    // response is null, the user is neither told nor moved on.
                    SpotConfirmOrderActivity.start(AirTicketOrderActivity.this.context, orderId);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg(errorMsg);
            }
        });
    }

    //查询推荐机票
    private void getRecommendTickets() {
        Map<String, String> param = new HashMap<>();
        param.put("from_city", fromCityCode);
        param.put("to_city", toCityCode);
        param.put("fromdate", fromAirDate);
        param.put("todate", toAirDate);
        ScenicRequest.getRecommendTickets(context, param, new RequestObserver<List<AirportBean>>(context, true) {
            @Override
            public void onSuccess(List<AirportBean> requestBean) {
                if (requestBean != null) {
                    airTicketOrderAdapter.getData().clear();
                    airportBeanList = requestBean;
                    // Recommended flights also replace airportBeanList, so they become the flights
                    // sent on confirm.
                    airTicketOrderAdapter.setNewInstance(requestBean);
                    airTicketOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg(errorMsg);
            }
        });
    }

    private void initListener() {
        travelerNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<TravelerInfoBean> datas = travelerNameAdapter.getData();
            if (datas != null && datas.size() > 0) {
                // A placeholder entry, with both ids zero, opens the traveler manager and changes
                // no selection.
                if (datas.get(position).getUser_id() == 0 && datas.get(position).getTrip_id() == 0) {//转跳到常用旅客
                    ActivityCollectorUtil.toTravelerManage(context);
                } else {
                    // The previously tapped row is unmarked first. For example, tapping row 2
                    // after row 1 leaves only row 2 marked.
                    if (datas.get(OldTravelPos).isSelect()) {
                        datas.get(OldTravelPos).setSelect(false);
                    }
                    // Tapping the marked row again clears the selection and empties the name and
                    // phone fields.
                    if (datas.get(position).isSelect()) {
                        tvTravelName.setText("");
                        tvPhone.setText("");
                        datas.get(position).setSelect(false);
                        travelerInfoBean = null;
                    } else {
                        travelerInfoBean = datas.get(position);
                        tvTravelName.setText(datas.get(position).getName());
                        tvPhone.setText(datas.get(position).getMobile());
                        datas.get(position).setSelect(true);
                    }
                    // Stored even when the tap only unmarked a row, so the next tap clears this
                    // index.
                    OldTravelPos = position;
                }
            }
            travelerNameAdapter.notifyDataSetChanged();
        });
    }

    @RxViewAnnotation(value = {R.id.iv_back, R.id.tv_change_air, R.id.tv_confirm_order, R.id.tv_edit_traveler})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change_air://更换机票
                // The original launch data is passed on, so the change screen searches the
                // original cities and dates. Its picks return through onActivityResult on code
                // 1033.
                AirTicketChangeActivity.start(context, airTicketIntent);
                break;
            //编辑出行人
            case R.id.tv_edit_traveler:
                if (travelerInfoBean == null) {
                    ToastUtils.showToastMsg("请选择出行人");
                    return;
                }
                EditTravelerActivity.start(context, travelerInfoBean);
                break;
            case R.id.tv_confirm_order://确认下单
                List<TravelerInfoBean> datas = travelerNameAdapter.getData();
                // The order is refused when the list is empty or holds only placeholders.
                if (datas == null || datas.size() == 0) {
                    ToastUtils.showToastMsg("请选择出行人");
                    return;
                }
                // A traveler counts as real when either its trip id or its user id is non-zero.
                boolean hasTraveler = false;
                for (TravelerInfoBean bean : datas) {
                    if (bean.getTrip_id() != 0 || bean.getUser_id() != 0) {
                        hasTraveler = true;
                        break;
                    }
                }
                if (!hasTraveler) {
                    ToastUtils.showToastMsg("请选择出行人");
                    return;
                }
                for (int i = 0; i < datas.size(); i++) {//移除空数据
                    if (datas.get(i).getTrip_id() == 0 && datas.get(i).getUser_id() == 0) {
                        datas.remove(datas.get(i));
                    }
                }
                // Every remaining traveler in the grid is sent, not only the one marked in the
                // grid.
                createBookedOrder(datas);
                break;
        }
    }

}
