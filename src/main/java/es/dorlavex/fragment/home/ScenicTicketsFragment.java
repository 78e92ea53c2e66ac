/*
 * Renders the booking page for one scenic spot, chosen by the stored scenic id, and turns the
 * user's choices into an order. getScenic loads the spot for the current travel range. It fills
 * the banner, the text fields, the ticket date row, the ticket types, the recommended guides,
 * drivers and cameramen, and the hotels. Bookings come in two ways: from bottom-sheet callbacks
 * set up in initListener, and from EventBus events in onMessageEvent. Each booking fills a
 * booked-item adapter and sets a flag, and the flags decide which adapter each list shows. On
 * settle, onClick reads those adapters into one SpotBookOrderRequest, posts it, and ProcessOrder
 * opens the next screen from the returned order id.
 */
package es.dorlavex.fragment.home;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.LogUtils;

import es.dorlavex.R;
import es.dorlavex.activity.spots.AirTicketSelectActivity;
import es.dorlavex.activity.spots.RecommendSearchActivity;
import es.dorlavex.activity.spots.SpotConfirmOrderActivity;
import es.dorlavex.activity.spots.SpotEvaluationActivity;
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
import es.dorlavex.base.BaseFragment;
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
import es.dorlavex.utils.SharedPreferencesUtils;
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
 * The xUtils ContentView annotation names the same layout that getLayoutId returns. init reads the
 * ViewInject fields below directly, so they must already be bound to that layout when init runs.
 */
@ContentView(R.layout.fragment_scenic_tickets)
public class ScenicTicketsFragment extends BaseFragment {

    /**
     * newInstance returns a new fragment object each time, so the state fields, adapters and
     * booking flags below start fresh for every use of it.
     */
    private static ScenicTicketsFragment instance = null;
    public static ScenicTicketsFragment newInstance() {
        return new ScenicTicketsFragment();
    }

    @ViewInject(R.id.banner)
    private Banner banner;

    @ViewInject(R.id.rv_ticket)
    private RecyclerView rvTicket;

    @ViewInject(R.id.rv_ticket_date)
    RecyclerView rvTicketDate;

    @ViewInject(R.id.tb_referred)
    TabLayout tbReferred;

    @ViewInject(R.id.tv_more_person)
    TextView tvMorePerson;

    @ViewInject(R.id.tv_more_ticket)
    TextView tvMoreTicket;

    @ViewInject(R.id.rv_recommend_personnel)
    RecyclerView rv_Personnel;

    @ViewInject(R.id.rv_hotel)
    RecyclerView rvHotel;

    @ViewInject(R.id.tv_travel_leave)
    TextView tvLeaveTime;

    @ViewInject(R.id.tv_travel_start)
    TextView tvStartTime;

    @ViewInject(R.id.tv_travel_days)
    TextView tvTravelDays;

    @ViewInject(R.id.cl_content)
    ConstraintLayout clContent;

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

    @ViewInject(R.id.iv_like)
    ImageView ivLike;

    @ViewInject(R.id.tv_amount)
    TextView tvAmount;

    /**
     * tvNeedPlane and tvNoNeedPlane act as a two-way choice: onClick turns the chosen one black,
     * greys the other and sets isNeedPlane to match.
     */
    @ViewInject(R.id.tv_need_plane)
    TextView tvNeedPlane;

    @ViewInject(R.id.tv_no_need_plane)
    TextView tvNoNeedPlane;

    @ViewInject(R.id.tv_change_hotel)
    TextView tvChangeHotel;

    /**
     * Holds 1001, 1002 or 1003 for tab positions 0, 1 and 2. onClick passes it as the recommend
     * type when the more-person button opens RecommendSearchActivity. Its start value matches tab
     * 0, which initTab selects first.
     */
    private int tabType = 1001;
    /**
     * Shared between the reload in getScenic and the tv_more_ticket toggle. The toggle state
     * therefore carries over when a new date range reloads the ticket types.
     */
    private boolean mIsShowOnlyThree = true;
    /**
     * Count of ticket types from the last getScenic reply that had at least one type; only the
     * tv_more_ticket label reads it.
     */
    private int ticketNum = 0;
    /**
     * isBookGuide, isBookDriver, isBookPhoto and isBookHotel are true while the matching
     * booked-item adapter holds entries. They choose between the booked and the recommended
     * adapter on tab changes and in onClick, and delete handlers clear them when a list empties.
     */
    private boolean isBookGuide = false;
    private boolean isBookDriver = false;
    private boolean isBookPhoto = false;
    private boolean isBookHotel = false;
    /**
     * Starts false, so the first iv_arrow tap makes clContent visible and the next one hides it.
     */
    private boolean isShowTicket = false;
    /**
     * Number of days in the travel range, counted inclusively. init sets it to 2 for tomorrow and
     * the day after, and a date-picker result sets it to the number of picked dates. Hotel
     * bookings take TravelDays - 1 as the night count.
     */
    private int TravelDays = 0;
    private String tomorrowDate = "";
    private String afterDayDate = "";
    private String thirdDayDate = "";
    private boolean isNeedPlane = false;
    /**
     * startTime and leaveTime bound every request for spot details, hotels and bookings. Only init
     * and the date-picker callback in onClick change them.
     */
    private String startTime;
    private String leaveTime;
    /**
     * cityId, cityName, longitude and latitude are overwritten by each getScenic reply. cityId and
     * cityName then go into the RecommendIntentBean built by onClick.
     */
    private int cityId = 0;
    private String cityName = "中山";
    /**
     * airCityName and airCityCode keep their initial values until a getScenic reply carries an
     * airport. ProcessOrder passes them on as the destination city.
     */
    private String airCityName = "";
    private String airCityCode = "";
    private double longitude = 0;
    private double latitude = 0;
    private String scenicName = "";
    /**
     * Running price of the selected tickets, built only from onTicketPrice events. Because it is a
     * double, the label shows one decimal place: a total of 120 displays as ¥120.0.
     */
    private double totalAmount;
    /**
     * Index into ticketDateAdapter's data of the date that was selected last, used to clear that
     * selection on the next tap.
     */
    private int oldTicketPos;
    /**
     * Read once, when the fragment object is constructed, and sent as user_id with every request
     * and the order.
     */
    private int userId = UserInfoUtil.getUserId();
    /**
     * Nothing in this class assigns it after this line, so every settle sends order id 0.
     */
    private int spotOrderId = 0;

