/*
 * Shows a paged list of guides, drivers, photographers or hotels, with the kind chosen by
 * recommendType from the launch intent. init builds one request object for that mode and loads the
 * filter options into the popup windows. It then fetches page 1. The search box, the filter
 * popups, pull-to-refresh and load-more all edit that request object and the shared page counter
 * before calling the fetch method for the active mode. Each fetch callback writes the server's
 * page and pageCount back and then either replaces or appends the adapter data. Booking an item
 * opens a bottom sheet, and a non-null result is posted on EventBus before the activity finishes.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.SpotDriverAdapter;
import es.dorlavex.adapter.spots.SpotGuideAdapter;
import es.dorlavex.adapter.spots.SpotHotelSearchAdapter;
import es.dorlavex.adapter.spots.SpotPhotographerAdapter;
import es.dorlavex.api.request.HotelSearchRequest;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.api.request.SpotUserSearchRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.scenic.CameramanBean;
import es.dorlavex.bean.scenic.DriverBean;
import es.dorlavex.bean.scenic.GuideBean;
import es.dorlavex.bean.scenic.HotelBean;
import es.dorlavex.bean.scenic.PriceBean;
import es.dorlavex.bean.scenic.RecommendIntentBean;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.spot.DateSelectBottomFragment;
import es.dorlavex.fragment.bottomsheet.spot.RoomSelectBottomFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.ViewUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.spots.AreaPopWindow;
import es.dorlavex.widget.spots.CarBrandPopWindow;
import es.dorlavex.widget.spots.ComprehensivePopWindow;
import es.dorlavex.widget.spots.RecommendPopWindow;
import es.dorlavex.widget.spots.StarPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 导游/司机/摄影师/酒店推荐列表
 */
