/*
 * Shows one scenic-spot order, fetched by its id, and lets the user pick which traveler to submit
 * it with. start puts the order id in the Intent and init reads it back, sets up a RecyclerView
 * adapter for each order section, then fires the detail and protocol requests and attaches
 * listeners. The detail callback fills the header, guide card and lists, and reveals each optional
 * section only when the response carries data for it. Grid taps, the activity result and the
 * detail response all feed the traveler name and phone fields; grid taps and the result also set
 * the shared travelerInfoBean that the edit button passes on. The confirm button sends the order
 * id for checking and opens the finish screen on success.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.AirTicketOrderAdapter;
import es.dorlavex.adapter.spots.OrderCameramanAdapter;
import es.dorlavex.adapter.spots.OrderDriverAdapter;
import es.dorlavex.adapter.spots.OrderHotelAdapter;
import es.dorlavex.adapter.spots.OrderTicketAdapter;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.ProtocolBean;
import es.dorlavex.bean.scenic.AirportBean;
import es.dorlavex.bean.scenic.CameramanBean;
import es.dorlavex.bean.scenic.DriverBean;
import es.dorlavex.bean.scenic.GuideBean;
import es.dorlavex.bean.scenic.HotelBean;
import es.dorlavex.bean.scenic.OrderMsgBean;
import es.dorlavex.bean.scenic.SpotOrderDetailBean;
import es.dorlavex.bean.scenic.TravelerInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.WebBottomFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.DateUtil;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.SpannableStringUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.ValueOf;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.picselector.GridImageAdapter1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_spot_order_detail)
public class SpotConfirmOrderActivity extends BaseActivity {
    @ViewInject(R.id.include)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_name)
    TextView tvTitle;
    @ViewInject(R.id.tv_person)
    TextView tvPerson;
    @ViewInject(R.id.tv_travel_days)
    TextView tvTravelDays;
    @ViewInject(R.id.tv_spot_name)
    TextView tvSpotName;
    @ViewInject(R.id.tv_enter_date)
    TextView tvEnterDate;
    @ViewInject(R.id.tv_use_day)
    TextView tvUseDay;
    @ViewInject(R.id.rv_ticket_list)
    RecyclerView rvTicket;
    private OrderTicketAdapter orderTicketAdapter;
    @ViewInject(R.id.cl_guide)
    ConstraintLayout clGuide;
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
    @ViewInject(R.id.tv_book_date)
    TextView tvGuideBookDate;
    @ViewInject(R.id.tv_travel_num)
    TextView tvTravelNum;
    @ViewInject(R.id.rv_driver)
    RecyclerView rvDriver;
    private OrderDriverAdapter orderDriverAdapter;
    @ViewInject(R.id.rv_cameraman)
    RecyclerView rvCameraman;
    private OrderCameramanAdapter orderCameramanAdapter;
    @ViewInject(R.id.rv_hotel)
    RecyclerView rvHotel;
    private OrderHotelAdapter orderHotelAdapter;
    @ViewInject(R.id.cl_air_plane)
    ConstraintLayout clAirPlane;
    @ViewInject(R.id.rv_air_ticket)
    RecyclerView rvAirTicket;
    private AirTicketOrderAdapter airTicketOrderAdapter;

    @ViewInject(R.id.tv_travel_name)
    TextView tvTravelName;
    @ViewInject(R.id.tv_travel_phone)
    TextView tvTravelPhone;
    @ViewInject(R.id.rv_travel)
    RecyclerView rvTravel;
    @ViewInject(R.id.tv_amount)
    TextView tvAmount;
    @ViewInject(R.id.tv_spot_notice)
    TextView tvSpotNotice;
    /**
     * Grid of TravelerInfoBean entries; it is filled from the order detail, from a returned
     * traveler, and read back on item taps.
     */
    private GridImageAdapter1 travelerNameAdapter;
    /**
     * Holds 0 until init reads the Intent extra, and stays 0 if the extra is absent; both requests
     * send this value as order_id.
     */
    private int spotOrderId = 0;
    /**
     * The signed-in user's id, sent with every request.
     */
    private int userId = UserInfoUtil.getUserId();
    /**
     * Static, so every instance shares it; getProtocols overwrites it with the first protocol's
     * URL, and the notice link reads it at tap time, so a tap before the response arrives opens
     * the initial value.
     */
    private static String PROTOCAL = "";
    /**
     * Run by the grid's add cell; it opens traveler management instead of adding an item directly.
     */
    private GridImageAdapter1.onAddPicClickListener onAddPicClickListener = () -> {
        ActivityCollectorUtil.toTravelerManage(context);
    };
    /**
     * Currently chosen traveler, handed to EditTravelerActivity; it is null until a grid item is
     * tapped or a traveler comes back through onActivityResult.
     */
    private TravelerInfoBean travelerInfoBean;

    /**
     * Only entry point shown; the "spotOrderId" key must match the one init reads.
     */
    public static void start(Context context, int spotOrderId) {
        Intent intent = new Intent(context, SpotConfirmOrderActivity.class);
        intent.putExtra("spotOrderId", spotOrderId);
        context.startActivity(intent);
    }

    /**
     * Adapters are created before getOrderDetail because its callback writes into them, and
     * initListener runs after travelerNameAdapter exists since it attaches to it.
     */
    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        tvTitle.setText("订单详情");
        spotOrderId = getIntent().getIntExtra("spotOrderId", 0);
        travelerNameAdapter = new GridImageAdapter1(this, onAddPicClickListener);
        rvTravel.setAdapter(travelerNameAdapter);
        // Four columns, with the adapter capped at five entries by setSelectMax.
        rvTravel.setLayoutManager(new GridLayoutManager(this, 4));
        travelerNameAdapter.setSelectMax(5);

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
        // Both requests run in parallel; neither waits for the other, and the protocol URL is
        // needed only when the notice link is tapped.
        getOrderDetail();
        getProtocols();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A traveler returned under request code 2030 is appended to the grid and becomes the
        // current selection, so the name and phone fields show it; code 1020 reads the extra but
        // changes nothing.
        if (requestCode == 2030 && resultCode == Activity.RESULT_OK) {
            TravelerInfoBean serializableExtra = (TravelerInfoBean) data.getSerializableExtra("TravelerInfo");
            travelerInfoBean = serializableExtra;
            tvTravelPhone.setText(travelerInfoBean.getMobile());
            tvTravelName.setText(travelerInfoBean.getName());
            travelerNameAdapter.addData(travelerInfoBean);
            travelerNameAdapter.notifyDataSetChanged();
        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            TravelerInfoBean serializableExtra = (TravelerInfoBean) data.getSerializableExtra("TravelerInfo");
        }
    }

    /*根据订单id获取景点订单详情*/
    private void getOrderDetail() {
        // The request map carries only two integer keys, user_id and order_id; the response fills
        // every section of the screen.
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("order_id", spotOrderId);
        ScenicRequest.getPlaceOrder(context, map, new RequestObserver<SpotOrderDetailBean>(context, true) {
            @Override
            public void onSuccess(SpotOrderDetailBean spotOrderDetailBean) {
                if (spotOrderDetailBean != null) {
                    SpotOrderDetailBean.ScenicBean scenic = spotOrderDetailBean.getScenic();
                    // Without a scenic block the spot name, entry time, use day and ticket list
                    // keep their layout defaults.
                    if (scenic != null) {
                        tvSpotName.setText(scenic.getScenic_name());
                        tvEnterDate.setText(scenic.getBussine_time());
                        List<SpotOrderDetailBean.TicketBean> ticket = scenic.getTicket();
                        // The use day is taken from the first ticket only, e.g. a book_date
                        // followed by its weekday from DateUtil and the fixed suffix; the whole
                        // ticket list still goes to the adapter.
                        if (ticket != null && ticket.size() > 0) {
                            tvUseDay.setText(ticket.get(0).getBook_date() + DateUtil.getOneDayWeek(ticket.get(0).getBook_date()) + "(当前有效)");
                            orderTicketAdapter.setNewInstance(ticket);
                        }
                    }
                    tvPerson.setText("人数：" + spotOrderDetailBean.getTravel_people() + "人");
                    tvTravelDays.setText(spotOrderDetailBean.getTravel_time_start() + "~" + spotOrderDetailBean.getTravel_time_end());
                    List<GuideBean> guide = spotOrderDetailBean.getGuide();
                    // The guide card appears only when exactly one guide is returned; zero or
                    // several guides leave it hidden.
                    if (guide != null && guide.size() == 1) {
                        clGuide.setVisibility(View.VISIBLE);
                        GuideBean guideBean = guide.get(0);
                        tvGuideName.setText(guideBean.getGuide_name());
                        ImageUtils.displayImageDetail(ivGuideHead, guideBean.getGuide_photo());
                        tvGuideDec.setText(guideBean.getGuide_description());
                        // An is_auth of 0 clears the right-hand badge; any other value shows the
                        // authentication icon.
                        if (guideBean.getIs_auth() == 0) {
                            tvGuideGrade.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            tvGuideGrade.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_msg_authentication, 0);
                        }
                        tvGuideGrade.setText(guideBean.getAppraise() + "");
                        // The guide fee passes through ValueOf.toInt before the yen sign is
                        // prepended.
                        tvGuidePrice.setText("¥" + ValueOf.toInt(guideBean.getConsum()));
                        tvGuideBookDate.setText(guideBean.getWork_days() + "·共" + guideBean.getService_days() + "天");
                        // The adult and children count in tvTravelNum is written only inside the
                        // guide branch, so without a single guide that view keeps its default
                        // text.
                        tvTravelNum.setText(spotOrderDetailBean.getTravel_adult() + "成人 " + spotOrderDetailBean.getTravel_children() + "儿童");
                    }
                    List<DriverBean> dirver = spotOrderDetailBean.getDirver();
                    if (dirver != null && dirver.size() > 0) {
                        rvDriver.setVisibility(View.VISIBLE);
                        // Drivers and cameramen both receive the same adult and children label,
                        // set before the list so rows bind with it.
                        orderDriverAdapter.setTravelNum(spotOrderDetailBean.getTravel_adult() + "成人 " + spotOrderDetailBean.getTravel_children() + "儿童");
                        orderDriverAdapter.setNewInstance(dirver);
                        orderDriverAdapter.notifyDataSetChanged();
                    }
                    List<CameramanBean> cameraman = spotOrderDetailBean.getCameraman();
                    if (cameraman != null && cameraman.size() > 0) {
                        rvCameraman.setVisibility(View.VISIBLE);
                        orderCameramanAdapter.setTravelNum(spotOrderDetailBean.getTravel_adult() + "成人 " + spotOrderDetailBean.getTravel_children() + "儿童");
                        orderCameramanAdapter.setNewInstance(cameraman);
                        orderCameramanAdapter.notifyDataSetChanged();
                    }
                    List<HotelBean> hotel = spotOrderDetailBean.getHotel();
                    if (hotel != null && hotel.size() > 0) {
                        rvHotel.setVisibility(View.VISIBLE);
                        orderHotelAdapter.setNewInstance(hotel);
                        orderHotelAdapter.notifyDataSetChanged();
                    }


                    // Flights reveal the whole clAirPlane container rather than just the list,
                    // unlike the other sections.
                    List<AirportBean> airport = spotOrderDetailBean.getAirport();
                    if (airport != null && airport.size() > 0) {
                        clAirPlane.setVisibility(View.VISIBLE);
                        airTicketOrderAdapter.setNewInstance(airport);
                        airTicketOrderAdapter.notifyDataSetChanged();
                    }
                    // The response replaces the grid contents and its first traveler fills the
                    // name and phone fields, but travelerInfoBean is left as it was.
                    List<TravelerInfoBean> travel = spotOrderDetailBean.getTravel();
                    if (travel != null && travel.size() > 0) {
                        travelerNameAdapter.setList(travel);
                        travelerNameAdapter.notifyDataSetChanged();
                        tvTravelName.setText(travel.get(0).getName());
                        tvTravelPhone.setText(travel.get(0).getMobile());
                    }
                    // The total comes straight from the response with a yen sign (U+00A5) in
                    // front, with no number formatting.
                    tvAmount.setText("\u00A5" + spotOrderDetailBean.getAmount());
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // Failures show the Throwable's message, not the errorMsg argument.
                ToastUtils.showToastMsg(e.getMessage());
            }
        });
    }

    /*
     * 提交订单进行验证*/
    private void checkPlaceOrder() {
        // Sends the same user and order ids as the detail request; the server's answer decides
        // whether the order can proceed.
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("order_id", spotOrderId);
        ScenicRequest.checkPlaceOrder(context, map, new RequestObserver<OrderMsgBean>(context) {
            @Override
            public void onSuccess(OrderMsgBean orderMsgBean) {
                if (orderMsgBean != null) {
                    // A null body does nothing visible: no navigation and no message.
                    SpotOrderFinishActivity.start(context, spotOrderId);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg(e.getMessage());
            }
        });
    }

    /*
     * 获取协议列表*/
    private void getProtocols() {
        // Only the first protocol in the list is used; an empty or null list leaves PROTOCAL
        // unchanged.
        CertifyRequest.getProtocol(context, new RequestObserver<List<ProtocolBean>>(context) {
            @Override
            public void onSuccess(List<ProtocolBean> list) {
                if (list != null && !list.isEmpty()) {
                    PROTOCAL = list.get(0).getNews_url();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // Unlike the other requests, a failure here shows a confirm dialog with the
                // server's errorMsg instead of a toast.
                showConfirm(errorMsg);
            }
        });
    }

    /**
     * The annotation binds these three view ids to this method, so any id added here also needs a
     * case below.
     */
    @RxViewAnnotation(value = {R.id.iv_back, R.id.tv_confirm_order, R.id.tv_edit_traveler})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm_order:
                checkPlaceOrder();
                break;
            case R.id.tv_edit_traveler:
                // Passes whatever travelerInfoBean currently holds, which is null if no traveler
                // has been tapped or returned yet.
                EditTravelerActivity.start(this, travelerInfoBean);
                break;
        }
    }

    private void initListener() {
        // Tapping a grid cell makes that traveler the current one and mirrors its name and phone
        // into the fields.
        travelerNameAdapter.setOnItemClickListener((view, position) -> {
            List<TravelerInfoBean> data = travelerNameAdapter.getData();
            if (data != null && data.size() > 0) {
                travelerInfoBean = data.get(position);
                tvTravelName.setText(data.get(position).getName());
                tvTravelPhone.setText(data.get(position).getMobile());
            }
        });
        // Opens the protocol page in a bottom sheet using PROTOCAL as read at the moment of the
        // tap.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebBottomFragment webBottomFragment = new WebBottomFragment(PROTOCAL, "伴旅认证协议");
                webBottomFragment.show(getSupportFragmentManager(), "相关政策");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in a fixed hex color without an underline instead of the default
                // link style.
                ds.setColor(Color.parseColor("#4582F6"));
                ds.setUnderlineText(false);
            }
        };
        // Makes the spot notice text clickable from character offset 16 to the end of the string,
        // so the notice string must be longer than 16 characters for the span to cover anything.
        SpannableStringUtils.textClickable(tvSpotNotice, getResources().getString(R.string.spot_notice), 16, getResources().getString(R.string.spot_notice).length(), clickableSpan);
    }
}