    /**
     * Static, so the stored value is read once when the class is loaded and shared by every
     * instance. Later changes to the stored value are not seen unless code assigns this public
     * field.
     */
    public static int scenicId = ValueOf.toInt(SharedPreferencesUtils.getDataString("sp.selectScenic", "scenicId"));

    private TicketsTypeAdapter ticketsTypeAdapter;
    private BannerImageAdapter bannerImageAdapter;
    /**
     * bannerImageAdapter gets this same list object, which is why getScenic can refill it in place
     * and then just notify the adapter.
     */
    private List<String> imagesList;

    /**
     * The first three adapters show recommended people. The three below hold what the user has
     * booked, and rv_Personnel swaps between the two kinds.
     */
    private SpotGuideAdapter spotGuideAdapter;
    private SpotDriverAdapter spotDriverAdapter;
    private SpotPhotographerAdapter spotPhotographerAdapter;
    private SpotBookGuideAdapter spotBookGuideAdapter;
    private SpotBookDriverAdapter spotBookDriverAdapter;
    private SpotBookCameramanAdapter spotBookCameramanAdapter;

    /**
     * spotHotelAdapter lists hotels and spotBookHotelAdapter lists booked rooms; rvHotel shows the
     * booked one while isBookHotel is true.
     */
    private SpotHotelAdapter spotHotelAdapter;
    private SpotBookHotelAdapter spotBookHotelAdapter;

    private TicketDateAdapter ticketDateAdapter;
    /**
     * Kept in a field so its getSelectDate callback, assigned in onClick after show, belongs to
     * the sheet that is showing.
     */
    private DateSelectBottomFragment selEndTime;
    /**
     * One request object reused by every settle tap. Each tap sets all of its parts again before
     * posting.
     */
    private SpotBookOrderRequest spotBookOrderRequest;


    @Override
    protected void init() {
        // EventBus throws if the same subscriber registers twice, so the check lets init run again
        // on the same object without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setLightMode(getActivity());

        // The list must exist before getScenic is called, because its success callback clears and
        // refills it.
        imagesList = new ArrayList<String>();

        rvTicket.setLayoutManager(new LinearLayoutManager(getContext()));
        ticketsTypeAdapter = new TicketsTypeAdapter();
        rvTicket.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvTicket.setHasFixedSize(true);
        rvTicket.setAdapter(ticketsTypeAdapter);

        // Gives the ticket-date row a horizontal layout while the ticket types below stay
        // vertical.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        ticketDateAdapter = new TicketDateAdapter();
        rvTicketDate.setAdapter(ticketDateAdapter);
        rvTicketDate.setLayoutManager(layoutManager);

        // Default range before any date is picked: tomorrow to the day after, which is 2 days and
        // so a 1-night hotel stay.
        startTime = DateUtil.getTomorrowDate();
        TravelDays = 2;
        leaveTime = DateUtil.getAfterDay();
        tvStartTime.setText(DateUtil.tomorrowData());
        tvLeaveTime.setText(DateUtil.afterTomorrowData());
        tvTravelDays.setText(TravelDays + "天");

        spotBookOrderRequest = new SpotBookOrderRequest();
        // The getScenic callback writes to ticketsTypeAdapter and ticketDateAdapter, created
        // above, and to bannerImageAdapter and the person and hotel adapters, created below. So
        // the reply must arrive after init has finished.
        getScenic();

        bannerImageAdapter = new BannerImageAdapter(imagesList);
        // The banner listener only logs the tapped position. The lifecycle observer ties the
        // banner to this fragment's lifecycle.
        banner.setAdapter(bannerImageAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getContext()))
                .setOnBannerListener((data, position) -> {
                    LogUtils.d("position：" + position);
                });

        spotGuideAdapter = new SpotGuideAdapter();
        spotDriverAdapter = new SpotDriverAdapter();
        spotPhotographerAdapter = new SpotPhotographerAdapter();

        spotBookGuideAdapter = new SpotBookGuideAdapter();
        spotBookHotelAdapter = new SpotBookHotelAdapter();
        spotBookDriverAdapter = new SpotBookDriverAdapter();
        spotBookCameramanAdapter = new SpotBookCameramanAdapter();

