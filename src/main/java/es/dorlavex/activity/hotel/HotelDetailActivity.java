/*
 * Shows one hotel's details page and lets the user book rooms on it. init reads the hotel and
 * scenic ids from the launching Intent, fixes the stay dates, and starts two independent requests:
 * one for the tab pages and one for the hotel details. When the details arrive, every view is
 * filled and the adapters are built, then a short hotel list and the travel distance are fetched.
 * Room adapter callbacks recompute the chosen rooms and total price into shared fields, and the
 * booking button turns those into an order request before opening the order page. Every request
 * failure shows a dialog whose confirm button closes the page.
 */
package es.dorlavex.activity.hotel;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.LogUtils;

import es.dorlavex.R;
import es.dorlavex.activity.spots.CommitSpotEvaluationActivity;
import es.dorlavex.activity.spots.SpotEvaluationActivity;
import es.dorlavex.adapter.hotel.HotelCommentAdapter;
import es.dorlavex.adapter.hotel.HotelRoomAdapter;
import es.dorlavex.adapter.hotel.HotelServiceAdapter;
import es.dorlavex.adapter.hotel.HotelTagAdapter;
import es.dorlavex.adapter.spots.BannerImageAdapter;
import es.dorlavex.adapter.spots.SpotHotelSearchAdapter;
import es.dorlavex.api.request.HotelRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.hotel.HotelCommentBean;
import es.dorlavex.bean.hotel.HotelDetailsBean;
import es.dorlavex.bean.hotel.HotelLocalUsetimeBean;
import es.dorlavex.bean.hotel.HotelOrderSubmitBean;
import es.dorlavex.bean.hotel.HotelRoomBean;
import es.dorlavex.bean.hotel.HotelServiceTagBean;
import es.dorlavex.bean.hotel.HotelTabBean;
import es.dorlavex.bean.hotel.HotelTagBean;
import es.dorlavex.bean.request.HotelLocalUsetimeRequest;
import es.dorlavex.bean.request.HotelOrderSubmitRequest;
import es.dorlavex.bean.scenic.HotelBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.EitherOrFragment;
import es.dorlavex.fragment.bottomsheet.HotelBottomRoomFragment;
import es.dorlavex.fragment.bottomsheet.spot.DateSelectBottomFragment;
import es.dorlavex.fragment.hotel.HotelArroundFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.DateUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.common.RatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hotel_detail)
public class HotelDetailActivity extends BaseActivity implements HotelRoomAdapter.OnHotelRoomAdapterClickListener, HotelServiceAdapter.OnHotelServiceAdapterClickListener {

    @ViewInject(R.id.banner)
    private Banner banner;

    @ViewInject(R.id.rv_hotel_tag)
    private RecyclerView rvHotelTag;

    @ViewInject(R.id.rv_hotel_service)
    private RecyclerView rvHotelService;

    @ViewInject(R.id.rv_hotel_room)
    private RecyclerView rvHotelRoom;

    @ViewInject(R.id.rv_hotel_comment)
    private RecyclerView rvHotelComment;

    @ViewInject(R.id.rv_hotel_reffer)
    private RecyclerView rvHotelReffer;

    @ViewInject(R.id.wv_police_content)
    private WebView wvPoliceContent;


    @ViewInject(R.id.tab_hotel_layout)
    private TabLayout tabHotelLayout;

    @ViewInject(R.id.vp_hotel_list)
    private ViewPager vpHotelList;

    @ViewInject(R.id.m_hotel_ratingBar)
    private RatingBar mHotelRatingBar;


    /**
     * Bottom bar holding the total price and the booking button. It is made invisible when the
     * page opens with a non-zero scenicId, so booking is offered only when scenicId is zero.
     */
    @ViewInject(R.id.cl_bottom)
    private ConstraintLayout clBottom;

    @ViewInject(R.id.tv_price_total)
    private TextView tvPriceTotal;

    @ViewInject(R.id.tv_appointment_hotel_btn)
    private TextView tvAppointmentHotelBtn;

    @ViewInject(R.id.tv_hotel_name)
    private TextView tvHotelName;

    @ViewInject(R.id.tv_hotel_address)
    private TextView tvHotelAddredss;

    @ViewInject(R.id.tv_hotel_start_time_value)
    private TextView tvHotelStartTimeValue;

    @ViewInject(R.id.tv_hotel_end_time_value)
    private TextView tvHotelEndTimeValue;

    @ViewInject(R.id.tv_hotel_open_time)
    private TextView tvHotelOpenTime;

    @ViewInject(R.id.tv_hotel_refresh_time)
    private TextView tvHotelRefreshTime;

    @ViewInject(R.id.tv_hotel_rule_value)
    private TextView tvHotelRuleValue;

    @ViewInject(R.id.tv_hotel_score)
    private TextView tvHotelScore;

    @ViewInject(R.id.tv_hotel_apprise_desc)
    private TextView tvHotelAppriseDesc;

    @ViewInject(R.id.tv_apprise_number)
    private TextView tvAppriseNumber;

