/*
 * Drives the booking screen for one scenic spot. getScenic loads the spot's details, ticket
 * calendar, ticket types and recommended guides, drivers, cameramen and hotels, and runs again
 * whenever the travel dates change. Each service kind has two adapters, a recommendation list and
 * a booked list, and a shared RecyclerView is switched between them while the isBook flags record
 * which one is current. Every add or remove path (bottom-sheet callbacks, EventBus messages,
 * ticket counters and delete buttons) adjusts the running totalAmount in place and rewrites the
 * amount label. Submitting gathers the picked tickets and booked services into one
 * SpotBookOrderRequest and either saves it as a wish list or places an order, which then leads to
 * flight selection or order confirmation.
 */
package es.dorlavex.activity.spots;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.LogUtils;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.BannerImageAdapter;
import es.dorlavex.adapter.spots.SpotBookCameramanAdapter;
import es.dorlavex.adapter.spots.SpotBookDriverAdapter;
import es.dorlavex.adapter.spots.SpotBookGuideAdapter;
import es.dorlavex.adapter.spots.SpotBookHotelAdapter;
import es.dorlavex.adapter.spots.SpotDriverAdapter;
import es.dorlavex.adapter.spots.SpotGuideAdapter;
import es.dorlavex.adapter.spots.SpotHotelAdapter;
import es.dorlavex.adapter.spots.SpotPhotographerAdapter;
import es.dorlavex.adapter.spots.TicketDateAdapter;
import es.dorlavex.adapter.spots.TicketsTypeAdapter;
import es.dorlavex.api.request.AirTicketIntent;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.api.request.SpotBookOrderRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.CalendarViewBean;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.scenic.BookHotelBean;
import es.dorlavex.bean.scenic.BookOrderBean;
import es.dorlavex.bean.scenic.CameramanBean;
import es.dorlavex.bean.scenic.DriverBean;
import es.dorlavex.bean.scenic.GuideBean;
import es.dorlavex.bean.scenic.HotelBean;
import es.dorlavex.bean.scenic.OrderMsgBean;
import es.dorlavex.bean.scenic.RecommendIntentBean;
import es.dorlavex.bean.scenic.ScenicTicketSettingsBean;
import es.dorlavex.bean.scenic.SpotDetailBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.spot.DateSelectBottomFragment;
import es.dorlavex.fragment.bottomsheet.spot.RoomSelectBottomFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.DateUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.Utils;
import es.dorlavex.utils.ValueOf;
import es.dorlavex.utils.ViewUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is attached through the xUtils ContentView annotation, and the ViewInject fields
 * below are bound from it; init reads these views directly, so injection has to be done before
 * init runs.
 */