        rv_Personnel.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_Personnel.setAdapter(spotGuideAdapter);

        // Receives the scenic id as text, read from the static field at this moment.
        spotHotelAdapter = new SpotHotelAdapter(scenicId+"");
        rvHotel.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHotel.setAdapter(spotHotelAdapter);

        // Must run last, because it sets callbacks on adapters that are only created above.
        initListener();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so events stop reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads only the ticket types for one day picked in the date row. The spot details and the
     * lists of people and hotels stay as they are.
     */
    private void getSpotTicketInfo(String date){
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId + "");
        params.put("scenic_id", scenicId +"");
        params.put("start_date", date);

        ScenicRequest.getSpotTicketInfo(getContext(), params, new RequestObserver<List<ScenicTicketSettingsBean>>(getContext()) {
            @Override
            public void onSuccess(List<ScenicTicketSettingsBean> bean) {
                if (bean != null) {
                    // The old rows are cleared before the new list is set. The total goes back to
                    // 0 with them, so the plus and minus events that follow build the price from
                    // the new list only.
                    ticketsTypeAdapter.getData().clear();
                    ticketsTypeAdapter.setNewInstance(bean);
                    totalAmount = 0;
                    tvAmount.setText("¥"+ totalAmount);
                    ticketsTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, String error) { }
        });
    }