    @ViewInject(R.id.tv_hotel_total_comment)
    private TextView tvHotelTotalComment;

    @ViewInject(R.id.tv_hotel_comment_score)
    private TextView tvHotelCommentScore;

    /**
     * Its text doubles as state: "收起" means the room list is expanded, and any other text means it
     * is collapsed.
     */
    @ViewInject(R.id.tv_show_more_room)
    private TextView tvShowMoreRoom;


    /**
     * Its text becomes "去点评" only when the hotel has no comments, and onShowComment branches on
     * that text.
     */
    @ViewInject(R.id.tv_comment_btn)
    private TextView tvCommentBtn;

    @ViewInject(R.id.tv_room_person)
    private TextView tvRoomPerson;

    /**
     * Shows the night count, which is the number of selected dates minus one.
     */
    @ViewInject(R.id.tv_hotel_time_total)
    private TextView tvHotelDays;

    @ViewInject(R.id.tv_hotel_time_start)
    private TextView tvStart;

    @ViewInject(R.id.tv_hotel_time_end)
    private TextView tvLeave;

    @ViewInject(R.id.tv_distance_and_time)
    private TextView tvDistanceAndTime;


    /**
     * Parallel lists: title i labels tab i, whose page is fragment i. Both grow only in
     * initHotelTab.
     */
    private List<String> tabLayoutTitles = new ArrayList<>();
    private List<Fragment> tabLayoutFragments = new ArrayList<>();

    private HotelTagAdapter hotelTagAdapter;
    private HotelCommentAdapter hotelCommentAdapter;
    private HotelRoomAdapter hotelRoomAdapter;
    private HotelServiceAdapter hotelServiceAdapter;
    private BannerImageAdapter bannerImageAdapter;
    private SpotHotelSearchAdapter spotHotelAdapter;


    /**
     * initDataToPage rebuilds these lists from each details response before initRv creates the
     * adapters over them.
     */
    private List<HotelTagBean> hotelTagBeanList;
    private List<HotelCommentBean> hotelCommentBeanList;
    private List<HotelRoomBean> hotelRoomBeanList;
    private List<HotelServiceTagBean> hotelServiceTagBeanList;
    private List<String> bannerList;

    /**
     * Filled by initDataToPage; until the details arrive, phone is empty and the coordinates are
     * 0.0.
     */
    private String phone = "";
    private Double lat = 0.0;
    private Double lon = 0.0;
    /**
     * Stays 0 when no user is logged in, and is then sent as "0" in every request.
     */
    private int userId = 0;
    /**
     * Both ids are parsed from Intent string extras in init. A scenicId other than 0 switches the
     * page to fixed dates with no booking bar.
     */
    private int hotelId = 0;
    private String policeContent = "";
    private int proviceId = 0;
    private int cityId = 0;
    private int areaId = 0;
    /**
     * True while the service grid is collapsed behind the "more" placeholder at index 3; cleared
     * once that placeholder is tapped.
     */
    private boolean isShowHotelServiceTag = false;
    /**
     * Rooms whose booked count was above zero at the last checkSelectAppointment. An empty list
     * makes the booking button show a tip instead of placing an order.
     */
    private List<HotelRoomBean> appointmentRoomList = new ArrayList<>();
    /**
     * Sum of price times booked count over all rooms, in whole units.
     */
    private int totalPrice = 0;
    private int scenicId = 0;
    private String hotelName = "";
    /**
     * Stay dates as yyyy-MM-dd: the first entry is check-in and the last is check-out.
     * createHotelOrder reads both ends, so it needs at least one entry.
     */
    private List<String> dateList = new ArrayList<>();
    private String startDate = "";
    private String endDate = "";
    /**
     * Guest counts sent with the order; they start at one adult and no children until the date
     * picker reports other values.
     */
    private int childNum = 0;
    private int adNum = 1;

    /**
     * The hotelId and scenicId extras must hold decimal integers, because Integer.parseInt throws
     * on null or other text. When scenicId is not 0, the dates come from the startTime and endTime
     * extras, the bottom bar is hidden, and dateList stays empty. initStartAndEndTimeInfo must run
     * first, since it sets startDate and endDate and then starts the details request itself; the
     * tab request runs alongside it.
     */
    @Override
    protected void init() {
        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        hotelId = Integer.parseInt(getIntent().getStringExtra("hotelId"));

        scenicId = Integer.parseInt(getIntent().getStringExtra("scenicId"));

        if (scenicId != 0) {
            startDate = getIntent().getStringExtra("startTime");
            endDate = getIntent().getStringExtra("endTime");
            clBottom.setVisibility(View.INVISIBLE);
        }

        initStartAndEndTimeInfo();
        getHotelTab();

        initHotelDate();
    }

    /**
     * After the base status bar setup, switches the bar to light mode through StatusBarUtil.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Sends the hotel id, user id and both stay dates as strings. A non-null response goes to
     * initDataToPage; a null one leaves the page unfilled with no message.
     */
    private void getHotelDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("hotel_id", hotelId + "");
        map.put("user_id", userId + "");
        map.put("start_date", startDate);
        map.put("end_date", endDate);