@ContentView(R.layout.activity_recommend_search)
public class RecommendSearchActivity extends BaseActivity implements OnLoadMoreListener {
    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.rv_search)
    RecyclerView rvSearch;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    /**
     * Every filter popup is shown as a drop-down anchored to this row, so the popups all open in
     * the same place.
     */
    @ViewInject(R.id.ll_select)
    private LinearLayout ll_select;
    @ViewInject(R.id.tv_recommend)
    TextView tvRecommend;
    /**
     * The area filter row stays visible in every mode except guide mode, where init hides it.
     */
    @ViewInject(R.id.rl_area)
    RelativeLayout rlArea;
    @ViewInject(R.id.tv_area)
    TextView tvArea;
    @ViewInject(R.id.tv_star)
    TextView tvStar;
    /**
     * Shown only in driver and hotel modes. onClick opens the car-brand popup in driver mode and
     * the comprehensive popup in hotel mode.
     */
    @ViewInject(R.id.rl_comprehensive)
    RelativeLayout rlComprehensive;
    @ViewInject(R.id.tv_comprehensive)
    TextView tvComprehensive;

    /**
     * All five popups are created in initPopWin. Their options are bound when getHotelScreen or
     * getUserScreen succeeds. The car-brand popup is bound only for user-screen type 1, and the
     * comprehensive popup only by the hotel screen.
     */
    private RecommendPopWindow recommendPopWindow;
    private StarPopWindow starPopWindow;
    private AreaPopWindow areaPopWindow;
    private CarBrandPopWindow carBrandPopWindow;
    private ComprehensivePopWindow comprehensivePopWindow;

    /**
     * init creates all four adapters, but only the one for the current recommendType is attached
     * to rvSearch. initListener registers click and load-more listeners on all four.
     */
    private SpotGuideAdapter spotGuideAdapter;
    private SpotDriverAdapter spotDriverAdapter;
    private SpotPhotographerAdapter spotPhotographerAdapter;
    private SpotHotelSearchAdapter spotHotelAdapter;

    /**
     * The mode code from the intent: 1001 guide, 1002 driver, 1003 photographer, 1004 hotel. Any
     * other value, including 0 when the extra is missing, attaches no adapter, creates no request
     * object and sends no list request.
     */
    private int recommendType;
    /**
     * page is the last page confirmed by the server and is shared by all four modes. pageCount -1
     * means no page has been received yet. userId, the signed-in user's, is sent with every request.
     */
    private int page = 1, pageCount = -1, userId = UserInfoUtil.getUserId();
    /**
     * cityId, cityName, startTime, leaveTime and scenicId are copied from the intent bean. When
     * the bean is absent they keep these defaults.
     */
    private int cityId = 0;
    private String cityName = "";
    private String startTime = "", leaveTime = "";
    private int scenicId;

    /**
     * The default price range from the user-screen response. The star/price handler compares
     * against it to tell whether the user left the price untouched. Only getUserScreen sets it, so
     * in hotel mode both values stay 0.
     */
    private int minPrice = 0, maxPrice = 0;
    /**
     * A value of 0 means no area or sort filter is selected. Deselecting an item in either popup
     * writes 0 back here and into the request.
     */
    private int areaId = 0, sortId = 0;
    /**
     * Only one of these is created in init. spotUserParam serves the guide, driver and
     * photographer modes, and hotelParam serves hotel mode. The other one stays null, and every
     * listener checks recommendType before using either.
     */
    private SpotUserSearchRequest spotUserParam;
    private HotelSearchRequest hotelParam;

    /**
     * Puts the bean under the key "recommend_request", which init reads back with
     * getSerializableExtra. Any caller that builds its own Intent must use the same key.
     */
    public static void start(Activity activity, RecommendIntentBean recommendIntentBean) {
        Intent intent = new Intent(activity, RecommendSearchActivity.class);
        intent.putExtra("recommend_request", recommendIntentBean);
        activity.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        spotGuideAdapter = new SpotGuideAdapter();
        spotDriverAdapter = new SpotDriverAdapter();
        spotPhotographerAdapter = new SpotPhotographerAdapter();
        spotHotelAdapter = new SpotHotelSearchAdapter(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvSearch.setLayoutManager(layoutManager);

        // A missing extra leaves the field defaults in place, so recommendType stays 0 and none of
        // the mode branches below run.
        RecommendIntentBean recommendIntentBean = (RecommendIntentBean) getIntent().getSerializableExtra("recommend_request");
        if (recommendIntentBean != null) {
            cityId = recommendIntentBean.getCityId();
            cityName = recommendIntentBean.getCityName();
            recommendType = recommendIntentBean.getRecommendType();
            startTime = recommendIntentBean.getStartTime();
            leaveTime = recommendIntentBean.getEndTime();
            scenicId = recommendIntentBean.getScenicId();
        }
        // Guide mode: the area row is hidden, the guide filter options are fetched with type 0,
        // and page 1 is requested with 5 items per page.
        if (recommendType == 1001) {
            tvTitle.setText("导游推荐");
            rvSearch.setAdapter(spotGuideAdapter);
            rlArea.setVisibility(View.GONE);
            // The type argument is 0, 1 or 2 for guide, driver and photographer. Only type 1 also
            // binds the vehicle options.
            getUserScreen(0);
            spotUserParam = new SpotUserSearchRequest();
            spotUserParam.setUser_id(userId);
            spotUserParam.setStart_date(startTime);
            spotUserParam.setStop_date(leaveTime);
            spotUserParam.setCity_id(cityId);
            // page is still 1 here, so the first request is always page 1. A response with page 1
            // replaces the adapter list instead of appending to it.
            spotUserParam.setPage(page);
            spotUserParam.setLimit(5);
            getGuideRecommendation(spotUserParam);
        } else if (recommendType == 1002) {
            // Driver mode shows the comprehensive row, relabelled for vehicle model, which opens
            // the car-brand popup in onClick.
            tvTitle.setText("司机推荐");
            tvComprehensive.setText("车辆型号");
            rlComprehensive.setVisibility(View.VISIBLE);
            rvSearch.setAdapter(spotDriverAdapter);
            getUserScreen(1);
            spotUserParam = new SpotUserSearchRequest();
            spotUserParam.setUser_id(userId);
            spotUserParam.setStart_date(startTime);
            spotUserParam.setStop_date(leaveTime);
            spotUserParam.setCity_id(cityId);
            spotUserParam.setPage(page);
            spotUserParam.setLimit(5);
            getDriverRecommendation(spotUserParam);
        } else if (recommendType == 1003) {
            // Photographer mode keeps the default row visibility and filters, and fetches its
            // options with type 2.
            tvTitle.setText("摄影师推荐");
            rvSearch.setAdapter(spotPhotographerAdapter);
            getUserScreen(2);
            spotUserParam = new SpotUserSearchRequest();
            spotUserParam.setUser_id(userId);
            spotUserParam.setStart_date(startTime);
            spotUserParam.setStop_date(leaveTime);
            spotUserParam.setCity_id(cityId);
            spotUserParam.setPage(page);
            spotUserParam.setLimit(5);
            getCameramanRecommendation(spotUserParam);
        } else if (recommendType == 1004) {//酒店推荐列表
            // Hotel mode fetches its filter options by city name, not city id.
            tvTitle.setText("酒店推荐");
            rlComprehensive.setVisibility(View.VISIBLE);
            rvSearch.setAdapter(spotHotelAdapter);
            getHotelScreen();
            hotelParam = new HotelSearchRequest();
            hotelParam.setUser_id(userId);
            hotelParam.setStart_date(startTime);
            hotelParam.setStop_date(leaveTime);
            hotelParam.setCity_id(cityId);
            // The supply and bed lists start empty rather than null. The comprehensive popup later
            // replaces them with the user's choices.
            hotelParam.setSupply_id(new ArrayList<>());
            hotelParam.setBed_id(new ArrayList<>());
            hotelParam.setLimit(5);
            hotelParam.setPage(page);
            getHotelRecommend(hotelParam);
        }
        // The screen requests above were started before the popups exist. Their success callbacks
        // call bindFolder on these popup fields.
        initPopWin();
        initListener();
    }

    /**
     * Sends hotelParam and merges the response. For example, with page 2 of pageCount 3, the rows
     * are appended and load-more stays open. With page 3 of 3, loadMoreEnd is called. An empty or
     * null data list leaves page, pageCount and the adapter rows as they were.
     */
    private void getHotelRecommend(HotelSearchRequest param) {
        ScenicRequest.getHotelRecommend(context, param, new RequestObserver<BasePageBean<HotelBean>>(context) {
            @Override
            public void onSuccess(BasePageBean<HotelBean> data) {
                // Stops the refresh spinner and re-enables load-more. The refresh listener
                // disables load-more while a page-1 reload is in flight.
                setSrlRefresh(false);
                spotHotelAdapter.getLoadMoreModule().setEnableLoadMore(true);
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    // page and pageCount are shared by all four modes. The load-more listener
                    // reads them to decide whether another page exists.
                    page = data.getPage();
                    pageCount = data.getPagecount();
                    // A page-1 response replaces the list, which is how search, filter and refresh
                    // results displace the old rows. Later pages are appended.
                    if (page == 1) {
                        spotHotelAdapter.setNewInstance(data.getData());
                    } else {
                        spotHotelAdapter.addData(data.getData());
                    }
                    // Example: page 1 of pageCount 1 reaches loadMoreEnd at once, so no further
                    // load-more request fires for this result.
                    if (page < pageCount) {
                        spotHotelAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        spotHotelAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
                spotHotelAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                if (!"50001".equalsIgnoreCase(e.getMessage())) {
                    ToastUtils.showToastMsg(errorMsg);
                    // Only a failed load-more (page > 1) is rolled back. page steps back by one
                    // and the load-more footer shows its failed state, so a retry asks for the
                    // same page. For example, if page 3 fails, page returns to 2 and the next
                    // load-more sends 3 again.
                    if (page > 1) {
                        spotHotelAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        spotHotelAdapter.getLoadMoreModule().loadMoreFail();
                        page -= 1;
                    }
                }
            }
        });
    }

    /**
     * Same flow as getHotelRecommend, but with the guide endpoint and adapter, and the same
     * page/pageCount rules and failure rollback.
     */
    private void getGuideRecommendation(SpotUserSearchRequest param) {
        ScenicRequest.getGuideRecommendation(context, param, new RequestObserver<BasePageBean<GuideBean>>(context) {
            @Override
            public void onSuccess(BasePageBean<GuideBean> data) {
                // Stopping the spinner and re-enabling load-more come before the data check, so
                // they happen even for an empty result.
                setSrlRefresh(false);
                spotGuideAdapter.getLoadMoreModule().setEnableLoadMore(true);
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    page = data.getPage();
                    pageCount = data.getPagecount();
                    if (page == 1) {
                        spotGuideAdapter.setNewInstance(data.getData());
                    } else {
                        spotGuideAdapter.addData(data.getData());
                    }
                    if (page < pageCount) {
                        spotGuideAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        spotGuideAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
                spotGuideAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                if (!"50001".equalsIgnoreCase(e.getMessage())) {
                    ToastUtils.showToastMsg(errorMsg);
                    if (page > 1) {
                        spotGuideAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        spotGuideAdapter.getLoadMoreModule().loadMoreFail();
                        page -= 1;
                    }
                }
            }
        });
    }

    /**
     * Same flow as getGuideRecommendation, for drivers, sharing spotUserParam and the page
     * counter.
     */
    private void getDriverRecommendation(SpotUserSearchRequest param) {
        ScenicRequest.getDriverRecommendation(context, param, new RequestObserver<BasePageBean<DriverBean>>(context) {
            @Override
            public void onSuccess(BasePageBean<DriverBean> data) {
                setSrlRefresh(false);
                spotDriverAdapter.getLoadMoreModule().setEnableLoadMore(true);
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    page = data.getPage();
                    pageCount = data.getPagecount();
                    if (page == 1) {
                        spotDriverAdapter.setNewInstance(data.getData());
                    } else {
                        spotDriverAdapter.addData(data.getData());
                    }
                    if (page < pageCount) {
                        spotDriverAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        spotDriverAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
                spotDriverAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                if (!"50001".equalsIgnoreCase(e.getMessage())) {
                    ToastUtils.showToastMsg(errorMsg);
                    if (page > 1) {
                        spotDriverAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        spotDriverAdapter.getLoadMoreModule().loadMoreFail();
                        page -= 1;
                    }
                }
            }
        });
    }

    /**
     * Same flow as getGuideRecommendation, for photographers, using spotPhotographerAdapter.
     */
    private void getCameramanRecommendation(SpotUserSearchRequest param) {
        ScenicRequest.getCameramanRecommendation(context, param, new RequestObserver<BasePageBean<CameramanBean>>(context) {
            @Override
            public void onSuccess(BasePageBean<CameramanBean> data) {
                setSrlRefresh(false);
                spotPhotographerAdapter.getLoadMoreModule().setEnableLoadMore(true);
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    page = data.getPage();
                    pageCount = data.getPagecount();
                    if (page == 1) {
                        spotPhotographerAdapter.setNewInstance(data.getData());
                    } else {
                        spotPhotographerAdapter.addData(data.getData());
                    }
                    if (page < pageCount) {
                        spotPhotographerAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        spotPhotographerAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
                spotPhotographerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                setSrlRefresh(false);
                if (!"50001".equalsIgnoreCase(e.getMessage())) {
                    ToastUtils.showToastMsg(errorMsg);
                    if (page > 1) {
                        spotPhotographerAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        spotPhotographerAdapter.getLoadMoreModule().loadMoreFail();
                        page -= 1;
                    }
                }
            }
        });
    }

    /**
     * Loads the hotel filter options for cityName and binds all four hotel popups. A failure is
     * ignored, so the popups keep whatever options they had.
     */
    private void getHotelScreen() {
        ScenicRequest.getHotelScreen(context, cityName, new RequestObserver<ScreenUserBean>(context) {
            @Override
            public void onSuccess(ScreenUserBean data) {
                if (data != null) {
                    // Unlike getUserScreen, this stores no default price range, so minPrice and
                    // maxPrice stay 0 for the star/price comparison.
                    recommendPopWindow.bindFolder(data.getRecommend());
                    areaPopWindow.bindFolder(data.getArea());
                    starPopWindow.bindFolder(data.getStarprice());
                    comprehensivePopWindow.bindFolder(data.getComprehensive());
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * Sends city_id and type as strings. On success it binds the recommend, area and star/price
     * popups, and the car-brand popup for type 1 only. Failures are ignored.
     */
    private void getUserScreen(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("city_id", cityId + "");
        map.put("type", type + "");
        ScenicRequest.getUserScreen(context, map, new RequestObserver<ScreenUserBean>(context) {
            @Override
            public void onSuccess(ScreenUserBean data) {
                if (data != null) {
                    recommendPopWindow.bindFolder(data.getRecommend());
                    areaPopWindow.bindFolder(data.getArea());
                    // The default price range is stored before the star popup is bound. Later
                    // star/price callbacks compare the user's range against it to decide whether
                    // to reset the label.
                    ScreenUserBean.StarPriceBean starprice = data.getStarprice();
                    if (starprice != null && starprice.getPrice() != null) {
                        ScreenUserBean.PriceBean price = starprice.getPrice();
                        maxPrice = price.getMax();
                        minPrice = price.getMin();
                    }
                    starPopWindow.bindFolder(data.getStarprice());
                    if (type == 1) {
                        carBrandPopWindow.bindFolder(data.getVehicle());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * Listeners go on all four adapters, but only the adapter attached in init can raise events.
     * All load-more callbacks share one listener, which branches on recommendType.
     */
    private void initListener() {
        sfRefresh.setOnRefreshListener(onRefreshListener);
        spotHotelAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        spotGuideAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        spotDriverAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        spotPhotographerAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        // The hotel row click reads the item through the generic adapter data and casts it to
        // HotelBean. It passes the hotel id and scenicId as strings, plus two empty strings.
        spotHotelAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<?> data = adapter.getData();
            ActivityCollectorUtil.toHotelDetail(context, ((HotelBean) data.get(position)).getHotel_id() + "", scenicId + "", "", "");
        });
        spotGuideAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The last argument, "1", "2" or "3", tells the detail screen whether the id is a
            // guide, driver or photographer id.
            ActivityCollectorUtil.toSpotsDetail(context, spotGuideAdapter.getData().get(position).getGuide_id() + "", "1");
        });
        spotDriverAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityCollectorUtil.toSpotsDetail(context, spotDriverAdapter.getData().get(position).getDriver_id() + "", "2");
        });
        spotPhotographerAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityCollectorUtil.toSpotsDetail(context, spotPhotographerAdapter.getData().get(position).getCameraman_id() + "", "3");
        });
        //预订导游
        spotGuideAdapter.bookGuideClick = position -> {
            // The sheet is given the mode code, row position, scenicId and trip dates. A non-null
            // booking is posted under the "guide" tag and the activity closes. A null result keeps
            // the list open.
            DateSelectBottomFragment dateBottomFragment = new DateSelectBottomFragment(1001, position, scenicId, startTime, leaveTime);
            dateBottomFragment.show(getSupportFragmentManager(), "guide");
            dateBottomFragment.onSelBookDate = bookOrderBean -> {
                if (bookOrderBean != null) {
                    EventBus.getDefault().post(new EventMsgBean<>("guide", bookOrderBean));
                    finish();
                }
            };
        };
        //预订司机
        spotDriverAdapter.bookDriverClick = position -> {
            // Same as guide booking, but with mode 1002 and the "driver" tag on the posted event.
            DateSelectBottomFragment dateBottomFragment = new DateSelectBottomFragment(1002, position, scenicId, startTime, leaveTime);
            dateBottomFragment.show(getSupportFragmentManager(), "driver");
            dateBottomFragment.onSelBookDate = bookOrderBean -> {
                if (bookOrderBean != null) {
                    EventBus.getDefault().post(new EventMsgBean<>("driver", bookOrderBean));
                    finish();
                }
            };
        };
        //预订摄影师
        spotPhotographerAdapter.bookCameramanClick = position -> {
            // Same as guide booking, but with mode 1003 and the "cameraman" tag.
            DateSelectBottomFragment dateBottomFragment = new DateSelectBottomFragment(1003, position, scenicId, startTime, leaveTime);
            dateBottomFragment.show(getSupportFragmentManager(), "cameraman");
            dateBottomFragment.onSelBookDate = bookOrderBean -> {
                if (bookOrderBean != null) {
                    EventBus.getDefault().post(new EventMsgBean<>("cameraman", bookOrderBean));
                    finish();
                }
            };
        };
        //预订酒店
        spotHotelAdapter.bookHotelClick = position -> {
            // The room sheet receives userId instead of scenicId. Its result is posted as an
            // EventMsgBean with no tag string, unlike the three staff bookings.
            RoomSelectBottomFragment roomSelectBottomFragment = new RoomSelectBottomFragment(userId, position, startTime, leaveTime);
            roomSelectBottomFragment.show(getSupportFragmentManager(), "bookHotel");
            roomSelectBottomFragment.onSelectRoom = bookRoomBean -> {
                if (bookRoomBean != null) {
                    EventBus.getDefault().post(new EventMsgBean<>(bookRoomBean));
                    finish();
                }
            };
        };
        //弹窗选择栏目
        initPopListener();
        // Only onTextChanged does any work. The other two callbacks are required by TextWatcher
        // and are left empty.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke stores the whole field text as the name filter, empties the
                // current list and sends a new request for page 1.
                page = 1;
                // Each mode writes the text into a different name field. The request object keeps
                // its other filters, so a search is combined with any sort, area or price already
                // chosen.
                if (recommendType == 1001) {
                    spotUserParam.setGuide_name(s.toString());
                    spotUserParam.setPage(page);
                    // Emptying the list first means rows from the previous query disappear while
                    // the new page-1 request is pending.
                    spotGuideAdapter.setNewInstance(new ArrayList<>());
                    getGuideRecommendation(spotUserParam);
                } else if (recommendType == 1002) {
                    spotUserParam.setDriver_name(s.toString());
                    spotUserParam.setPage(page);
                    spotDriverAdapter.setNewInstance(new ArrayList<>());
                    getDriverRecommendation(spotUserParam);
                } else if (recommendType == 1003) {
                    spotUserParam.setCameraman_name(s.toString());
                    spotUserParam.setPage(page);
                    spotPhotographerAdapter.setNewInstance(new ArrayList<>());
                    getCameramanRecommendation(spotUserParam);
                } else if (recommendType == 1004) {
                    hotelParam.setHotel_name(s.toString());
                    hotelParam.setPage(page);
                    spotHotelAdapter.setNewInstance(new ArrayList<>());
                    getHotelRecommend(hotelParam);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /***
     * 弹窗筛选条件监听
     */
    private void initPopListener() {
        //弹出框推荐监听
        recommendPopWindow.onReCommendItemClick = data -> {
            // Labels longer than 4 characters are cut to their first 4 characters plus "...". For
            // example, a 6-character name shows 4 characters and "...". Deselecting sets sortId
            // back to 0 and restores the default grey label.
            if (data.isSelect()) {
                if (!TextUtils.isEmpty(data.getSort_name()) && data.getSort_name().length() > 4) {
                    tvRecommend.setText(data.getSort_name().substring(0, 4) + "...");
                } else {
                    tvRecommend.setText(data.getSort_name());
                }
                sortId = data.getSort_id();
                tvRecommend.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.ticket_price));
            } else {
                sortId = 0;
                tvRecommend.setText("推荐筛选");
                tvRecommend.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.color_5c5c5c));
            }
            //请求列表数据
            page = 1;
            // Each mode resets its request to page 1 and reloads. A page-1 response replaces the
            // list, so old rows need no explicit clearing here.
            if (recommendType == 1001) {
                spotUserParam.setSort_id(sortId);
                spotUserParam.setPage(page);
                getGuideRecommendation(spotUserParam);
            } else if (recommendType == 1002) {
                spotUserParam.setSort_id(sortId);
                spotUserParam.setPage(page);
                getDriverRecommendation(spotUserParam);
            } else if (recommendType == 1003) {

            } else if (recommendType == 1004) {
                // The hotel request carries the same sort id field as the staff request.
                hotelParam.setSort_id(sortId);
                hotelParam.setPage(page);
                getHotelRecommend(hotelParam);
            }
        };
        //择区位弹框监听
        areaPopWindow.onAreaItemClick = data -> {
            // Follows the same pattern as the recommend popup: the label is truncated after 4
            // characters, and deselecting sets areaId to 0 and restores the default label.
            if (data.isSelect()) {
                if (!TextUtils.isEmpty(data.getArea_name()) && data.getArea_name().length() > 4) {
                    tvArea.setText(data.getArea_name().substring(0, 4) + "...");
                } else {
                    tvArea.setText(data.getArea_name());
                }
                areaId = data.getArea_id();
                tvArea.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.ticket_price));
            } else {
                areaId = 0;
                tvArea.setText("位置区域");
                tvArea.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.color_5c5c5c));
            }
            //请求列表数据
            page = 1;
            if (recommendType == 1001) {
                // The area filter only reaches the server through this setter. areaId itself is
                // kept so it can be written to the request.
                spotUserParam.setArea_id(areaId);
                spotUserParam.setPage(page);
                getGuideRecommendation(spotUserParam);
            } else if (recommendType == 1002) {
                spotUserParam.setArea_id(areaId);
                spotUserParam.setPage(page);
                getDriverRecommendation(spotUserParam);
            } else if (recommendType == 1003) {

            } else if (recommendType == 1004) {
                hotelParam.setArea_id(areaId);
                hotelParam.setPage(page);
                getHotelRecommend(hotelParam);
            }
        };
        //设置星级筛选
        starPopWindow.onHotelStarPriceClick = (showName, starIds, maxPrice, minPrice) -> {
            if (!TextUtils.isEmpty(showName)) {
                tvStar.setText(showName + "...");
            } else {
                tvStar.setText("¥" + minPrice + "-...");
            }
            // The label returns to its grey default only when no star is picked and the range
            // equals the default. For example, with defaults 0–500, picking nothing and 0–500
            // resets it, while 0–300 keeps the highlighted colour.
            if (starIds.size() == 0 && this.maxPrice == maxPrice && this.minPrice == minPrice) {
                tvStar.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.color_5c5c5c));
                tvStar.setText("星级/价格");
            } else {
                tvStar.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.ticket_price));
            }
            //请求列表数据
            if (recommendType == 1001) {
                // The star ids and a new PriceBean built from the chosen range replace the
                // previous values. The request is set to page 1, and the adapter's data list is
                // emptied in place before the fetch.
                spotUserParam.setStar_id(starIds);
                spotUserParam.setPage(1);
                spotUserParam.setPrice(new PriceBean(minPrice, maxPrice));
                spotGuideAdapter.getData().clear();
                getGuideRecommendation(spotUserParam);
            } else if (recommendType == 1002) {
                spotUserParam.setStar_id(starIds);
                spotUserParam.setPage(1);
                spotUserParam.setPrice(new PriceBean(minPrice, maxPrice));
                spotDriverAdapter.getData().clear();
                getDriverRecommendation(spotUserParam);
            } else if (recommendType == 1003) {
            } else if (recommendType == 1004) {
                // Hotel mode applies the same star ids and price range to hotelParam.
                hotelParam.setStar_id(starIds);
                hotelParam.setPage(1);
                hotelParam.setPrice(new PriceBean(minPrice, maxPrice));
                spotHotelAdapter.getData().clear();
                getHotelRecommend(hotelParam);
            }
        };
        //车辆品牌
        carBrandPopWindow.onCarBrandClick = carBrandList -> {
            // Only driver mode opens this popup. The chosen brand list replaces the car field and
            // the list reloads from page 1. A null list changes nothing.
            if (carBrandList != null) {
                spotUserParam.setCar(carBrandList);
                page = 1;
                spotUserParam.setPage(page);
                getDriverRecommendation(spotUserParam);
            }
        };
        //酒店综合筛选
        comprehensivePopWindow.comprehensiveOnClick = (bottomPrice, brandIds, supplyIds, selectOpt, bedIds) -> {
            // All five values from the comprehensive popup overwrite the matching hotelParam
            // fields on every confirm. The first value is stored as the distance filter.
            hotelParam.setDistance(bottomPrice);
            hotelParam.setBrand_id(brandIds);
            hotelParam.setSupply_id(supplyIds);
            hotelParam.setGid(selectOpt);
            hotelParam.setBed_id(bedIds);
            page = 1;
            hotelParam.setPage(page);
            getHotelRecommend(hotelParam);
        };
    }

    /**
     * Pull-to-refresh reloads page 1 of the active mode. Load-more is disabled until the success
     * callback turns it back on, so a refresh and a load-more never both advance page.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        page = 1;
        if (recommendType == 1001) {
            spotGuideAdapter.getLoadMoreModule().setEnableLoadMore(false);
            spotUserParam.setPage(page);
            getGuideRecommendation(spotUserParam);
        } else if (recommendType == 1002) {
            spotDriverAdapter.getLoadMoreModule().setEnableLoadMore(false);
            spotUserParam.setPage(page);
            getDriverRecommendation(spotUserParam);
        } else if (recommendType == 1003) {
            spotPhotographerAdapter.getLoadMoreModule().setEnableLoadMore(false);
            spotUserParam.setPage(page);
            getCameramanRecommendation(spotUserParam);
        } else if (recommendType == 1004) {
            spotHotelAdapter.getLoadMoreModule().setEnableLoadMore(false);
            hotelParam.setPage(page);
            getHotelRecommend(hotelParam);
        }
    };

    @Override
    public void onLoadMore() {

    }

    /**
     * Changes the spinner only when its state differs from the requested one. Every fetch callback
     * calls it with false to stop the spinner, whether the request succeeded or failed.
     */
    private void setSrlRefresh(boolean isRefresh) {
        if (isRefresh && !sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(true);
        } else if (!isRefresh && sfRefresh.isRefreshing()) {
            sfRefresh.setRefreshing(false);
        }
    }

    /**
     * pageCount -1 means nothing has loaded yet, so the next page is always requested. Otherwise,
     * once page reaches pageCount the footer ends. For example, page 2 of 3 moves page to 3 and
     * requests it, and page 3 of 3 just ends.
     */
    private OnLoadMoreListener onLoadMoreListener = () -> {
        if (pageCount != -1 && page >= pageCount) {
            if (recommendType == 1001) {
                spotGuideAdapter.getLoadMoreModule().loadMoreEnd();
            } else if (recommendType == 1002) {
                spotDriverAdapter.getLoadMoreModule().loadMoreEnd();
            } else if (recommendType == 1003) {
                spotPhotographerAdapter.getLoadMoreModule().loadMoreEnd();
            } else if (recommendType == 1004) {
                spotHotelAdapter.getLoadMoreModule().loadMoreEnd();
            }
        } else {
            // page is advanced before the response arrives. On failure the fetch callback steps it
            // back, and on success it is overwritten with the server's page.
            page += 1;
            if (recommendType == 1001) {
                spotUserParam.setPage(page);
                getGuideRecommendation(spotUserParam);
            } else if (recommendType == 1002) {
                spotUserParam.setPage(page);
                getDriverRecommendation(spotUserParam);
            } else if (recommendType == 1003) {
                spotUserParam.setPage(page);
                getCameramanRecommendation(spotUserParam);
            } else if (recommendType == 1004) {
                hotelParam.setPage(page);
                getHotelRecommend(hotelParam);
            }
        }
    };

    /**
     * All five popups are created in every mode, so the screen callbacks and initPopListener can
     * use them without null checks.
     */
    private void initPopWin() {
        recommendPopWindow = new RecommendPopWindow(this);
        carBrandPopWindow = new CarBrandPopWindow(this);
        areaPopWindow = new AreaPopWindow(this);
        starPopWindow = new StarPopWindow(this);
        comprehensivePopWindow = new ComprehensivePopWindow(this);
    }

    /**
     * Handles clicks for the view ids listed in the annotation. Each filter row toggles its own
     * popup: a second tap dismisses a popup that is already showing.
     */
    @RxViewAnnotation({R.id.rl_recommend, R.id.iv_back, R.id.rl_star, R.id.rl_comprehensive, R.id.rl_area})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_recommend:
                if (recommendPopWindow.isShowing()) {
                    recommendPopWindow.dismiss();
                } else {
                    recommendPopWindow.showAsDropDown(ll_select);
                }
                break;
            case R.id.rl_area:
                if (areaPopWindow.isShowing()) {
                    areaPopWindow.dismiss();
                } else {
                    areaPopWindow.showAsDropDown(ll_select);
                }
                break;
            case R.id.rl_star:
                if (starPopWindow.isShowing()) {
                    starPopWindow.dismiss();
                } else {
                    starPopWindow.showAsDropDown(ll_select);
                }
                break;
            case R.id.rl_comprehensive:
                // The comprehensive row opens the car-brand popup in driver mode and the
                // comprehensive popup in hotel mode. In other modes the click does nothing.
                if (1002 == recommendType) {
                    if (carBrandPopWindow.isShowing()) {
                        carBrandPopWindow.dismiss();
                    } else {
                        carBrandPopWindow.showAsDropDown(ll_select);
                    }
                } else if (1004 == recommendType) {
                    if (comprehensivePopWindow.isShowing()) {
                        comprehensivePopWindow.dismiss();
                    } else {
                        comprehensivePopWindow.showAsDropDown(ll_select);
                    }
                }
                break;
        }
    }

}