    /**
     * Loads everything for the current startTime and leaveTime. init calls it, and the date-picker
     * callback calls it again after a new range is chosen. Each part of the reply is applied only
     * when it is present and non-empty; otherwise the matching view keeps what it showed before.
     */
    private void getScenic(){
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId + "");
        params.put("scenic_id", scenicId +"");
        params.put("start_date", startTime);
        params.put("stop_date", leaveTime);
        ScenicRequest.getScenic(getContext(), params, new RequestObserver<SpotDetailBean>(getContext(), true) {
            @Override
            public void onSuccess(SpotDetailBean bean) {
                if (bean != null) {
                    SpotDetailBean.ScenicBean scenicBean = bean.getScenic();
                    if (scenicBean != null) {
                        // imagesList is replaced on each getScenic call, for example after a new
                        // travel date, and bannerImageAdapter is told that the list changed.
                        imagesList.clear();
                        imagesList.addAll(scenicBean.getImages());
                        bannerImageAdapter.notifyDataSetChanged();

                        scenicName = scenicBean.getScenic_name();
                        tvSpotName.setText(scenicBean.getScenic_name());
                        tvIntroduction.setText(scenicBean.getIntroduction());
                        tvGrade.setText(scenicBean.getComprehensive() + "分");
                        tvComment.setText(Utils.numberFilter(scenicBean.getComment_count()) + "条点评");
                        tvLikeNum.setText(Utils.numberFilter(scenicBean.getLike_count()));
                        tvShareNum.setText(Utils.numberFilter(scenicBean.getShare_amount()));
                        tvLocation.setText(scenicBean.getScenic_addr());

                        List<SpotDetailBean.ScenicBean.TicketCanlender> ticketCalendarList = scenicBean.getTicket_calendar();
                        if (ticketCalendarList != null && ticketCalendarList.size()>0){
                            // The first calendar day starts out selected, and oldTicketPos is
                            // reset to 0 to match, so the first tap in the date row clears that
                            // day.
                            ticketCalendarList.get(0).setSelect(true);
                            ticketDateAdapter.setNewInstance(ticketCalendarList);
                            oldTicketPos = 0;
                        }

                        SpotDetailBean.ScenicBean.AirPortBean airPortBean = scenicBean.getAirport();
                        // getAirport() may be null for a scenic with no airport; the airport
                        // city is then left as it was.
                        if (airPortBean != null) {
                            airCityName = airPortBean.getCity_name();
                            airCityCode = airPortBean.getCity_code();
                        }

                        cityId = scenicBean.getCity_id();
                        cityName = scenicBean.getCity_name();
                        longitude = scenicBean.getLongitude();
                        latitude = scenicBean.getLatitude();

                        List<ScenicTicketSettingsBean> ticketList = scenicBean.getScenic_ticket_settings();
                        // An empty or missing ticket list leaves the old types, the total and
                        // ticketNum unchanged.
                        if (ticketList != null && ticketList.size() > 0) {
                            ticketsTypeAdapter.setNewInstance(ticketList);
                            totalAmount = 0;
                            tvAmount.setText("¥"+ totalAmount);
                            ticketNum = ticketList.size();

                            // With more than three types the adapter gets the shared collapse
                            // state and the toggle label appears with the count, for example five
                            // types. With three or fewer the label is hidden and setShowOnlyThree
                            // is not called.
                            if (ticketList.size() > 3){
                                ticketsTypeAdapter.setShowOnlyThree(mIsShowOnlyThree);
                                tvMoreTicket.setVisibility(View.VISIBLE);
                                tvMoreTicket.setText("共" + ticketList.size() + "张/点击展开");
                            }else {
                                tvMoreTicket.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Each list of people, and the hotel list, replaces its recommended adapter
                    // only when non-empty. Booked-item adapters are left alone, so bookings
                    // survive a reload.
                    List<GuideBean> guideList = bean.getGuide();
                    if (guideList != null && guideList.size()>0){
                        spotGuideAdapter.setNewInstance(guideList);
                    }

                    List<DriverBean> driverList = bean.getDriver();
                    if (driverList != null && driverList.size()>0){
                        spotDriverAdapter.setNewInstance(driverList);
                    }

                    List<CameramanBean> photographerList = bean.getCameraman();
                    if (photographerList != null && photographerList.size()>0){
                        spotPhotographerAdapter.setNewInstance(photographerList);
                    }

                    List<HotelBean> hotelList = bean.getHotel();
                    if (hotelList != null && hotelList.size()>0){
                        spotHotelAdapter.setNewInstance(hotelList);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String error) {
                Log.e("sss",error);
            }
        });
    }

    /**
     * Fetches hotels for the current range into the recommended hotel adapter. An empty reply
     * keeps the current list.
     */
    private void getChangeHotel(){
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId + "");
        params.put("scenic_id", scenicId +"");
        params.put("start_date", startTime +"");
        params.put("stop_date", leaveTime +"");
        ScenicRequest.getHotels(getContext(), params, new RequestObserver<List<HotelBean>>(getContext()) {
            @Override
            public void onSuccess(List<HotelBean> bean) {
                if (bean != null && bean.size()>0) {
                    spotHotelAdapter.getData().clear();
                    spotHotelAdapter.setNewInstance(bean);
                    spotHotelAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, String error) { }
        });
    }


    /**
     * Sends the assembled order. Only a reply with a non-zero order id moves on to ProcessOrder;
     * failures are ignored.
     */
    private void postPlaceOrder(SpotBookOrderRequest request){
        ScenicRequest.postPlaceOrder(getContext(), request, new RequestObserver<OrderMsgBean>(getContext()) {
            @Override
            public void onSuccess(OrderMsgBean bean) {
                if (bean != null && bean.getOrder_id() != 0) {
                    ProcessOrder(bean);
                }
            }

            @Override
            public void onFailure(Throwable t, String error) { }
        });
    }


    /**
     * Wires the tabs, item clicks, booking sheets, delete buttons, date row and ticket counter
     * together. Each booking path sets a flag and points a RecyclerView at its booked adapter;
     * each delete path reverses that once the list empties.
     */
    private void initListener(){
        initTab();

        // Opens hotel details with the tapped hotel's id and the scenic id; the last two arguments
        // are passed empty.
        spotHotelAdapter.setOnItemClickListener((adapter, view, position) -> {
            List list = adapter.getData();
            ActivityCollectorUtil.toHotelDetail(getContext(), ((HotelBean) list.get(position)).getHotel_id()+"",scenicId+"","","");
        });

        // Each recommended list opens the same detail screen with the tapped person's id. The
        // second argument is "1", "2" or "3", one for each list.
        spotGuideAdapter.setOnItemClickListener((adapter, view, position) ->
                ActivityCollectorUtil.toSpotsDetail(getContext(), spotGuideAdapter.getData().get(position).getGuide_id() + "",
                "1"));

        spotDriverAdapter.setOnItemClickListener((adapter, view, position) ->
                ActivityCollectorUtil.toSpotsDetail(getContext(), spotDriverAdapter.getData().get(position).getDriver_id() + "",
                "2"));

        spotPhotographerAdapter.setOnItemClickListener((adapter, view, position) ->
                ActivityCollectorUtil.toSpotsDetail(getContext(), spotPhotographerAdapter.getData().get(position).getCameraman_id() + "",
                "3"));

        // The sheet gets type 1001 (the same code as the guide tab), the tapped position, the
        // scenic id and the current range. A non-null picked result replaces the booked-guide list
        // with that single entry, so at most one guide is held.
        spotGuideAdapter.bookGuideClick = position -> {
            DateSelectBottomFragment fragment = new DateSelectBottomFragment(1001,position,scenicId,startTime,leaveTime);
            fragment.show(getFragmentManager(), "guide");
            fragment.onSelBookDate = bean -> {
                if (bean != null){
                    List<BookOrderBean> list = new ArrayList<>();
                    list.add(bean);
                    spotBookGuideAdapter.setNewInstance(list);
                    rv_Personnel.setAdapter(spotBookGuideAdapter);
                    isBookGuide = true;
                }
            };
        };

        // Same flow as the guide sheet with code 1002. The chosen driver replaces the
        // booked-driver list and is shown at once.
        spotDriverAdapter.bookDriverClick = position -> {
            DateSelectBottomFragment fragment = new DateSelectBottomFragment(1002,position,scenicId,startTime,leaveTime);
            fragment.show(getFragmentManager(), "guide");
            fragment.onSelBookDate = bean -> {
                if (bean != null){
                    List<BookOrderBean> list = new ArrayList<>();
                    list.add(bean);
                    spotBookDriverAdapter.setNewInstance(list);
                    rv_Personnel.setAdapter(spotBookDriverAdapter);
                    isBookDriver = true;
                }
            };
        };

        // Same flow with code 1003. The cameraman chosen here replaces the booked-cameraman list.
        spotPhotographerAdapter.bookCameramanClick = position -> {
            DateSelectBottomFragment fragment = new DateSelectBottomFragment(1003,position,scenicId,startTime,leaveTime);
            fragment.show(getFragmentManager(), "guide");
            fragment.onSelBookDate = bean -> {
                if (bean != null){
                    List<BookOrderBean> list = new ArrayList<>();
                    list.add(bean);
                    spotBookCameramanAdapter.setNewInstance(list);
                    rv_Personnel.setAdapter(spotBookCameramanAdapter);
                    isBookPhoto = true;
                }
            };
        };

        // Unlike the person sheets, a chosen room is appended, so several rooms can be booked.
        // Before it is shown, the room gets the current dates and a night count of TravelDays - 1,
        // for example 3 days giving 2 nights.
        spotHotelAdapter.bookHotelRoom = position -> {
            RoomSelectBottomFragment fragment = new RoomSelectBottomFragment(userId, position,startTime,leaveTime);
            fragment.show(getFragmentManager(), "bookHotel");
            fragment.onSelectRoom = bean -> {
                if (bean != null){
                    isBookHotel = true;
                    bean.setBook_leave_date(leaveTime);
                    bean.setBook_start_date(startTime);
                    bean.setBook_night(TravelDays - 1);
                    spotBookHotelAdapter.addData(bean);
                    spotBookHotelAdapter.notifyDataSetChanged();
                    rvHotel.setAdapter(spotBookHotelAdapter);
                }
            };
        };

        // When the last booked guide is removed, rv_Personnel goes back to the recommended guides
        // and the flag clears. The driver, cameraman and hotel handlers below follow the same rule
        // for their own lists.
        spotBookGuideAdapter.delBookGuide = bean -> {
            spotBookGuideAdapter.remove(bean);
            spotBookGuideAdapter.notifyDataSetChanged();
            if (spotBookGuideAdapter.getData().size() == 0){
                rv_Personnel.setAdapter(spotGuideAdapter);
                isBookGuide = false;
            }
        };

        spotBookDriverAdapter.delBookDriver = bean -> {
            spotBookDriverAdapter.remove(bean);
            spotBookDriverAdapter.notifyDataSetChanged();
            if (spotBookDriverAdapter.getData().size() == 0){
                rv_Personnel.setAdapter(spotDriverAdapter);
                isBookDriver = false;
            }
        };

        spotBookCameramanAdapter.delBookCameraman = bean -> {
            spotBookCameramanAdapter.remove(bean);
            spotBookCameramanAdapter.notifyDataSetChanged();
            if (spotBookCameramanAdapter.getData().size() == 0){
                rv_Personnel.setAdapter(spotPhotographerAdapter);
                isBookPhoto = false;
            }
        };

        spotBookHotelAdapter.delBookHotel = bean -> {
            spotBookHotelAdapter.remove(bean);
            spotBookHotelAdapter.notifyDataSetChanged();
            if (spotBookHotelAdapter.getData().size() == 0){
                rvHotel.setAdapter(spotHotelAdapter);
                isBookHotel = false;
            }
        };

        // Tapping a new day clears the old selection, selects the tapped day, loads that day's
        // tickets and stores the tap as oldTicketPos. For example, with day 0 selected, tapping
        // day 2 clears day 0, selects day 2 and calls getSpotTicketInfo with day 2's date.
        ticketDateAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<SpotDetailBean.ScenicBean.TicketCanlender> list = ticketDateAdapter.getData();
            if (list != null && list.size() > 0) {
                // oldTicketPos indexes the list as it was at the last click. getScenic resets it
                // to 0 when it replaces the calendar, matching the date it selects.
                if (list.get(oldTicketPos).isSelect()) {
                    list.get(oldTicketPos).setSelect(false);
                }

                // If the tapped day is the one stored in oldTicketPos, the first step has already
                // cleared it. It is then selected again here and its tickets are reloaded, so a
                // repeat tap refreshes the same day.
                if (list.get(position).isSelect()) {
                    list.get(position).setSelect(false);
                } else {
                    list.get(position).setSelect(true);
                    getSpotTicketInfo(list.get(position).getUse_date());
                }
                ticketDateAdapter.notifyDataSetChanged();
                oldTicketPos = position;
            }
        });

        // The adapter passes isMinus true from its minus button, which subtracts the amount.
        // totalAmount starts at 0 and is reset to 0 whenever the ticket list is replaced.
        ticketsTypeAdapter.onTicketPrice = (amount, isMinus) -> {
            if (isMinus){
                totalAmount = totalAmount - amount;
            }else {
                totalAmount = totalAmount + amount;
            }
            tvAmount.setText("¥"+ totalAmount);
        };

    }

    /**
     * Runs on the main thread, so adapters and RecyclerViews can be changed here directly. A
     * BookOrderBean event must carry a non-null message, since the message is compared with
     * equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsgBean evenBean) {
        if (evenBean != null) {
            if (evenBean.getBean() instanceof BookOrderBean){
                // A guide event replaces the booked list, as the sheet callback does. Driver and
                // cameraman events below append instead, so these lists can grow beyond one entry.
                if (evenBean.getEventMsg().equals("guide")){
                    List<BookOrderBean> list = new ArrayList<>();
                    list.add((BookOrderBean) evenBean.getBean());
                    spotBookGuideAdapter.setNewInstance(list);
                    rv_Personnel.setAdapter(spotBookGuideAdapter);
                    isBookGuide = true;
                }else if (evenBean.getEventMsg().equals("driver")){
                    BookOrderBean bean = (BookOrderBean) evenBean.getBean();
                    spotBookDriverAdapter.addData(bean);
                    rv_Personnel.setAdapter(spotBookDriverAdapter);
                    isBookDriver = true;
                }else if (evenBean.getEventMsg().equals("cameraman")){
                    BookOrderBean bean = (BookOrderBean) evenBean.getBean();
                    spotBookCameramanAdapter.addData(bean);
                    rv_Personnel.setAdapter(spotBookCameramanAdapter);
                    isBookPhoto = true;
                }
            }else if (evenBean.getBean() instanceof BookHotelBean){
                // A hotel event gets the same dates and night count as a room chosen in the sheet
                // before it is appended and shown.
                isBookHotel = true;
                BookHotelBean hotelBean = (BookHotelBean) evenBean.getBean();
                hotelBean.setBook_leave_date(leaveTime);
                hotelBean.setBook_start_date(startTime);
                hotelBean.setBook_night(TravelDays - 1);
                spotBookHotelAdapter.addData(hotelBean);
                spotBookHotelAdapter.notifyDataSetChanged();
                rvHotel.setAdapter(spotBookHotelAdapter);
            }
        }
    }


    /**
     * Builds the three recommendation tabs with custom title views and the listener that swaps
     * rv_Personnel between recommended and booked adapters.
     */
    private void initTab(){

        List<String> titleList = new ArrayList<>();
        titleList.add("导游推荐");
        titleList.add("司机推荐");
        titleList.add("摄影师推荐");

        //初始化
        for (int i = 0; i < titleList.size(); i++) {
            TabLayout.Tab tab = tbReferred.newTab();
            // The tag is set but nothing in this class reads it; the visible title comes from the
            // custom view.
            tab.setTag(titleList.get(i));
            tbReferred.addTab(tab);
        }
        for (int i = 0; i < titleList.size(); i++) {
            //设置自定义布局
            TabLayout.Tab tabAt = tbReferred.getTabAt(i);
            if (tabAt != null) {
                // Inflated without a parent, then set as the tab's custom view; the listener later
                // finds tv_title and iv_tab_select in this same view.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.tab_title_layout, null);
                ((TextView) v.findViewById(R.id.tv_title)).setText(titleList.get(i));
                //初始化第一个Tab选中效果
                if (i == 0) {
                    ((TextView) v.findViewById(R.id.tv_title)).setTextSize(17f);
                    ((TextView) v.findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    v.findViewById(R.id.iv_tab_select).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) v.findViewById(R.id.tv_title)).setTextSize(14f);
                    ((TextView) v.findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
                tabAt.setCustomView(v);
            }
        }

        // 默认的选中第一项
        if (tbReferred.getTabAt(0) != null) {
            // This selection happens before the listener is added, so onTabSelected does not run
            // for it. That is why the loop above styles tab 0 by hand, and why tabType starts at
            // 1001.
            tbReferred.getTabAt(0).select();
        }

        tbReferred.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("sss","onTabSelected  tab:"+ tab.getText());
                if (tab.getPosition() == 0){
                    tabType = 1001;
                    // On the guide tab the button label stays the same whether a guide is booked
                    // or not. onClick instead ignores the button when a guide is booked.
                    rv_Personnel.setAdapter(isBookGuide ? spotBookGuideAdapter : spotGuideAdapter);
                    tvMorePerson.setText("加载更多");
                }else if (tab.getPosition() == 1){
                    tabType = 1002;
                    rv_Personnel.setAdapter(isBookDriver ? spotBookDriverAdapter : spotDriverAdapter);
                    tvMorePerson.setText(isBookDriver ? "添加司机" : "加载更多");
                }else {
                    tabType = 1003;
                    rv_Personnel.setAdapter(isBookPhoto ? spotBookCameramanAdapter : spotPhotographerAdapter);
                    tvMorePerson.setText(isBookPhoto ? "添加摄影师" : "加载更多");
                }

                // 设置选中时tab的样式
                if (tab != null){
                    // Uses the view set by initTab. The selected look, a bold 17-point title with
                    // the indicator visible, mirrors what the loop gave tab 0.
                    View view = tab.getCustomView();
                    ((TextView) view.findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    ((TextView) view.findViewById(R.id.tv_title)).setTextSize(17f);
                    view.findViewById(R.id.iv_tab_select).setVisibility(View.VISIBLE);
                    tab.setCustomView(view);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 设置没有选中时tab的样式
                if (tab != null){
                    // Restores the unselected look, a normal 14-point title with the indicator
                    // hidden, on the view of the tab that lost selection.
                    View view = tab.getCustomView();
                    ((TextView) view.findViewById(R.id.tv_title)).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    ((TextView) view.findViewById(R.id.tv_title)).setTextSize(14f);
                    view.findViewById(R.id.iv_tab_select).setVisibility(View.GONE);
                    tab.setCustomView(view);
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * The ids listed in the annotation match the cases of the switch below, and each tap is
     * dispatched by view id.
     */
    @RxViewAnnotation({R.id.tv_more_ticket, R.id.ll_travel_date, R.id.iv_arrow, R.id.tv_introduce, R.id.tv_settle, R.id.tv_more_person, R.id.tv_more_hotel, R.id.tv_need_plane, R.id.tv_no_need_plane, R.id.tv_comment, R.id.tv_change_hotel})
    private void onClick(View v) {
            switch (v.getId()) {
            case R.id.iv_arrow:
                isShowTicket = !isShowTicket;
                clContent.setVisibility(isShowTicket ? View.VISIBLE : View.GONE);
                break;
            case R.id.ll_travel_date:
                // Code 1006 opens the sheet in travel-range mode. Its callback gets the picked
                // dates in order: the first becomes startTime, the last becomes leaveTime and the
                // count becomes TravelDays. For example, four dates give four days, and then
                // getScenic reloads everything for that range.
                selEndTime = new DateSelectBottomFragment(1006);
                selEndTime.show(getFragmentManager(), "门票日期");
                    selEndTime.getSelectDate = list -> {
                        startTime = ((CalendarViewBean) list.get(0)).getDate();
                        leaveTime = ((CalendarViewBean) list.get(list.size()-1)).getDate();
                        tvStartTime.setText(DateUtil.postMonthDayWeek(startTime));
                        tvLeaveTime.setText(DateUtil.postMonthDayWeek(leaveTime));
                        tvTravelDays.setText(list.size() + "天");
                        TravelDays = list.size();
                        getScenic();
                    };
                break;
            case R.id.tv_change_hotel:
                // Reloading is skipped while a room is booked, because rvHotel then shows the
                // booked adapter and not the list getChangeHotel would replace.
                if (!isBookHotel){
                    getChangeHotel();
                }
                break;
            case R.id.tv_comment:
                // Opens the reviews for this scenic by name and id; the final argument is passed
                // as 4.
                SpotEvaluationActivity.start(getActivity(), scenicName,scenicId,4);
                break;
            case R.id.tv_introduce:
                ActivityCollectorUtil.toScenicIntroduce(getContext(),scenicId);
                break;
            // Opens the recommendation search with type 1004, along with the city, range and
            // scenic id from the last getScenic reply.
            case R.id.tv_more_hotel:
                RecommendIntentBean hotelIntentBean = new RecommendIntentBean();
                hotelIntentBean.setCityId(cityId);
                hotelIntentBean.setCityName(cityName);
                hotelIntentBean.setRecommendType(1004);
                hotelIntentBean.setStartTime(startTime);
                hotelIntentBean.setEndTime(leaveTime);
                hotelIntentBean.setScenicId(scenicId);
                RecommendSearchActivity.start(getActivity(),hotelIntentBean);
                break;
            case R.id.tv_more_person:
                // With a guide already booked, the guide tab's button does nothing. On the driver
                // and cameraman tabs the search still opens, and a booking reported back through
                // onMessageEvent is appended.
                if (isBookGuide && tabType == 1001){
                    return;
                }
                RecommendIntentBean recommendIntentBean = new RecommendIntentBean();
                recommendIntentBean.setCityId(cityId);
                recommendIntentBean.setCityName(cityName);
                recommendIntentBean.setRecommendType(tabType);
                recommendIntentBean.setStartTime(startTime);
                recommendIntentBean.setEndTime(leaveTime);
                recommendIntentBean.setScenicId(scenicId);
                RecommendSearchActivity.start(getActivity(),recommendIntentBean);
                break;
            case R.id.tv_more_ticket:
                // Flips between showing three types and all of them, and rewrites the label with
                // the count saved in ticketNum.
                mIsShowOnlyThree = !mIsShowOnlyThree;
                ticketsTypeAdapter.setShowOnlyThree(mIsShowOnlyThree);
                tvMoreTicket.setText("共" + ticketNum + (mIsShowOnlyThree ? "张/点击展开" : "张/点击收起"));
                break;
            case R.id.tv_need_plane:
                tvNoNeedPlane.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.color_bcbcbc));
                tvNeedPlane.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.black));
                isNeedPlane = true;
                break;
            case R.id.tv_no_need_plane:
                isNeedPlane = false;
                tvNoNeedPlane.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.black));
                tvNeedPlane.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.color_bcbcbc));
                break;
            case R.id.tv_settle:
                // Builds the order from what the adapters hold right now. Ticket types with a
                // selected count above zero each become one ticket entry, with that type's start
                // date, id and count.
                spotBookOrderRequest.setUser_id(userId);
                spotBookOrderRequest.setOrder_id(spotOrderId);
                spotBookOrderRequest.setStart_date(startTime);
                spotBookOrderRequest.setStop_date(leaveTime);

                List<ScenicTicketSettingsBean> ticketTypeList = ticketsTypeAdapter.getData();
                List<SpotBookOrderRequest.ScenicBean.TicketBean> ticketList = new ArrayList<>();
                // The order is sent only when the ticket adapter holds at least one type;
                // otherwise the toast below is shown and nothing is posted.
                if (ticketTypeList != null && ticketTypeList.size()>0){
                    for (int i = 0; i<ticketTypeList.size(); i++){
                        if (ticketTypeList.get(i).getSel_ticket_num() > 0){
                            SpotBookOrderRequest.ScenicBean.TicketBean ticketBean = new SpotBookOrderRequest.ScenicBean.TicketBean();
                            ticketBean.setBook_date(ticketTypeList.get(i).getStart_date());
                            ticketBean.setTicket_setting_id(ticketTypeList.get(i).getTicket_id());
                            ticketBean.setTicket_count(ticketTypeList.get(i).getSel_ticket_num());
                            ticketList.add(ticketBean);
                        }
                    }

                    SpotBookOrderRequest.ScenicBean scenicBean = new SpotBookOrderRequest.ScenicBean();
                    scenicBean.setScenic_id(scenicId);
                    scenicBean.setTicket(ticketList);
                    spotBookOrderRequest.setScenic(scenicBean);

                    List<BookOrderBean> guideList = spotBookGuideAdapter.getData();
                    List<SpotBookOrderRequest.GuideBean> guideBeanList = new ArrayList<>();
                    // A guide is sent only when the booked list holds exactly one entry. Only the
                    // first of its booked dates is used, so a guide booked for two dates sends one
                    // date.
                    if (guideList != null && guideList.size() == 1){
                        SpotBookOrderRequest.GuideBean guideBean = new SpotBookOrderRequest.GuideBean();
                        guideBean.setGuide_id(guideList.get(0).getTags_id());
                        if (guideList.get(0).getBook_date() != null && guideList.get(0).getBook_date().size() > 0){
                            guideBean.setBook_date(guideList.get(0).getBook_date().get(0));
                        }
                        guideBeanList.add(guideBean);
                    }
                    spotBookOrderRequest.setGuide(guideBeanList);

                    List<BookOrderBean> driverList = spotBookDriverAdapter.getData();
                    List<SpotBookOrderRequest.DirverBean> driverBeanList = new ArrayList<>();
                    if (driverList != null && driverList.size()>0){
                        // Each booked driver expands into one request entry per date. For example,
                        // a driver with three dates becomes three entries with the same id, and an
                        // entry with no dates adds nothing.
                        for (int i = 0; i < driverList.size(); i++){
                            if (driverList.get(i).getBook_date() != null && driverList.get(i).getBook_date().size()>0){
                                for (int j = 0; j < driverList.get(i).getBook_date().size(); j++){
                                    // one entry per booked date
                                    SpotBookOrderRequest.DirverBean driverBean = new SpotBookOrderRequest.DirverBean();
                                    driverBean.setDirver_id(driverList.get(i).getTags_id());
                                    driverBean.setBook_date(driverList.get(i).getBook_date().get(j));
                                    driverBeanList.add(driverBean);
                                }
                            }
                        }

                    }
                    spotBookOrderRequest.setDirver(driverBeanList);

                    List<BookOrderBean> cameramanList = spotBookCameramanAdapter.getData();
                    List<SpotBookOrderRequest.CameramanBean> cameramanBeanList = new ArrayList<>();
                    if (cameramanList != null && cameramanList.size()>0){
                        for (int i = 0; i < cameramanList.size(); i++){
                            if (cameramanList.get(i).getBook_date() != null && cameramanList.get(i).getBook_date().size()>0){
                                for (int j = 0; j < cameramanList.get(i).getBook_date().size(); j++){
                                    // one entry per booked date
                                    SpotBookOrderRequest.CameramanBean cameramanBean = new SpotBookOrderRequest.CameramanBean();
                                    cameramanBean.setCameraman_id(cameramanList.get(i).getTags_id());
                                    cameramanBean.setBook_date(cameramanList.get(i).getBook_date().get(j));
                                    cameramanBeanList.add(cameramanBean);
                                }
                            }
                        }

                    }
                    spotBookOrderRequest.setCameraman(cameramanBeanList);

                    // Hotels are not expanded here: each booked hotel contributes the request
                    // entries it already carries, and they are concatenated in list order.
                    List<BookHotelBean> hotelList = spotBookHotelAdapter.getData();
                    List<SpotBookOrderRequest.HotelBean> hotelBeanList = new ArrayList<>();
                    if (hotelList != null && hotelList.size()>0) {
                        for (int i = 0; i < hotelList.size(); i++) {
                            List<SpotBookOrderRequest.HotelBean> hotelsList = hotelList.get(i).getHotelBeanList();
                            if (hotelsList != null && hotelsList.size()>0){
                                hotelBeanList.addAll(hotelsList);
                            }
                        }
                    }
                    spotBookOrderRequest.setHotel(hotelBeanList);

                    // Posting the request does not clear the adapters or flags, so another tap
                    // sends the same choices again.
                    postPlaceOrder(spotBookOrderRequest);
                }else {
                    ToastUtils.showToastMsg("请选择景区门票");
                }
                break;
        }
    }

    /**
     * isNeedPlane sends the user to flight selection with the order id, the range and the airport
     * city from getScenic. Otherwise the order goes straight to confirmation.
     */
    private void ProcessOrder(OrderMsgBean bean){
        if (isNeedPlane){
            AirTicketIntent airTicketIntent = new AirTicketIntent();
            airTicketIntent.setScenicId(scenicId);
            airTicketIntent.setStartTime(startTime);
            airTicketIntent.setLeaveTime(leaveTime);
            airTicketIntent.setToCityCode(airCityCode);
            airTicketIntent.setToCityName(airCityName);
            airTicketIntent.setOrderId(bean.getOrder_id());
            AirTicketSelectActivity.start(getContext(),airTicketIntent);
        }else {
            SpotConfirmOrderActivity.start(getContext(),bean.getOrder_id());
        }
    }


    /**
     * Returns the same layout named in the ContentView annotation on the class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenic_tickets;
    }
}