        HotelRequest.getHotelDetails1(context, map, new RequestObserver<HotelDetailsBean>(context) {
            @Override
            public void onSuccess(HotelDetailsBean hotelDetailsBean) {
                if (hotelDetailsBean != null) {
                    Log.i(TAG, "onSuccess: " + hotelDetailsBean.toString());

                    initDataToPage(hotelDetailsBean);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                showConfirmBtnListener("提示", errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Builds the order from dateList, the guest counts and appointmentRoomList, so it needs a
     * non-empty dateList and room ids that parse as integers. The order id is sent as 0, and only
     * a response carrying a non-zero order id leads on to toOrderDetail.
     */
    private void createHotelOrder() {
        HotelOrderSubmitRequest request = new HotelOrderSubmitRequest();
        request.setUser_id(userId);
        request.setAdult_count(adNum);
        request.setChildren_count(childNum);
        request.setOrder_id(0);
        request.setStart_date(dateList.get(0));
        request.setStop_date(dateList.get(dateList.size() - 1));

        // One entry is created per booked unit, not per room type: rooms booked 2 and 1 times give
        // three entries. k is the index of the entry just added, so inside the loop it always
        // equals hotelBeans.size() - 1.
        List<HotelOrderSubmitRequest.HotelBean> hotelBeans = new ArrayList<>();
        int k = 0;
        for (int i = 0; i < appointmentRoomList.size(); i++) {
            for (int j = 0; j < appointmentRoomList.get(i).getHotelRoomAppointment(); j++) {
                hotelBeans.add(new HotelOrderSubmitRequest.HotelBean());

                hotelBeans.get(k).setHotel_id(hotelId);
                hotelBeans.get(k).setSummary("");
                // Every entry gets the same hotel, the fixed arrival time 18:00, an empty summary
                // and no travellers. The first and last dates of dateList become check-in and
                // check-out.
                hotelBeans.get(k).setArrive_time("18:00");
                hotelBeans.get(k).setChekin_date(dateList.get(0));
                hotelBeans.get(k).setChekout_date(dateList.get(dateList.size() - 1));
                hotelBeans.get(k).setHotel_rooms_id(Integer.parseInt(appointmentRoomList.get(i).getHotelRoomId()));
                hotelBeans.get(k).setTravel_id(new ArrayList<>());
                k++;
            }
        }

        request.setHotel(hotelBeans);

        HotelRequest.postHotelOrder(context, request, new RequestObserver<HotelOrderSubmitBean>(context) {
            @Override
            public void onSuccess(HotelOrderSubmitBean hotelOrderSubmitBean) {
                Log.i(TAG, "onSuccess: " + hotelOrderSubmitBean);
                if (hotelOrderSubmitBean != null && hotelOrderSubmitBean.getOrderId() != 0) {
                    toOrderDetail(hotelOrderSubmitBean.getOrderId());
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                showConfirmBtnListener("提示", errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Requests the tab data for this hotel and hands a non-null list to initHotelTab. That method
     * appends to the tab lists, so this request runs once per page, from init.
     */
    private void getHotelTab() {
        Map<String, Integer> map = new HashMap<>();
        map.put("hotel_id", hotelId);
        map.put("user_id", userId);

        HotelRequest.getHotelDetails2(context, map, new RequestObserver<List<HotelTabBean>>(context) {
            @Override
            public void onSuccess(List<HotelTabBean> hotelTabBeans) {
                if (hotelTabBeans != null) {
                    Log.i(TAG, "onSuccess: " + hotelTabBeans.toString());

                    initHotelTab(hotelTabBeans);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                showConfirmBtnListener("提示", errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Runs only after the details load, from initDataToPage, and asks for at most 5 hotels. A
     * non-null list goes to initRefferHotelList.
     */
    private void getHotelReffer() {
        Map<String, Integer> map = new HashMap<>();
        map.put("hotel_id", hotelId);
        map.put("user_id", userId);
        map.put("limit", 5);

        HotelRequest.getHotelDetails3(context, map, new RequestObserver<List<HotelBean>>(context) {
            @Override
            public void onSuccess(List<HotelBean> hotelDetailsBeans) {
                if (hotelDetailsBeans != null) {
                    Log.i(TAG, "onSuccess: " + hotelDetailsBeans.toString());

                    initRefferHotelList(hotelDetailsBeans);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                showConfirmBtnListener("提示", errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * The hotel field is filled from lat and lon, and the local field from the device's fix kept in
     * Sp_Location (the hotel's own position while there is none). Each pair is ordered longitude
     * then latitude.
     */
    private void getLocalUsetime(HotelDetailsBean hotelDetailsBean) {
        HotelLocalUsetimeRequest request = new HotelLocalUsetimeRequest();

        List<Double> hotelLocationList = new ArrayList<>();
        hotelLocationList.add(lon);
        hotelLocationList.add(lat);

        request.setHotel(hotelLocationList);

        // The stored location counts as present only when its latitude entry is non-empty; in that
        // case the longitude entry is parsed with Double.valueOf too.
        Map<String, String> here = SharedPreferencesUtils.getMap("Sp_Location");
        boolean located = !TextUtils.isEmpty(here.get("latitude"));
        List<Double> localLocationList = new ArrayList<>();
        localLocationList.add(located ? Double.valueOf(here.get("longitude")) : hotelDetailsBean.getLongitude());
        localLocationList.add(located ? Double.valueOf(here.get("latitude")) : hotelDetailsBean.getLatitude());

        request.setLocal(localLocationList);
        request.setUserId(userId);

        HotelRequest.getLocalUsetime(context, request, new RequestObserver<HotelLocalUsetimeBean>(context) {
            @Override
            public void onSuccess(HotelLocalUsetimeBean hotelLocalUsetimeBean) {
                if (hotelLocalUsetimeBean != null) {
                    Log.i(TAG, "onSuccess: " + hotelLocalUsetimeBean.toString());
                    String distanceKm = "";
                    String durationSec = "";
                    // The distance switches to km only when it is strictly above 1000, so exactly
                    // 1000 reads "1000m".
                    if (hotelLocalUsetimeBean.getDistance() > 1000) {
                        distanceKm = hotelLocalUsetimeBean.getDistance() / 1000 + "km";
                    } else {
                        distanceKm = hotelLocalUsetimeBean.getDistance() + "m";
                    }

                    // Above 60 the duration is shown as getDuration() / 60 minutes (分钟); at 60 or
                    // less it is shown in seconds (秒).
                    if (hotelLocalUsetimeBean.getDuration() > 60) {
                        durationSec = hotelLocalUsetimeBean.getDuration() / 60 + "分钟";
                    } else {
                        durationSec = hotelLocalUsetimeBean.getDuration() + "秒";
                    }

                    // The final label gives the distance from the user, then the approximate taxi
                    // time.
                    tvDistanceAndTime.setText("距你" + distanceKm + " 打车约" + durationSec);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                showConfirmBtnListener("提示", errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }


    /**
     * Toggles the room list between its first three rooms and all rooms. The expand label is
     * recomputed from hotelRoomBeanList, so five rooms give "展开剩余2个房型".
     */
    @Event(R.id.tv_show_more_room)
    private void onShowMoreHotel(View v) {
        if (tvShowMoreRoom.getText().equals("收起")) {
            hotelRoomAdapter.setShowOnlyThree(true);
            tvShowMoreRoom.setText("展开剩余" + (hotelRoomBeanList.size() - 3) + "个房型");
        } else {
            hotelRoomAdapter.setShowOnlyThree(false);
            tvShowMoreRoom.setText("收起");
        }
    }


    /**
     * Places an order only when at least one room has a booked count; otherwise it shows the
     * no-appointment tip.
     */
    @RxViewAnnotation(R.id.tv_appointment_hotel_btn)
    private void onAppointment(View v) {
        if (appointmentRoomList.size() != 0) {
            createHotelOrder();
        } else {
            showConfirm(getString(R.string.hotel_no_appointment_tip));
        }
    }


    /**
     * Bound to both the comment button and the score. With no comments yet it opens the review
     * form; otherwise it opens this hotel's review list.
     */
    @RxViewAnnotation({R.id.tv_comment_btn, R.id.tv_hotel_score})
    private void onShowComment(View view) {
        if (tvCommentBtn.getText().equals("去点评")) {
            CommitSpotEvaluationActivity.start(context, hotelId, 3);
        } else {
            SpotEvaluationActivity.start(this, hotelName, hotelId, 3);
        }
    }

    /**
     * Does nothing when scenicId is not 0, so dates and guests stay fixed in that mode. Otherwise
     * it opens the date picker sheet and registers a callback on it.
     */
    @RxViewAnnotation(R.id.ll_check_info_wrap)
    private void onCheckInfo(View view) {
        if (scenicId != 0) return;

        DateSelectBottomFragment bottomFragment = new DateSelectBottomFragment(1004, hotelId);
        bottomFragment.show(getSupportFragmentManager(), "入住时间");

        // The callback receives every day of the stay, including check-out: three days give
        // check-in on the first, check-out on the third, and "2晚". dateList is replaced by these
        // days and the guest label shows children plus adults. The list must be non-empty, since
        // its first and last entries are read.
        bottomFragment.onSelHotelDate = (list, child_num, ad_num) -> {
            dateList.clear();
            for (int i = 0; i < list.size(); i++) {
                dateList.add(list.get(i).getDate());
            }
            tvStart.setText(DateUtil.postMonthDayWeek(list.get(0).getDate()));
            tvLeave.setText(DateUtil.postMonthDayWeek(list.get(list.size() - 1).getDate()));

            tvRoomPerson.setText((child_num + ad_num) + "人");
            tvHotelDays.setText((list.size() - 1) + "晚");

            childNum = child_num;
            adNum = ad_num;
        };

    }

    @RxViewAnnotation(R.id.ll_back)
    private void onBack(View view) {
        finish();
    }

    /**
     * Shows a choice sheet with the hotel phone number. Any item tap opens the dialer with a tel:
     * URI, which fills in the number without calling it.
     */
    @RxViewAnnotation({R.id.ll_call_phone})
    private void onCallPhone(View view) {
        EitherOrFragment fragment = new EitherOrFragment("呼叫" + "\t\t\t" + phone, "", "联系电话");
        fragment.show(getSupportFragmentManager(), "联系电话");
        fragment.onItemClick = (type) -> context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Opens a geocoder URI carrying lat then lon, for whichever installed app handles that scheme.
     */
    @RxViewAnnotation(R.id.ll_hotel_address)
    private void onCallMap(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/geocoder?location=" + lat + "," + lon));

        context.startActivity(intent);
    }

    //房型更多详情点击
    @Override
    public void hotelRoomAdapterClick(HotelRoomBean hotelBean) {
        // Opens a bottom sheet with the tapped room's details and the hotel id; nothing on this
        // page changes.
        HotelBottomRoomFragment roomFragment = new HotelBottomRoomFragment(hotelBean, hotelId);
        roomFragment.show(getSupportFragmentManager(), "酒店房型");
    }

    //房型预约按钮点击
    @Override
    public void hotelRoomAppointmentClick(HotelRoomBean hotelBean, BaseViewHolder viewHolder) {

        // Swaps the row's booking button for its count controls, then recomputes the selection and
        // total from the counts the room beans now hold.
        viewHolder.itemView.findViewById(R.id.ll_appointment_btn_wrap).setVisibility(View.GONE);
        viewHolder.itemView.findViewById(R.id.ll_appointment_number_wrap).setVisibility(View.VISIBLE);

        checkSelectAppointment();
    }

    /**
     * Only the placeholder at index 3 reacts, and only while collapsed: it removes the
     * placeholder, clears the flag and tells the adapter to show the full list. With six pledges
     * the list holds seven entries, with "更多 +3项" at index 3; after the tap six remain.
     */
    @Override
    public void HotelServiceAdapterClickListener(int position) {
        if (position == 3 && isShowHotelServiceTag) {
            hotelServiceTagBeanList.remove(3);
            isShowHotelServiceTag = !isShowHotelServiceTag;
            hotelServiceAdapter.setShowOnlyThree(isShowHotelServiceTag);
        }
    }

    /**
     * Shows the returned hotels in a vertical list. Tapping one opens another detail page for that
     * hotel's id, passing "0" and two empty strings as the other arguments.
     */
    private void initRefferHotelList(List<HotelBean> hotelDetailsBeans) {

        spotHotelAdapter = new SpotHotelSearchAdapter();

        rvHotelReffer.setLayoutManager(new LinearLayoutManager(context));

        rvHotelReffer.setAdapter(spotHotelAdapter);

        spotHotelAdapter.setNewInstance(hotelDetailsBeans);

        spotHotelAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityCollectorUtil.toHotelDetail(context, hotelDetailsBeans.get(position).getHotel_id() + "", "0", "", "");
        });
    }

    /**
     * Walks every room, keeps those with a count above zero and sums price times count: a 300 room
     * booked twice and a 200 room booked once give ¥ 800. Each price string must parse as an
     * integer. appointmentRoomList becomes a new list of the same bean objects, and the booking
     * button is enabled only when that list is non-empty.
     */
    private void checkSelectAppointment() {
        List<HotelRoomBean> list = new ArrayList<>();
        totalPrice = 0;
        for (int i = 0; i < hotelRoomBeanList.size(); i++) {
            if (hotelRoomBeanList.get(i).getHotelRoomAppointment() > 0) {
                list.add(hotelRoomBeanList.get(i));
            }
            totalPrice = totalPrice + Integer.valueOf(hotelRoomBeanList.get(i).getHotelRoomPrice()) * hotelRoomBeanList.get(i).getHotelRoomAppointment();
        }

        tvPriceTotal.setText("¥ " + totalPrice);

        appointmentRoomList = list;

        tvAppointmentHotelBtn.setEnabled(list.size() > 0);
    }

    /**
     * The head adds a viewport that fits the device width with zoom disabled, plus a rule capping
     * images at the container width.
     */
    private String getHtmlData(String bodyHTML) { // 在传过来的代码上加上 head、css
        String head = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }

    // Tomorrow's date as yyyy-MM-dd
    private String getTomoData() {
        // Months 1, 3, 5, 7, 8, 10 and 12 have 31 days and 4, 6, 9 and 11 have 30; these lists
        // decide what happens on day 30.
        String[] bigMonth = {"1", "3", "5", "7", "8", "10", "12"};
        String[] smallMonth = {"4", "6", "9", "11"};
        List<String> bigList = Arrays.asList(bigMonth);
        List<String> smallList = Arrays.asList(smallMonth);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        // On day 30, a 31-day month moves to day 31, and a 30-day month rolls to day 1 of the next
        // month.
        if (day == 30) {
            if (bigList.contains(String.valueOf(month))) {
                day = 31;
            }

            if (smallList.contains(String.valueOf(month))) {
                day = 1;
                if (month != 12) {
                    month = month + 1;
                } else {
                    month = 1;
                    year = year + 1;
                }
            }

        } else {
            // On any other day, the last day of the month, found by getActualMaximum (which covers
            // day 28 or 29 of month 2), rolls to day 1 of the next month. Month 12 rolls to month
            // 1 of the next year; otherwise the day simply increases.
            if (day == 31 || day == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                day = 1;
                if (month != 12) {
                    month = month + 1;
                } else {
                    month = 1;
                    year = year + 1;
                }
            } else {
                day = day + 1;
            }
        }

        // Month and day are zero-padded to two digits: month 3, day 7 gives "-03-07".
        String monthPart = (month < 10 ? "-0" : "-") + month;
        if (day < 10) {
            return year + monthPart + "-0" + day;
        } else {
            return year + monthPart + "-" + day;
        }
    }

    /**
     * Great-circle distance by the spherical law of cosines, using the Earth's equatorial radius
     * of 6378.137 km, with degrees converted to radians first. The result is in metres: below 1 km
     * it is returned unrounded, and otherwise it is rounded to two decimals by String.format and
     * parsed back.
     */
    public Double getDistance(Location l1, Location l2) {
        double lat1 = l1.getLatitude() * Math.PI / 180.0;
        double lat2 = l2.getLatitude() * Math.PI / 180.0;
        double lon1 = l1.getLongitude() * Math.PI / 180.0;
        double lon2 = l2.getLongitude() * Math.PI / 180.0;

        double R = 6378.137;

        double d = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * R;

        if (d < 1) {
            return d * 1000;
        } else {
            String result = String.format("%.2f", d * 1000);
            return Double.valueOf(result);
        }
    }


    /**
     * Shows the hotel images from bannerList, which initDataToPage must fill first. The banner
     * follows this activity's lifecycle and uses circle indicators; a tap only logs the position.
     */
    private void initBanner() {

        bannerImageAdapter = new BannerImageAdapter(bannerList);
        banner.setAdapter(bannerImageAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this))
                .setOnBannerListener((data, position) -> LogUtils.d("position：" + position));
    }


    /**
     * Must run after initDataToPage has built the four lists. The room adapter receives true when
     * scenicId is 0, the same case in which the booking bar is visible, and starts collapsed when
     * there are more than three rooms. An empty comment list gets a no-comment placeholder view.
     */
    private void initRv() {
        hotelTagAdapter = new HotelTagAdapter(R.layout.item_hotel_tag, hotelTagBeanList);
        rvHotelTag.setLayoutManager(new GridLayoutManager(context, 4));
        rvHotelTag.setAdapter(hotelTagAdapter);
        hotelTagAdapter.notifyDataSetChanged();

        hotelRoomAdapter = new HotelRoomAdapter(R.layout.item_hotel_room, hotelRoomBeanList, this, scenicId == 0);
        rvHotelRoom.setLayoutManager(new LinearLayoutManager(context));
        rvHotelRoom.setAdapter(hotelRoomAdapter);
        hotelRoomAdapter.notifyDataSetChanged();
        if (hotelRoomBeanList.size() > 3) {
            hotelRoomAdapter.setShowOnlyThree(true);
        }

        hotelCommentAdapter = new HotelCommentAdapter(R.layout.item_user_comments, hotelCommentBeanList, this);
        rvHotelComment.setLayoutManager(new LinearLayoutManager(this));
        rvHotelComment.setAdapter(hotelCommentAdapter);
        hotelCommentAdapter.notifyDataSetChanged();
        if (hotelCommentBeanList.size() == 0) {
            hotelCommentAdapter.setEmptyView(R.layout.item_no_data_comment);
        }

        hotelServiceAdapter = new HotelServiceAdapter(R.layout.item_hotel_strategy_tag, hotelServiceTagBeanList, this);
        rvHotelService.setLayoutManager(new GridLayoutManager(this, 4));
        rvHotelService.setAdapter(hotelServiceAdapter);
        hotelServiceAdapter.notifyDataSetChanged();

        // The service list exceeds 4 only when initDataToPage added the placeholder (five or more
        // pledges), so the grid starts collapsed and the flag turns true.
        if (hotelServiceTagBeanList.size() > 4) {
            isShowHotelServiceTag = !isShowHotelServiceTag;
            hotelServiceAdapter.setShowOnlyThree(isShowHotelServiceTag);
        }
    }

    /**
     * Backs the pager with tabLayoutFragments and tabLayoutTitles by position, so both lists must
     * have equal length before this runs.
     */
    private void initTabLayout() {
        vpHotelList.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabLayoutFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabLayoutFragments.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabLayoutTitles.get(position);
            }
        });
        //tabLayout和viewPager联动
        tabHotelLayout.setupWithViewPager(vpHotelList);

    }

    /**
     * Child 0 of a TabLayout is the strip that holds the tab views; showing its middle dividers
     * draws the vertical divider drawable between tabs.
     */
    private void initTabLayoutConfig() {
        LinearLayout linearLayout = (LinearLayout) tabHotelLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
    }

    /**
     * Loads the wrapped policy HTML with no base URL, so any relative links in it have nothing to
     * resolve against.
     */
    private void initWebView() {
        wvPoliceContent.loadDataWithBaseURL(null, policeContent, "text/html", "UTF-8", null);
    }

    /**
     * Builds the banner, lists and policy view from the data initDataToPage has just stored.
     */
    private void initViewMethod() {
        initBanner();
        initRv();
        initWebView();
    }


    /**
     * Copies the response into the views and fields, then builds the banner, tag, room, comment
     * and service lists that initViewMethod reads. The opening and fitment dates need at least
     * four characters, since their first four are shown as the year followed by 年. The hotel list
     * and travel distance are requested only after lat and lon are set.
     */
    private void initDataToPage(HotelDetailsBean hotelDetailsBean) {
        hotelName = hotelDetailsBean.getHotelName();
        tvHotelName.setText(hotelDetailsBean.getHotelName());
        mHotelRatingBar.setStar(hotelDetailsBean.getHotelLevel());

        policeContent = getHtmlData(hotelDetailsBean.getHotelPolicy());

        tvHotelAddredss.setText(hotelDetailsBean.getHotelAddress());
        lat = hotelDetailsBean.getLatitude();
        lon = hotelDetailsBean.getLongitude();

        tvHotelStartTimeValue.setText(hotelDetailsBean.getCheckinTime());
        tvHotelEndTimeValue.setText(hotelDetailsBean.getDepartureTime());

        tvHotelOpenTime.setText(hotelDetailsBean.getOpeningDate().substring(0, 4) + "年");
        tvHotelRefreshTime.setText(hotelDetailsBean.getFitmentDate().substring(0, 4) + "年");

        tvHotelRuleValue.setText(hotelDetailsBean.getRoomCount() + "间");

        tvHotelScore.setText(hotelDetailsBean.getComprehensive() + "");
        tvHotelAppriseDesc.setText("高于同城" + hotelDetailsBean.getCityRankings() + "同类型酒店");

        tvAppriseNumber.setText(hotelDetailsBean.getCommentAmount() + "条点评");
        tvHotelTotalComment.setText("  全部住客点评（ " + hotelDetailsBean.getCommentAmount() + " ）");

        tvHotelCommentScore.setText(hotelDetailsBean.getComprehensive() + "");

        phone = hotelDetailsBean.getHotelPhone();

        proviceId = hotelDetailsBean.getProvinceId();
        cityId = hotelDetailsBean.getCityId();
        areaId = hotelDetailsBean.getAreaId();

        // Three rooms or fewer hide the expand button; otherwise it offers the remaining count, so
        // seven rooms give 4.
        if (hotelDetailsBean.getHotelRooms().size() <= 3) {
            tvShowMoreRoom.setVisibility(View.GONE);
        } else {
            tvShowMoreRoom.setText("展开剩余" + (hotelDetailsBean.getHotelRooms().size() - 3) + "个房型");
        }
        if (hotelDetailsBean.getComment().size() == 0) {
            tvCommentBtn.setText("去点评");
        }

        bannerList = new ArrayList<>();
        for (int i = 0; i < hotelDetailsBean.getHotelImages().size(); i++) {
            bannerList.add(hotelDetailsBean.getHotelImages().get(i));
        }

        hotelTagBeanList = new ArrayList<>();

        for (int i = 0; i < hotelDetailsBean.getSupplyInfo().size(); i++) {
            hotelTagBeanList.add(new HotelTagBean());
            hotelTagBeanList.get(i).setText_value(hotelDetailsBean.getSupplyInfo().get(i).getSupplyName());
            hotelTagBeanList.get(i).setIcon(hotelDetailsBean.getSupplyInfo().get(i).getIconPhoto());
        }
        // A synthetic first tag with no icon is placed ahead of the supply tags, showing the
        // opening year plus "开业".
        hotelTagBeanList.add(0, new HotelTagBean());
        hotelTagBeanList.get(0).setIcon("");
        hotelTagBeanList.get(0).setText_value(hotelDetailsBean.getOpeningDate().substring(0, 4) + "开业");

        // Each room starts with a booked count of 0. Its price is stored as text and later parsed
        // back by checkSelectAppointment.
        hotelRoomBeanList = new ArrayList<>();

        for (int i = 0; i < hotelDetailsBean.getHotelRooms().size(); i++) {
            hotelRoomBeanList.add(new HotelRoomBean());
            hotelRoomBeanList.get(i).setHotelRoomAppointment(0);
            hotelRoomBeanList.get(i).setHotelRoomId(hotelDetailsBean.getHotelRooms().get(i).getRoomId());
            hotelRoomBeanList.get(i).setHotelRoomName(hotelDetailsBean.getHotelRooms().get(i).getRoomName());
            hotelRoomBeanList.get(i).setHotelRoomDesc(hotelDetailsBean.getHotelRooms().get(i).getRoomDesc());
            hotelRoomBeanList.get(i).setHotelRoomPrice(hotelDetailsBean.getHotelRooms().get(i).getUnitPrice() + "");
            hotelRoomBeanList.get(i).setHotelRoomThumb(hotelDetailsBean.getHotelRooms().get(i).getPhotoUrl());
            hotelRoomBeanList.get(i).setTags(hotelDetailsBean.getHotelRooms().get(i).getTags());
            hotelRoomBeanList.get(i).setHotelRoomTimeFree("入住当天" + hotelDetailsBean.getHotelRooms().get(i).getCancelTime() + "前可免费取消");
            hotelRoomBeanList.get(i).setCount(hotelDetailsBean.getHotelRooms().get(i).getCount());

        }

        hotelCommentBeanList = new ArrayList<>();
        for (int i = 0; i < hotelDetailsBean.getComment().size(); i++) {
            hotelCommentBeanList.add(new HotelCommentBean());
            hotelCommentBeanList.get(i).setComprehensive(hotelDetailsBean.getComment().get(i).getComprehensive());
            hotelCommentBeanList.get(i).setConsum(hotelDetailsBean.getComment().get(i).getConsum());
            hotelCommentBeanList.get(i).setContent(hotelDetailsBean.getComment().get(i).getContent());
            hotelCommentBeanList.get(i).setUserName(hotelDetailsBean.getComment().get(i).getUserName());
            hotelCommentBeanList.get(i).setUserPhoto(hotelDetailsBean.getComment().get(i).getUserPhoto());
            hotelCommentBeanList.get(i).setCreateT(hotelDetailsBean.getComment().get(i).getCreateT());
            hotelCommentBeanList.get(i).setImages(hotelDetailsBean.getComment().get(i).getImages());
        }

        hotelServiceTagBeanList = new ArrayList<>();

        for (int i = 0; i < hotelDetailsBean.getSupplyPledge().size(); i++) {
            hotelServiceTagBeanList.add(new HotelServiceTagBean());
            hotelServiceTagBeanList.get(i).setSupplyName(hotelDetailsBean.getSupplyPledge().get(i).getSupplyName());
            hotelServiceTagBeanList.get(i).setSupplyColor(hotelDetailsBean.getSupplyPledge().get(i).getColor());
        }

        // With more than four pledges, a "more" placeholder is inserted at index 3. Its label
        // counts the pledges from index 3 on, so six pledges read "更多 +3项";
        // HotelServiceAdapterClickListener removes it again.
        if (hotelDetailsBean.getSupplyPledge().size() > 4) {
            hotelServiceTagBeanList.add(3, new HotelServiceTagBean());
            hotelServiceTagBeanList.get(3).setSupplyColor("");
            hotelServiceTagBeanList.get(3).setSupplyName("更多 +" + (hotelDetailsBean.getSupplyPledge().size() - 3) + "项");
        }

        // The lists above must be complete before this call, since the adapters are created over
        // them.
        initViewMethod();

        getHotelReffer();

        getLocalUsetime(hotelDetailsBean);
    }

    /**
     * Appends one title and one fragment per tab in response order, then attaches the pager and
     * styles the tab strip.
     */
    private void initHotelTab(List<HotelTabBean> tabBeans) {

        for (int i = 0; i < tabBeans.size(); i++) {
            tabLayoutTitles.add(tabBeans.get(i).getTabName());
            tabLayoutFragments.add(new HotelArroundFragment(tabBeans.get(i).getTabList()));
        }

        initTabLayout();
        initTabLayoutConfig();
    }

    /**
     * With scenicId 0, the stay defaults to today through tomorrow, both as zero-padded
     * yyyy-MM-dd, and dateList gets exactly these two dates. Otherwise the Intent's dates are kept
     * and dateList stays empty. The labels are set before the details request, which sends the
     * same dates.
     */
    private void initStartAndEndTimeInfo() {

        if (scenicId == 0) {
            Calendar calendar = Calendar.getInstance();

            startDate = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
                    + ((calendar.get(Calendar.MONTH) + 1 < 10) ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : String.valueOf(calendar.get(Calendar.MONTH) + 1)) + "-"
                    + ((calendar.get(Calendar.DATE) < 10) ? ("0" + calendar.get(Calendar.DATE)) : String.valueOf(calendar.get(Calendar.DATE)));
            endDate = getTomoData();

            dateList.add(startDate);
            dateList.add(endDate);
        }

        tvStart.setText(DateUtil.postMonthDayWeek(startDate));
        tvLeave.setText(DateUtil.postMonthDayWeek(endDate));

        getHotelDetails();
    }

    /**
     * Passes the booked rooms, serialized by Gson as a JSON array of room beans, to the order
     * detail page, together with the hotel, the dates and the new order id.
     */
    private void toOrderDetail(int order_id) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(appointmentRoomList);
        ActivityCollectorUtil.toHotelOrderDetail(context, hotelId, hotelName, jsonStr, dateList, order_id);
    }

    private void initHotelDate() {
    }
}