@ContentView(R.layout.activity_tourist_spot)
public class TouristSpotActivity extends BaseActivity {
    @ViewInject(R.id.iv_like)
    ImageView ivLike;
    @ViewInject(R.id.tv_spot_title)
    TextView tvSpotName;
    @ViewInject(R.id.tv_introduction)
    TextView tvIntroduction;
    @ViewInject(R.id.tv_grade)
    TextView tvGrade;
    @ViewInject(R.id.tv_comment)
    TextView tvComment;
    @ViewInject(R.id.tv_like_num)
    TextView tvLikeNum;
    @ViewInject(R.id.tv_share_num)
    TextView tvShareNum;
    @ViewInject(R.id.tv_location)
    TextView tvLocation;
    /**
     * Holds the three tabs built in initTab; the selected position decides which service kind
     * rv_Personnel shows and sets tabType.
     */
    @ViewInject(R.id.tb_referred)
    TabLayout tbReferred;
    /**
     * One list shared by guides, drivers and cameramen; which of six adapters it holds depends on
     * the selected tab and on the isBook flags.
     */
    @ViewInject(R.id.rv_recommend_personnel)
    RecyclerView rv_Personnel;
    /**
     * Shows either the recommended hotels or the booked hotels, depending on isBookHotel.
     */
    @ViewInject(R.id.rv_hotel)
    RecyclerView rvHotel;
    @ViewInject(R.id.rv_ticket)
    private RecyclerView rvTicket;
    @ViewInject(R.id.rv_ticket_date)
    RecyclerView rvTicketDate;
    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.tv_travel_start)
    TextView tvStartTime;
    @ViewInject(R.id.tv_travel_leave)
    TextView tvLeaveTime;
    @ViewInject(R.id.tv_travel_days)
    TextView tvTravelDays;
    @ViewInject(R.id.tv_more_person)
    TextView tvMorePerson;
    @ViewInject(R.id.tv_more_ticket)
    TextView tvMoreTicket;
    @ViewInject(R.id.tv_goods_num)
    TextView tvGoodNum;
    /**
     * Every change to totalAmount is followed by rewriting this label as a currency sign plus
     * ValueOf.toInt of the total.
     */
    @ViewInject(R.id.tv_amount)
    TextView tvAmount;

    /**
     * Its items carry the picked count per ticket type; saveOrderRequest reads those counts, and
     * onTicketPrice reports each count change back into totalAmount.
     */
    private TicketsTypeAdapter ticketsTypeAdapter;
    /**
     * Holds 1001, 1002 or 1003 for the first, second or third tab, and is passed as the recommend
     * type when more people are requested.
     */
    private int tabType = 1001; // 标签类型
    private TicketDateAdapter ticketDateAdapter;
    private SpotGuideAdapter spotGuideAdapter;                  //个人服务-导游
    private SpotDriverAdapter spotDriverAdapter;                //个人服务-司机
    private SpotPhotographerAdapter spotPhotographerAdapter;    //个人服务-摄影师
    private SpotHotelAdapter spotHotelAdapter;                  //推荐酒店
    private SpotBookGuideAdapter spotBookGuideAdapter;          //预定导游
    private SpotBookDriverAdapter spotBookDriverAdapter;        //预定司机
    private SpotBookCameramanAdapter spotBookCameramanAdapter;  //预定摄影师
    private SpotBookHotelAdapter spotBookHotelAdapter;          //预定酒店
    private DateSelectBottomFragment selEndTime;                //选择日期
    private List<String> imagesList;

    /**
     * Current collapsed state of the ticket list; getScenic applies it when more than three ticket
     * types arrive, and every tv_more_ticket tap flips and reapplies it.
     */
    private boolean mIsShowOnlyThree = true;
    /**
     * Ticket-type count from the last getScenic response that had tickets, used in the
     * expand/collapse label.
     */
    private int ticketNum = 0;
    /**
     * Each flag is true while the matching booked list has entries; the tab listener uses it to
     * choose between the booked and recommended adapter, and the delete callbacks clear it when
     * the last entry goes.
     */
    private boolean isBookGuide = false;
    private boolean isBookDriver = false;
    private boolean isBookPhoto = false;
    private boolean isBookHotel = false;

    private BannerImageAdapter bannerImageAdapter;
    /**
     * Flipped by iv_arrow taps to show or hide cl_content.
     */
    private boolean isShowTicket = false;
    /**
     * Trip dates sent with the scenic, hotel and order requests and stamped onto hotel bookings;
     * init fills them from DateUtil and the travel-date picker replaces them.
     */
    private String startTime;
    private String leaveTime;
    /**
     * Number of selected travel days, counting both ends; hotel bookings store it minus one as
     * nights, so 2 days gives 1 night.
     */
    private int TravelDays = 0;
    private String tomorrowDate = "";
    private String afterDayDate = "";
    private String thirdDayDate = "";
    /**
     * Read when the order is placed, both for the request flag and to choose the next screen in
     * ProcessOrder.
     */
    private boolean isNeedPlane = false; //是否需要机票
    /**
     * Overwritten by getScenic and passed to the recommendation search screens.
     */
    private int cityId = 0;
    private String cityName = "中山";
    /**
     * Destination for the flight search; these stay empty unless the scenic response carries an
     * airport.
     */
    private String airCityName = "";
    private String airCityCode = "";

    /**
     * Filled by getScenic and used to build the map URI on cl_map taps; both are 0.0 until the
     * response arrives.
     */
    private double longitude = 0.0;     //经度
    private double latitude = 0.0;      //纬度
    private String scenicName = "";

    /**
     * Running total that is never recomputed from the lists: each booking, ticket count change,
     * deletion or list replacement adds or subtracts its own share, so any new path that changes a
     * list must adjust it too.
     */
    private double totalAmount = 0;   //总金额
    private int goodsNum = 0;         //商品数量
    /**
     * One request object reused for every submission; saveOrderRequest rebuilds each of its lists
     * before sending.
     */
    private SpotBookOrderRequest spotBookOrderRequest;
    /**
     * Index of the ticket-calendar entry selected last, so a tap can clear it before selecting the
     * new one.
     */
    private int oldTicketPos = 0;

    /**
     * Scenic id sent in every request and handed to the screens opened from here.
     */
    private int scenicId = 1;
    /**
     * Read once, when the activity is created.
     */
    private int userId = UserInfoUtil.getUserId();
    /**
     * Sent as the order id in every submission.
     */
    private int spotOrderId = 0;

    /**
     * Sets up the ticket, date and service adapters and a default two-day trip, starts the detail
     * request, then wires all listeners.
     */
    @Override
    protected void init() {
        // EventBus throws when the same subscriber registers twice, hence the check; onDestroy
        // unregisters under the same kind of check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        imagesList = new ArrayList<>();
        // Ticket types are listed vertically with a divider between rows.
        rvTicket.setLayoutManager(new LinearLayoutManager(this));
        ticketsTypeAdapter = new TicketsTypeAdapter();
        rvTicket.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvTicket.setHasFixedSize(true);
        rvTicket.setAdapter(ticketsTypeAdapter);

        // Ticket dates scroll horizontally.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        ticketDateAdapter = new TicketDateAdapter();
        rvTicketDate.setAdapter(ticketDateAdapter);
        rvTicketDate.setLayoutManager(mLinearLayoutManager);

        // Default trip runs from tomorrow to the day after and counts as 2 days; the request
        // values and the label texts come from separate DateUtil calls.
        startTime = DateUtil.getTomorrowDate();
        TravelDays = 2;
        leaveTime = DateUtil.getAfterDay();
        tvStartTime.setText(DateUtil.tomorrowData());
        tvLeaveTime.setText(DateUtil.afterTomorrowData());
        tvTravelDays.setText(TravelDays + "天");
        spotBookOrderRequest = new SpotBookOrderRequest();
        // The detail request uses the default dates set just above.
        getScenic();

        // The banner adapter gets imagesList; getScenic refills that same list and notifies this
        // adapter.
        bannerImageAdapter = new BannerImageAdapter(imagesList);
        banner.setAdapter(bannerImageAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this))
                .setOnBannerListener((data, position) -> {
                    // A banner tap only logs its position.
                    LogUtils.d("position：" + position);
                });

        spotGuideAdapter = new SpotGuideAdapter();
        spotDriverAdapter = new SpotDriverAdapter();
        spotPhotographerAdapter = new SpotPhotographerAdapter();
        spotBookGuideAdapter = new SpotBookGuideAdapter();
        spotBookHotelAdapter = new SpotBookHotelAdapter();
        spotBookDriverAdapter = new SpotBookDriverAdapter();
        spotBookCameramanAdapter = new SpotBookCameramanAdapter();

        // Guides are shown first, matching the first tab that initTab selects.
        rv_Personnel.setLayoutManager(new LinearLayoutManager(this));
        rv_Personnel.setAdapter(spotGuideAdapter);

        // The hotel adapter is given the scenic id as text.
        spotHotelAdapter = new SpotHotelAdapter("" + scenicId);
        rvHotel.setLayoutManager(new LinearLayoutManager(this));
        rvHotel.setAdapter(spotHotelAdapter);
        initListener();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // Builds the three service tabs and their selection listener before the item and booking
        // callbacks are set.
        initTab();
        // 酒店item点击事件
        spotHotelAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping a recommended hotel opens its detail screen with the hotel id and scenic id;
            // position indexes the adapter's current data.
            List<HotelBean> hotelBeans = spotHotelAdapter.getData();
            ActivityCollectorUtil.toHotelDetail(context, hotelBeans.get(position).getHotel_id() + "", scenicId + "", "", "");
        });

        // 导游item点击事件
        spotGuideAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guide, driver and cameraman taps all open the same detail screen, told apart by the
            // last argument "1", "2" or "3".
            List<GuideBean> guideBeans = spotGuideAdapter.getData();
            ActivityCollectorUtil.toSpotsDetail(context, guideBeans.get(position).getGuide_id() + "", "1");

        });

        // 驾车item点击事件
        spotDriverAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<DriverBean> driverBeans = spotDriverAdapter.getData();
            ActivityCollectorUtil.toSpotsDetail(context, driverBeans.get(position).getDriver_id() + "", "2");

        });

        // 摄影师item点击事件
        spotPhotographerAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<CameramanBean> photographerBeans = spotPhotographerAdapter.getData();
            ActivityCollectorUtil.toSpotsDetail(context, photographerBeans.get(position).getCameraman_id() + "", "3");
        });

        // 导游预定
        spotGuideAdapter.bookGuideClick = (pos) -> {
            // The bottom sheet gets type 1001, the tapped position, the scenic id and the current
            // trip dates, and reports the chosen booking through onSelBookDate.
            DateSelectBottomFragment fragment = new DateSelectBottomFragment(1001, pos, scenicId, startTime, leaveTime);
            fragment.show(getSupportFragmentManager(), "guide");
            fragment.onSelBookDate = bookOrderBean -> {
                if (bookOrderBean != null) {
                    // Only one guide booking is kept: the cost of whatever the booked list held is
                    // taken off before it is replaced, so picking a guide at 300 after one at 200
                    // leaves the total 100 higher, not 500.
                    for (BookOrderBean old : spotBookGuideAdapter.getData())
                        totalAmount -= old.getConsum();
                    List<BookOrderBean> gudideList = new ArrayList<>();
                    gudideList.add(bookOrderBean);
                    spotBookGuideAdapter.setNewInstance(gudideList);
                    // Switches the shared list to the booked guides, whichever tab is showing.
                    rv_Personnel.setAdapter(spotBookGuideAdapter);
                    isBookGuide = true;
                    // A guide is charged getConsum once, however many dates the booking holds.
                    totalAmount += bookOrderBean.getConsum();
                    tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
                }
            };
        };

        // 司机预定
        spotDriverAdapter.bookDriverClick = (pos) -> {
            // Same flow as the guide booking, with type 1002 for the bottom sheet.
            DateSelectBottomFragment fragment = new DateSelectBottomFragment(1002, pos, scenicId, startTime, leaveTime);
            fragment.show(getSupportFragmentManager(), "driver");
            fragment.onSelBookDate = bookOrderBean -> {
                if (bookOrderBean != null) {
                    // Earlier driver bookings are taken off at their per-date cost, and the list
                    // is then replaced by the single new booking.
                    for (BookOrderBean old : spotBookDriverAdapter.getData())
                        totalAmount -= bookedCost(old);
                    List<BookOrderBean> driveList = new ArrayList<>();
                    driveList.add(bookOrderBean);
                    spotBookDriverAdapter.setNewInstance(driveList);
                    rv_Personnel.setAdapter(spotBookDriverAdapter);
                    isBookDriver = true;
                    // Same arithmetic as bookedCost: consum 300 over 2 dates adds 600, and with no
                    // dates it adds 300.
                    if (bookOrderBean.getBook_date() != null && bookOrderBean.getBook_date().size() > 0) {
                        totalAmount += (bookOrderBean.getConsum() * bookOrderBean.getBook_date().size());
                    } else {
                        totalAmount += bookOrderBean.getConsum();
                    }
                    tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
                }
            };
        };

        // 摄影师预定
        spotPhotographerAdapter.bookCameramanClick = (pos) -> {
            // Same flow as the driver booking, with type 1003 for the bottom sheet.
            DateSelectBottomFragment fragment = new DateSelectBottomFragment(1003, pos, scenicId, startTime, leaveTime);
            fragment.show(getSupportFragmentManager(), "camera");
            fragment.onSelBookDate = bookOrderBean -> {
                if (bookOrderBean != null) {
                    // Earlier camera bookings are taken off at their per-date cost before the list
                    // is replaced.
                    for (BookOrderBean old : spotBookCameramanAdapter.getData())
                        totalAmount -= bookedCost(old);
                    List<BookOrderBean> photoList = new ArrayList<>();
                    photoList.add(bookOrderBean);
                    spotBookCameramanAdapter.setNewInstance(photoList);
                    rv_Personnel.setAdapter(spotBookCameramanAdapter);
                    isBookPhoto = true;
                    if (bookOrderBean.getBook_date() != null && bookOrderBean.getBook_date().size() > 0) {
                        totalAmount += (bookOrderBean.getConsum() * bookOrderBean.getBook_date().size());
                    } else {
                        totalAmount += bookOrderBean.getConsum();
                    }
                    tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
                }
            };
        };

        // 酒店预定
        spotHotelAdapter.bookHotelRoom = (position) -> {
            // The room sheet gets the user id, the tapped position and the trip dates.
            RoomSelectBottomFragment roomSelectBottomFragment = new RoomSelectBottomFragment(userId, position, startTime, leaveTime);
            roomSelectBottomFragment.show(getSupportFragmentManager(), "bookHotel");
            roomSelectBottomFragment.onSelectRoom = bookHotelBean -> {
                if (bookHotelBean != null) {
                    // Unlike the people bookings, hotel choices are appended, so several rooms can
                    // be booked together.
                    isBookHotel = true;
                    // The bean is stamped with the trip dates at booking time, so a later date
                    // change leaves it holding the dates it was booked with.
                    bookHotelBean.setBook_leave_date(leaveTime);
                    bookHotelBean.setBook_start_date(startTime);
                    // Nights are days minus one: with the default 2 days this stores 1.
                    bookHotelBean.setBook_night(TravelDays - 1);
                    spotBookHotelAdapter.addData(bookHotelBean);
                    spotBookHotelAdapter.notifyDataSetChanged();
                    rvHotel.setAdapter(spotBookHotelAdapter);
                    // The room price is added once; the nights are stored on the bean but not
                    // multiplied in here.
                    totalAmount += bookHotelBean.getBook_room_price();
                    tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
                }
            };
        };

        // 添加导游预定删除事件
        spotBookGuideAdapter.delBookGuide = (bookGuideBean) -> {
            // Deleting reverses the guide add, taking consum off once.
            totalAmount -= bookGuideBean.getConsum();
            tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
            spotBookGuideAdapter.remove(bookGuideBean);
            spotBookGuideAdapter.notifyDataSetChanged();
            // When the last booked guide goes, the recommendation list returns and the flag
            // clears, so the tab listener shows recommendations again.
            if (spotBookGuideAdapter.getData().size() == 0) {
                rv_Personnel.setAdapter(spotGuideAdapter);
                isBookGuide = false;
            }
        };

        // 添加司机预定删除事件
        spotBookDriverAdapter.delBookDriver = (bookOrderBean) -> {
            // Takes off consum times the number of dates, matching what the add paths charged for
            // drivers; the cameraman delete below does the same.
            if (bookOrderBean.getBook_date() != null && bookOrderBean.getBook_date().size() > 0) {
                totalAmount -= (bookOrderBean.getConsum() * bookOrderBean.getBook_date().size());
            } else {
                totalAmount -= bookOrderBean.getConsum();
            }
            tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
            spotBookDriverAdapter.remove(bookOrderBean);
            spotBookDriverAdapter.notifyDataSetChanged();
            if (spotBookDriverAdapter.getData().size() == 0) {
                rv_Personnel.setAdapter(spotDriverAdapter);
                isBookDriver = false;
            }
        };

        // 添加摄影师预定删除事件
        spotBookCameramanAdapter.delBookCameraman = (bookOrderBean) -> {
            if (bookOrderBean.getBook_date() != null && bookOrderBean.getBook_date().size() > 0) {
                totalAmount -= (bookOrderBean.getConsum() * bookOrderBean.getBook_date().size());
            } else {
                totalAmount -= bookOrderBean.getConsum();
            }
            tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
            spotBookCameramanAdapter.remove(bookOrderBean);
            spotBookCameramanAdapter.notifyDataSetChanged();
            if (spotBookCameramanAdapter.getData().size() == 0) {
                rv_Personnel.setAdapter(spotPhotographerAdapter);
                isBookPhoto = false;
            }
        };

        // 添加酒店删除事件
        spotBookHotelAdapter.delBookHotel = (bookHotelBean) -> {
            // Hotel removal subtracts the same room price that was added.
            totalAmount -= bookHotelBean.getBook_room_price();
            tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
            spotBookHotelAdapter.remove(bookHotelBean);
            spotBookHotelAdapter.notifyDataSetChanged();
            // With no hotels left the recommended list comes back, and tv_change_hotel fetches
            // hotels again.
            if (spotBookHotelAdapter.getData().size() == 0) {
                rvHotel.setAdapter(spotHotelAdapter);
                isBookHotel = false;
            }
        };

        // 门票日期选择
        ticketDateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping a date clears the previous selection and selects the tapped entry, then
            // fetches that date's ticket types.
            List<SpotDetailBean.ScenicBean.TicketCanlender> ticketCanlenders = ticketDateAdapter.getData();
            if (ticketCanlenders != null && ticketCanlenders.size() > 0) {
                // getScenic sets oldTicketPos to 0 when it pre-selects the first calendar entry.
                if (ticketCanlenders.get(oldTicketPos).isSelect())
                    ticketCanlenders.get(oldTicketPos).setSelect(false);

                // With entry 0 selected, tapping 2 selects 2, fetches its tickets and sets
                // oldTicketPos to 2; tapping the entry that is already selected clears it above
                // and then selects and fetches it again here.
                if (ticketCanlenders.get(position).isSelect()) {
                    ticketCanlenders.get(position).setSelect(false);
                } else {
                    ticketCanlenders.get(position).setSelect(true);
                    getSpotTicketInfo(ticketCanlenders.get(position).getUse_date());
                }
                ticketDateAdapter.notifyDataSetChanged();
                oldTicketPos = position;
            }
        });

        // 统计总消费
        ticketsTypeAdapter.onTicketPrice = ((price, isMinus) -> {
            // Each report from the ticket adapter moves the total by price, downward when isMinus
            // is true.
            if (isMinus)
                totalAmount -= price;
            else
                totalAmount += price;

            tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
        });
    }


    /**
     * Receives bookings on the main thread; the message text says which list a BookOrderBean
     * belongs to, while a BookHotelBean always goes to the hotel list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsgBean eventMsgBean) {
        if (eventMsgBean != null) {
            if (eventMsgBean.getBean() instanceof BookOrderBean) {
                // A guide from an event replaces the booked guide list, and its consum is added
                // once.
                if (eventMsgBean.getEventMsg().equals("guide")) {
                    List<BookOrderBean> gudideList = new ArrayList<>();
                    BookOrderBean bookOrderBean = (BookOrderBean) eventMsgBean.getBean();
                    // Drivers and cameramen are appended here, while a guide replaces the list.
                    totalAmount += bookOrderBean.getConsum();
                    gudideList.add(bookOrderBean);
                    spotBookGuideAdapter.setNewInstance(gudideList);
                    rv_Personnel.setAdapter(spotBookGuideAdapter);
                    isBookGuide = true;
                } else if (eventMsgBean.getEventMsg().equals("driver")) {
                    BookOrderBean bookOrderBean = (BookOrderBean) eventMsgBean.getBean();
                    // Drivers and cameramen from events are charged per date through bookedCost.
                    totalAmount += bookedCost(bookOrderBean);
                    spotBookDriverAdapter.addData(bookOrderBean);
                    rv_Personnel.setAdapter(spotBookDriverAdapter);
                    isBookDriver = true;
                } else if (eventMsgBean.getEventMsg().equals("cameraman")) {
                    BookOrderBean bookOrderBean = (BookOrderBean) eventMsgBean.getBean();
                    totalAmount += bookedCost(bookOrderBean);
                    spotBookCameramanAdapter.addData(bookOrderBean);
                    rv_Personnel.setAdapter(spotBookCameramanAdapter);
                    isBookPhoto = true;
                }
                // Only the BookOrderBean branch rewrites the label here; the hotel branch does its
                // own.
                tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
            } else if (eventMsgBean.getBean() instanceof BookHotelBean) {
                // Hotel events are handled like the room sheet: stamped with the current dates and
                // nights, charged the room price once and appended.
                isBookHotel = true;
                BookHotelBean bookHotelBean = (BookHotelBean) eventMsgBean.getBean();
                bookHotelBean.setBook_leave_date(leaveTime);
                bookHotelBean.setBook_start_date(startTime);
                bookHotelBean.setBook_night(TravelDays - 1);
                totalAmount += bookHotelBean.getBook_room_price();
                tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
                spotBookHotelAdapter.addData(bookHotelBean);
                spotBookHotelAdapter.notifyDataSetChanged();
                rvHotel.setAdapter(spotBookHotelAdapter);
            }


        }
    }

    /**
     * Keeps the base status-bar setup and then switches the status bar to light mode.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Unregisters from EventBus so no further events reach this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /*******************************************************************接口调用**********************************************************************************/

    /**
     * 获取指定日期的门票信息
     */
    private void getSpotTicketInfo(String startDate) {
        // Asks for the ticket types of one calendar date, the date coming from the tapped calendar
        // entry.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("user_id", "" + userId);
        stringMap.put("scenic_id", "" + scenicId);
        stringMap.put("start_date", startDate);

        ScenicRequest.getSpotTicketInfo(context, stringMap, new RequestObserver<List<ScenicTicketSettingsBean>>(context) {
            @Override
            public void onSuccess(List<ScenicTicketSettingsBean> scenicTicketSettingsBeans) {
                // A null response leaves the list and total as they were; an empty list clears the
                // tickets.
                if (scenicTicketSettingsBeans != null) {
                    // Picked tickets in the outgoing list are taken off the total first, since
                    // their counts leave with the old items.
                    dropPickedTickets();
                    ticketsTypeAdapter.getData().clear();
                    ticketsTypeAdapter.setNewInstance(scenicTicketSettingsBeans);
                    ticketsTypeAdapter.notifyDataSetChanged();
                }
            }

            // Failures are ignored, leaving the previous tickets showing.
            @Override
            public void onFailure(Throwable ex, String message) {
            }
        });
    }

    /**
     * 景点详情
     */
    private void getScenic() {
        // 推荐导游、 司机、摄影师
        Map<String, String> stringMap = new HashMap<>();
        // Sends the current trip dates so the recommended people and hotels match them; called
        // from init and after each date change.
        stringMap.put("user_id", "" + userId);
        stringMap.put("scenic_id", "" + scenicId);
        stringMap.put("start_date", startTime);
        stringMap.put("stop_date", leaveTime);

        // onSuccess fills the header, calendar, airport, location, ticket types and the four
        // recommendation lists from one response.
        ScenicRequest.getScenic(context, stringMap, new RequestObserver<SpotDetailBean>(context, true) {
            @Override
            public void onSuccess(SpotDetailBean spotDetailBean) {
                if (spotDetailBean != null) {
                    // 景区
                    SpotDetailBean.ScenicBean scenicBean = spotDetailBean.getScenic();
                    // Without a scenic object, only the people and hotel lists further down are
                    // refreshed.
                    if (scenicBean != null) {
                        // Images are replaced on every getScenic call (for example after a date
                        // change), and the banner is told that its list changed.
                        imagesList.clear();
                        imagesList.addAll(scenicBean.getImages());
                        bannerImageAdapter.notifyDataSetChanged();
                        scenicName = scenicBean.getScenic_name();
                        tvSpotName.setText(scenicBean.getScenic_name());
                        tvIntroduction.setText(scenicBean.getIntroduction());
                        // Counts go through Utils.numberFilter before display, and the grade gets
                        // a unit suffix.
                        tvGrade.setText(scenicBean.getComprehensive() + "分");
                        tvComment.setText(Utils.numberFilter(scenicBean.getComment_count()) + "条点评");
                        tvLikeNum.setText(Utils.numberFilter(scenicBean.getLike_count()));
                        tvShareNum.setText(Utils.numberFilter(scenicBean.getShare_amount()));
                        tvLocation.setText(scenicBean.getScenic_addr());

                        // 日历
                        List<SpotDetailBean.ScenicBean.TicketCanlender> ticketCanlenders = scenicBean.getTicket_calendar();
                        if (ticketCanlenders != null && ticketCanlenders.size() > 0) {
                            // The first date is marked selected before the adapter receives the
                            // list, and oldTicketPos is reset to match, so the first tap can clear
                            // it.
                            ticketCanlenders.get(0).setSelect(true);
                            ticketDateAdapter.setNewInstance(ticketCanlenders);
                            oldTicketPos = 0;
                        }
                        // 往返机场信息
                        SpotDetailBean.ScenicBean.AirPortBean airPortBean = scenicBean.getAirport();
                        // The airport object is read only when present, and its city is used as
                        // the flight destination in ProcessOrder.
                        if (airPortBean != null) {
                            airCityName = airPortBean.getCity_name();
                            airCityCode = airPortBean.getCity_code();
                        }
                        cityId = scenicBean.getCity_id();
                        cityName = scenicBean.getCity_name();

                        longitude = scenicBean.getLongitude();
                        latitude = scenicBean.getLatitude();
                        //门票类型
                        List<ScenicTicketSettingsBean> ticketSettingsBeans = scenicBean.getScenic_ticket_settings();
                        // A missing or empty ticket list keeps the current tickets and total
                        // untouched.
                        if (ticketSettingsBeans != null && ticketSettingsBeans.size() > 0) {
                            // Tickets already picked are taken off the total before this list
                            // replaces them.
                            dropPickedTickets();
                            ticketsTypeAdapter.setNewInstance(ticketSettingsBeans);
                            ticketNum = ticketSettingsBeans.size();
                            // 超过三条 隐藏
                            if (ticketSettingsBeans.size() > 3) {
                                // With more than three types the adapter gets the current collapse
                                // state and the toggle shows the count, so 5 types give 共5张/点击展开.
                                ticketsTypeAdapter.setShowOnlyThree(mIsShowOnlyThree);
                                tvMoreTicket.setVisibility(View.VISIBLE);
                                tvMoreTicket.setText("共" + ticketSettingsBeans.size() + "张/点击展开");
                            } else {
                                // Three or fewer types need no toggle.
                                tvMoreTicket.setVisibility(View.GONE);
                            }
                        }
                    }

                    // 导游信息
                    List<GuideBean> guideBeans = spotDetailBean.getGuide();
                    // Each recommendation list is replaced only when the response has entries, so
                    // an empty result keeps the previous people; the booked lists are not touched
                    // here.
                    if (guideBeans != null && guideBeans.size() > 0) {
                        spotGuideAdapter.setNewInstance(guideBeans);
                    }
                    // 司机信息
                    List<DriverBean> driverBeans = spotDetailBean.getDriver();
                    if (driverBeans != null && driverBeans.size() > 0) {
                        spotDriverAdapter.setNewInstance(driverBeans);
                    }
                    // 摄影师信息
                    List<CameramanBean> cameramanBeans = spotDetailBean.getCameraman();
                    if (cameramanBeans != null && cameramanBeans.size() > 0) {
                        spotPhotographerAdapter.setNewInstance(cameramanBeans);
                    }

                    // 酒店信息
                    List<HotelBean> hotelBeans = spotDetailBean.getHotel();
                    if (hotelBeans != null && hotelBeans.size() > 0) {
                        spotHotelAdapter.setNewInstance(hotelBeans);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String message) {
                // Failures are only logged.
                Log.e("sss", message);
            }
        });
    }

    /*  获取推荐酒店  */
    private void getChangeHotel() {
        // 获取推荐酒店
        Map<String, String> stringMap = new HashMap<>();
        // Fetches another set of hotels for the same scenic id and dates; tv_change_hotel calls
        // this only while no hotel is booked.
        stringMap.put("user_id", "" + userId);
        stringMap.put("scenic_id", "" + scenicId);
        stringMap.put("start_date", "" + startTime);
        stringMap.put("stop_date", "" + leaveTime);

        ScenicRequest.getHotels(context, stringMap, new RequestObserver<List<HotelBean>>(context) {
            @Override
            public void onSuccess(List<HotelBean> hotelBeans) {
                // An empty result leaves the current hotels showing.
                if (hotelBeans != null && hotelBeans.size() > 0) {
                    spotHotelAdapter.getData().clear();
                    spotHotelAdapter.setNewInstance(hotelBeans);
                    spotHotelAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable ex, String message) {
            }
        });
    }

    /**
     * 下单接口
     */
    private void postPlaceOrder(SpotBookOrderRequest spotBookOrderRequest, int ticketCount) {
        // ticketCount is carried through to ProcessOrder, where it becomes the traveler count.
        ScenicRequest.postPlaceOrder(context, spotBookOrderRequest, new RequestObserver<OrderMsgBean>(context) {
            @Override
            public void onSuccess(OrderMsgBean orderMsgBean) {
                if (orderMsgBean != null) {
                    // An order id of 0 is treated as no order, and nothing further happens.
                    if (orderMsgBean.getOrder_id() != 0) {
                        ProcessOrder(orderMsgBean, ticketCount);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String message) {
                // The failure message is shown as a toast.
                ToastUtils.showToastMsg(message);
            }
        });
    }

    /**
     * 心愿单接口
     */
    private void postWish(SpotBookOrderRequest spotBookOrderRequest) {
        // Saves the same request as a wish list; a non-zero order id shows a toast and opens the
        // wish detail with the user id.
        ScenicRequest.postWish(context, spotBookOrderRequest, new RequestObserver<OrderMsgBean>(context) {
            @Override
            public void onSuccess(OrderMsgBean orderMsgBean) {
                if (orderMsgBean != null) {
                    if (orderMsgBean.getOrder_id() != 0) {
                        ToastUtils.showToastMsg("保存心愿清单成功");
                        ActivityCollectorUtil.toWishDetail(context, orderMsgBean.getOrder_id(), userId);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex, String message) {
                ToastUtils.showToastMsg(message);
            }
        });
    }

    /*******************************************************************具体功能实现**********************************************************************************/

    /**
     * 初始化Tab
     */
    private void initTab() {
        // Titles are stored as tab tags, not tab text, and each tab gets a custom view carrying
        // its title.
        List<String> tabTitle = new ArrayList<>();
        tabTitle.add("导游推荐");
        tabTitle.add("司机推荐");
        tabTitle.add("摄影师推荐");
        for (int i = 0; i < tabTitle.size(); i++) {
            TabLayout.Tab tab = tbReferred.newTab();
            tab.setTag(tabTitle.get(i));
            tbReferred.addTab(tab);
        }

        // The first tab is styled as selected, 17sp bold with its indicator shown; the others get
        // 14sp normal.
        for (int i = 0; i < tabTitle.size(); i++) {
            TabLayout.Tab tab = tbReferred.getTabAt(i);
            if (tab != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.tab_title_layout, null);
                ((TextView) view.findViewById(R.id.tv_title)).setText(tabTitle.get(i));
                if (i == 0) {
                    ((TextView) view.findViewById(R.id.tv_title)).setTextSize(17);
                    ((TextView) view.findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    view.findViewById(R.id.iv_tab_select).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) view.findViewById(R.id.tv_title)).setTextSize(14);
                    ((TextView) view.findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                tab.setCustomView(view);
            }
        }
        // The first tab is selected before the listener is added, so its styling comes from the
        // loop above, not from onTabSelected.
        if (tbReferred.getTabAt(0) != null) {
            tbReferred.getTabAt(0).select();
        }

        tbReferred.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("sss", "onTabSelected  tab:" + tab.getText());
                // The position maps to tabType 1001, 1002 or 1003 and to the booked or recommended
                // adapter of that kind, chosen by its isBook flag.
                if (tab.getPosition() == 0) {
                    tabType = 1001;
                    rv_Personnel.setAdapter(isBookGuide ? spotBookGuideAdapter : spotGuideAdapter);
                    // The guide tab always offers loading more, while the driver and cameraman
                    // tabs switch to an add label once booked, since onMessageEvent can append to
                    // those lists.
                    tvMorePerson.setText("加载更多");
                } else if (tab.getPosition() == 1) {
                    tabType = 1002;
                    rv_Personnel.setAdapter(isBookDriver ? spotBookDriverAdapter : spotDriverAdapter);
                    tvMorePerson.setText(isBookDriver ? "添加司机" : "加载更多");

                } else {
                    tabType = 1003;
                    rv_Personnel.setAdapter(isBookPhoto ? spotBookCameramanAdapter : spotPhotographerAdapter);
                    tvMorePerson.setText(isBookPhoto ? "添加摄影师" : "加载更多");
                }

                // Restyles the newly selected tab as bold 17sp with its indicator visible.
                if (tab != null) {
                    View view = tab.getCustomView();
                    ((TextView) view.findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    ((TextView) view.findViewById(R.id.tv_title)).setTextSize(17);
                    view.findViewById(R.id.iv_tab_select).setVisibility(View.VISIBLE);
                    tab.setCustomView(view);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restyles the tab being left as normal 14sp and hides its indicator.
                if (tab != null) {
                    View view = tab.getCustomView();
                    ((TextView) view.findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    ((TextView) view.findViewById(R.id.tv_title)).setTextSize(14);
                    view.findViewById(R.id.iv_tab_select).setVisibility(View.GONE);
                    tab.setCustomView(view);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }


    /** Takes the tickets picked in the ticket list off the total, before a new list replaces it. */
    private void dropPickedTickets() {
        // With 2 tickets picked at 50 this takes 100 off, and types with nothing picked subtract
        // 0; it must run while the adapter still holds the old list.
        for (ScenicTicketSettingsBean old : ticketsTypeAdapter.getData())
            totalAmount -= old.getTicket_money() * old.getSel_ticket_num();
        tvAmount.setText("¥" + ValueOf.toInt(totalAmount));
    }

    /** A driver's or cameraman's price for each booked date; with no dates it counts once. */
    private static int bookedCost(BookOrderBean bookOrderBean) {
        List<String> days = bookOrderBean.getBook_date();
        // Consum 300 with two booked dates returns 600; null or empty dates return 300.
        return bookOrderBean.getConsum() * (days != null && days.size() > 0 ? days.size() : 1);
    }

    /**
     * Each listed view id routes its clicks here through the project's anti-shake annotation; a
     * view not listed never reaches this switch.
     */
    @RxViewAnnotation({R.id.iv_spot_wish, R.id.tv_settle, R.id.ll_travel_date, R.id.cl_map,
            R.id.tv_more_person, R.id.tv_comment, R.id.tv_introduce, R.id.iv_arrow, R.id.tv_more_ticket, R.id.tv_no_need_plane,
            R.id.tv_need_plane, R.id.tv_change_travel_date, R.id.tv_more_hotel, R.id.tv_change_hotel})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_spot_wish:  //心愿单清单
                // true saves a wish list; the same builder places an order when given false.
                saveOrderRequest(true);
                break;
            case R.id.tv_change_travel_date:
            case R.id.ll_travel_date:
                // 选择日期
                selEndTime = new DateSelectBottomFragment(1006);
                selEndTime.show(getSupportFragmentManager(), "门票日期");
                selEndTime.getSelectDate = calendarViewBeans -> {
                    startTime = ((CalendarViewBean) calendarViewBeans.get(0)).getDate();
                    leaveTime = ((CalendarViewBean) calendarViewBeans.get(calendarViewBeans.size() - 1)).getDate();
                    tvStartTime.setText(DateUtil.postMonthDayWeek(startTime));
                    tvLeaveTime.setText(DateUtil.postMonthDayWeek(leaveTime));
                    // 3 returned days show 3天 and set TravelDays to 3, so hotels booked afterwards
                    // get 2 nights.
                    tvTravelDays.setText(calendarViewBeans.size() + "天");
                    TravelDays = calendarViewBeans.size();
                    // 重新刷新服务人员
                    getScenic();
                };
                break;
            case R.id.tv_comment: //  点击点评
                // Opens the review screen with the scenic name and id.
                SpotEvaluationActivity.start(this, scenicName, scenicId, 4);
                break;
            case R.id.tv_introduce: //  简介
                ActivityCollectorUtil.toScenicIntroduce(context, scenicId);
                break;
            case R.id.iv_arrow: // 展开/收起内容
                isShowTicket = !isShowTicket;
                // The first tap shows cl_content, since isShowTicket starts false.
                findViewById(R.id.cl_content).setVisibility(isShowTicket ? View.VISIBLE : View.GONE);
                break;
            // 再查看更多人员
            case R.id.tv_more_person:
                // 已预定导游时不再查看更多导游
                if (isBookGuide && tabType == 1001) return;
                // The current tab's type, the city and the trip dates go to the search screen; the
                // return above stops this when a guide is booked and the guide tab is showing.
                RecommendIntentBean mRecommendIntentBean = new RecommendIntentBean();
                mRecommendIntentBean.setCityId(cityId);
                mRecommendIntentBean.setCityName(cityName);
                mRecommendIntentBean.setRecommendType(tabType);
                mRecommendIntentBean.setStartTime(startTime);
                mRecommendIntentBean.setEndTime(leaveTime);
                mRecommendIntentBean.setScenicId(scenicId);
                RecommendSearchActivity.start(this, mRecommendIntentBean);
                break;
            case R.id.tv_more_ticket:
                // Toggles between three and all ticket types; with 5 types the label alternates
                // between the expand and collapse wording.
                mIsShowOnlyThree = !mIsShowOnlyThree;
                ticketsTypeAdapter.setShowOnlyThree(mIsShowOnlyThree);
                tvMoreTicket.setText("共" + ticketNum + (mIsShowOnlyThree ? "张/点击展开" : "张/点击收起"));
                break;
            // 换一批酒店
            case R.id.tv_change_hotel:
                // 已预定酒店时，不需要获取酒店信息
                if (!isBookHotel)
                    getChangeHotel();
                break;

            case R.id.tv_more_hotel:
                RecommendIntentBean hotelIntentBean = new RecommendIntentBean();
                hotelIntentBean.setCityId(cityId);
                hotelIntentBean.setCityName(cityName);
                // 1004 is the recommend type sent for hotels, next to 1001 to 1003 for people.
                hotelIntentBean.setRecommendType(1004);
                hotelIntentBean.setStartTime(startTime);
                hotelIntentBean.setEndTime(leaveTime);
                hotelIntentBean.setScenicId(scenicId);
                RecommendSearchActivity.start(this, hotelIntentBean);
                break;
            case R.id.tv_no_need_plane: //不需要机票
                // The two plane options swap text colors to show which is chosen.
                isNeedPlane = false;
                ((TextView) findViewById(R.id.tv_no_need_plane)).setTextColor(ViewUtil.getColorCompat(getResources(), R.color.black));
                ((TextView) findViewById(R.id.tv_need_plane)).setTextColor(ViewUtil.getColorCompat(getResources(), R.color.color_bcbcbc));
                break;
            case R.id.tv_need_plane:// 需要机票
                ((TextView) findViewById(R.id.tv_no_need_plane)).setTextColor(ViewUtil.getColorCompat(getResources(), R.color.color_bcbcbc));
                ((TextView) findViewById(R.id.tv_need_plane)).setTextColor(ViewUtil.getColorCompat(getResources(), R.color.black));
                isNeedPlane = true;
                break;
            case R.id.tv_settle:   //  下订单
                saveOrderRequest(false);
                break;
            case R.id.cl_map: //启动百度地图
                /*调起百度地图APP定位景区*/
                String uri = "baidumap://map/geocoder?location=" + latitude + "," + longitude;
                // Opens a geocoder view of the spot's coordinates, latitude first, through an
                // ACTION_VIEW intent handled by an installed map app.
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(uri));
                context.startActivity(intent);
                break;

        }
    }

    /**
     * 保存订单
     *
     * @param flag true 保存心愿单，false 下单
     */
    private void saveOrderRequest(boolean flag) {
        // Common fields are set first on the shared request object.
        spotBookOrderRequest.setUser_id(userId);
        spotBookOrderRequest.setOrder_id(spotOrderId);
        spotBookOrderRequest.setStart_date(startTime);
        spotBookOrderRequest.setStop_date(leaveTime);

        //门票
        List<ScenicTicketSettingsBean> ticketSettingsBeans = ticketsTypeAdapter.getData();
        List<SpotBookOrderRequest.ScenicBean.TicketBean> ticketList = new ArrayList<>();
        int ticketCount = 0;
        // Only ticket types with a positive picked count are sent, each with its date, id and
        // count; ticketCount sums them, so picks of 2 and 1 give 3.
        for (int i = 0; i < ticketSettingsBeans.size(); i++) {
            if (ticketSettingsBeans.get(i).getSel_ticket_num() > 0) {
                SpotBookOrderRequest.ScenicBean.TicketBean ticketBean = new SpotBookOrderRequest.ScenicBean.TicketBean();
                ticketBean.setBook_date(ticketSettingsBeans.get(i).getStart_date());
                ticketBean.setTicket_setting_id(ticketSettingsBeans.get(i).getTicket_id());
                ticketBean.setTicket_count(ticketSettingsBeans.get(i).getSel_ticket_num());
                ticketCount += ticketSettingsBeans.get(i).getSel_ticket_num();
                ticketList.add(ticketBean);
            }
        }

        // Without a picked ticket nothing is sent, neither a wish list nor an order.
        if (ticketList.size() == 0) {
            ToastUtils.showToastMsg("请选择景区门票");
            return;
        }

        SpotBookOrderRequest.ScenicBean scenicBean = new SpotBookOrderRequest.ScenicBean();
        scenicBean.setScenic_id(scenicId);
        scenicBean.setTicket(ticketList);
        spotBookOrderRequest.setScenic(scenicBean);

        //导游
        List<BookOrderBean> gudideList = spotBookGuideAdapter.getData();
        List<SpotBookOrderRequest.GuideBean> guideBeanList = new ArrayList<>();
        // A guide is sent only when exactly one is booked, and only its first date is used.
        if (gudideList != null && gudideList.size() == 1) {
            SpotBookOrderRequest.GuideBean guideBean = new SpotBookOrderRequest.GuideBean();
            // The guide id comes from getTags_id of the booked bean.
            guideBean.setGuide_id(gudideList.get(0).getTags_id());
            List<String> strings = gudideList.get(0).getBook_date();
            if (strings != null && strings.size() > 0) {
                guideBean.setBook_date(gudideList.get(0).getBook_date().get(0));
            }
            guideBeanList.add(guideBean);
        }
        spotBookOrderRequest.setGuide(guideBeanList);

        //司机
        List<BookOrderBean> driverList = spotBookDriverAdapter.getData();
        List<SpotBookOrderRequest.DirverBean> dirverList = new ArrayList<>();
        if (driverList != null && driverList.size() > 0) {
            // Drivers expand to one entry per booked date: one driver with 2 dates adds 2 entries,
            // and a driver with no dates adds none.
            for (int i = 0; i < driverList.size(); i++) {
                List<String> strings = driverList.get(i).getBook_date();
                if (strings != null && strings.size() > 0) {
                    for (int j = 0; j < strings.size(); j++) {
                        SpotBookOrderRequest.DirverBean dirverBean = new SpotBookOrderRequest.DirverBean();
                        dirverBean.setDirver_id(driverList.get(i).getTags_id());
                        dirverBean.setBook_date(strings.get(j));
                        dirverList.add(dirverBean);
                    }
                }

            }
        }
        spotBookOrderRequest.setDirver(dirverList);

        //摄影
        List<BookOrderBean> cameramanList = spotBookCameramanAdapter.getData();
        List<SpotBookOrderRequest.CameramanBean> cameramanBeanList = new ArrayList<>();
        if (cameramanList != null && cameramanList.size() > 0) {
            // Cameramen expand the same way, one entry per booked date.
            for (int i = 0; i < cameramanList.size(); i++) {
                List<String> strings = cameramanList.get(i).getBook_date();
                if (strings != null && strings.size() > 0) {
                    for (int j = 0; j < strings.size(); j++) {
                        SpotBookOrderRequest.CameramanBean cameramanBean = new SpotBookOrderRequest.CameramanBean();
                        cameramanBean.setCameraman_id(cameramanList.get(i).getTags_id());
                        cameramanBean.setBook_date(strings.get(j));
                        cameramanBeanList.add(cameramanBean);
                    }
                }
            }
        }
        spotBookOrderRequest.setCameraman(cameramanBeanList);

        //酒店
        List<BookHotelBean> bookHotelBeanList = spotBookHotelAdapter.getData();
        List<SpotBookOrderRequest.HotelBean> hotelBeanList = new ArrayList<>();
        if (bookHotelBeanList != null && bookHotelBeanList.size() > 0) {
            for (int i = 0; i < bookHotelBeanList.size(); i++) {
                // Each booked hotel bean carries its own request hotel entries, which are copied
                // over as they are.
                List<SpotBookOrderRequest.HotelBean> hotel = bookHotelBeanList.get(i).getHotelBeanList();
                if (hotel != null && hotel.size() > 0) {
                    hotelBeanList.addAll(hotel);
                }
            }
        }
        spotBookOrderRequest.setHotel(hotelBeanList);

        // The lists are attached before this branch, so a wish list and an order send the same
        // content; the air-ticket flag is set only on the order path.
        if (flag) {
            postWish(spotBookOrderRequest);
        } else {
            //0不要 1 要
            spotBookOrderRequest.setIsneedairticket(isNeedPlane ? 1 : 0);
            postPlaceOrder(spotBookOrderRequest, ticketCount);
        }
    }

    /**
     * 下单成功后，需要机票时进入机票选择，否则进入订单确认
     */
    private void ProcessOrder(OrderMsgBean orderMsgBean, int ticketCount) {
        // With a plane wanted, flight selection gets the airport city from getScenic, the trip
        // dates, the order id and ticketCount as the traveler count; otherwise the order
        // confirmation screen opens.
        if (isNeedPlane) {
            AirTicketIntent airTicketIntent = new AirTicketIntent();
            airTicketIntent.setScenicId(scenicId);
            airTicketIntent.setStartTime(startTime);
            airTicketIntent.setLeaveTime(leaveTime);
            airTicketIntent.setToCityCode(airCityCode);
            airTicketIntent.setToCityName(airCityName);
            airTicketIntent.setTravelerNum(ticketCount);
            airTicketIntent.setOrderId(orderMsgBean.getOrder_id());
            AirTicketSelectActivity.start(context, airTicketIntent);
        } else {
            SpotConfirmOrderActivity.start(context, orderMsgBean.getOrder_id());
        }
    }


}
