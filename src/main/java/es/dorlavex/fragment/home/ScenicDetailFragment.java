/*
 * Shows one scenic spot, loaded by scenic id and user id, with its banner images, score, comment
 * and like counts, introduction and travel strategy list. The same page collects a travel demand —
 * departure city, dates, traveller counts and estimated cost — into one TravelDemandRequest, which
 * the get-method button passes to PrivateCustomerActivity. init reads the arguments, registers
 * with EventBus, wires the adapters, seeds the request and then fetches; onDestroy unregisters. An
 * EventBus event can switch the spot or video id, which empties the banner and reloads. Liking
 * toggles on the server, and the local count then moves by one.
 */
package es.dorlavex.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.LogUtils;

import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.certify.SelectOrderCityActivity;
import es.dorlavex.activity.mine.ImagePreActivity;
import es.dorlavex.activity.trip.PrivateCustomerActivity;
import es.dorlavex.adapter.scenic.TourismStrategyAdapter;
import es.dorlavex.adapter.spots.BannerImageAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.CalendarViewBean;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.scenic.SpotLikeBean;
import es.dorlavex.bean.scenic.TravelDemandRequest;
import es.dorlavex.bean.scenic.TravelScenicBean;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.spot.DateSelectBottomFragment;
import es.dorlavex.fragment.bottomsheet.spot.TravelerSelBottomFragment;
import es.dorlavex.utils.DateUtil;
import es.dorlavex.utils.ExpandaleTextView;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.textwatcher.TextUtils;
import es.dorlavex.webview.HomeStrategyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_scenic_detail)
public class ScenicDetailFragment extends BaseFragment {


    @ViewInject(R.id.banner)
    Banner banner;

    @ViewInject(R.id.tv_spot_title)
    TextView tvSpotTitle; // 标题

    @ViewInject(R.id.tv_grade)
    TextView tv_grade; // 综合评分

    @ViewInject(R.id.rv_strategy_list)
    RecyclerView rvStrategyList; // 旅游攻略recyclerview

    @ViewInject(R.id.tv_introduction)
    ExpandaleTextView tv_introduction; // 景点介绍

    @ViewInject(R.id.tv_go_date)
    TextView tv_go_date; // 出行日期

    @ViewInject(R.id.tv_persion_info)
    TextView tv_persion_info; // 旅行人数信息

    @ViewInject(R.id.tv_address_info)
    TextView tv_address_info; // 地址信息

    @ViewInject(R.id.tv_start_city)
    TextView tv_start_city; // 出发城市
    @ViewInject(R.id.tv_end_city)
    TextView tv_end_city; // 目的地城市
    @ViewInject(R.id.iv_spot_like)
    ImageView iv_spot_like; // 点赞状态

    @ViewInject(R.id.tv_like)
    TextView tv_like; // 点赞数量
    @ViewInject(R.id.tv_comment)
    TextView tv_comment; // 评论数量

    @ViewInject(R.id.et_tourism_price)
    EditText et_tourism_price; // 量力而行输入金额

    private int layoutId = R.layout.fragment_scenic_detail;

    private TourismStrategyAdapter tourismStrategyAdapter;


    /**
     * Read once when the fragment is constructed; the load, the like and the demand request keep
     * this value, while the strategy link reads the current user id at click time.
     */
    private int userId = UserInfoUtil.getUserId();
    /**
     * Stays 1 only when the no-argument constructor is used and no arguments carry an id.
     */
    private int scenicId = 1;
    /**
     * Stays 1 until an event carries an Integer bean.
     */
    private int video_id = 1;


    /**
     * Collects the user's choices across separate clicks; fields never chosen keep whatever the
     * object starts with.
     */
    private TravelDemandRequest travelDemandRequest;


    private BannerImageAdapter bannerImageAdapter;
    /**
     * Shared with the banner adapter and handed to ImagePreActivity; the cast there holds because
     * this is created as an ArrayList.
     */
    private List<String> imagesList;


    //出发城市
    private int departCityId, departProvinceId;
    //目的地
    private int arriveCityId, arriveProvinceId;
    //出行时间
    private String travelTimeS = "", travelTimeE = "";
    //预估人数
    private int adultAmount, childAmount, agednessAmount;
    //预估花费
    private String estimatedCost = "";
    //景点（多选）
    private String scenicList = "";
    //留言
    private String demandComment = "";

    /**
     * Filled from the spot data and used in the map URI; both stay 0.0 until a load succeeds.
     */
    private Double lat = 0.0, lon = 0.0; // 定位数据
    /**
     * Starts from the server count and is then adjusted locally by each like toggle, without
     * reloading.
     */
    private int likeNum = 0; // 点赞数量

    /**
     * Used when the system recreates the fragment; the scenic id then comes from the saved
     * arguments.
     */
    public ScenicDetailFragment() {

    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    public static ScenicDetailFragment newtInstance(int scenicId) {
        ScenicDetailFragment scenicDetailFragment = new ScenicDetailFragment(scenicId);
        return scenicDetailFragment;
    }

    public ScenicDetailFragment(int scenicId) {
        this.scenicId = scenicId;
        // Kept in the arguments too, so a page that the system recreates loads the same spot.
        Bundle args = new Bundle();
        args.putInt("scenicId", scenicId);
        setArguments(args);
    }

    @Override
    protected void init() {
        // The argument wins over the constructor field; getInt gives 0 if the key is missing from
        // a non-null bundle.
        if (getArguments() != null) scenicId = getArguments().getInt("scenicId");
        // Guards against registering twice if init runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tourismStrategyAdapter = new TourismStrategyAdapter();
        rvStrategyList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStrategyList.setAdapter(tourismStrategyAdapter);

        imagesList = new ArrayList<>();
        bannerImageAdapter = new BannerImageAdapter(imagesList);
        // Tapping a banner image opens the preview with the whole list, starting at the tapped
        // index.
        banner.setAdapter(bannerImageAdapter)
                .addBannerLifecycleObserver(getActivity())
                .setIndicator(new CircleIndicator(getContext()))
                .setOnBannerListener((data, position) -> {
                    LogUtils.d("position：" + position);
                    ImagePreActivity.start(getActivity(), (ArrayList<String>) imagesList, banner, position);
                });

        // Seeded with td_id 0; the user and video ids are set again on every event.
        travelDemandRequest = new TravelDemandRequest();
        travelDemandRequest.setTd_id(0);
        travelDemandRequest.setUser_id(userId);
        travelDemandRequest.setVideo_id(video_id);

        getTravelScenic();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so events stop once the fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void initListener() {
        /*
         * 旅游攻略点击跳转攻略详情
         */
        tourismStrategyAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<TravelScenicBean.StrategyBean> dataList = tourismStrategyAdapter.getData();
            // The link carries the tapped strategy's id and the current user id.
            if (dataList != null && dataList.size() > 0) {
                String url = MyApp.webUrl + "/strategy_details/strategy_details?strategy_id=" + dataList.get(position).getStrategy_id() + "&user_id=" + UserInfoUtil.getUserId();
                HomeStrategyActivity.start(getContext(), true, url);
            }

        });
        // This is the project's own TextUtils, not android.text.TextUtils, which onActivityResult
        // uses.
        TextUtils.setPricePoint(et_tourism_price);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsgBean eventMsgBean) {
        // An Integer bean replaces video_id, and a nonzero num replaces scenicId, while 0 keeps
        // the current spot; for example, num 12 with bean 7 loads spot 12 for video 7. The banner
        // is cleared first because the load appends images.
        if (eventMsgBean != null) {
            if (eventMsgBean.getBean() != null && eventMsgBean.getBean() instanceof Integer) {
                video_id = (int) eventMsgBean.getBean();
            }
            if (eventMsgBean.getNum() != 0) {
                scenicId = eventMsgBean.getNum();
            }
            clearData();
            travelDemandRequest.setUser_id(userId);
            travelDemandRequest.setVideo_id(video_id);
            getTravelScenic();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code used when starting the city picker from tv_start_city. Both ids
        // fall back to 0 when an extra is missing, while the city name is only taken when it is
        // non-empty.
        if (requestCode == 1010 && resultCode == 1003) {
            departCityId = data.getIntExtra("cityId", 0);
            departProvinceId = data.getIntExtra("provinceId", 0);
            if (!android.text.TextUtils.isEmpty(data.getStringExtra("SelWholeCityName"))) {
                tv_start_city.setText(data.getStringExtra("SelWholeCityName"));
                travelDemandRequest.setDepart_city_name(data.getStringExtra("SelWholeCityName"));
            }
            travelDemandRequest.setDepart_province_id(departProvinceId);
            travelDemandRequest.setDepart_city_id(departCityId);
        }
    }



    /**
     * 获取景点信息
     */
    private void getTravelScenic() {
        // Both ids are sent as strings built by concatenation.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId + "");
        params.put("scenic_id", scenicId + "");
        ScenicRequest.getTravelScenic(getContext(), params, new RequestObserver<TravelScenicBean>(getContext()) {
            @Override
            public void onSuccess(TravelScenicBean data) {
                if (data != null) {
                    TravelScenicBean.ScenicBean scenic = data.getScenic();
                    if (scenic != null) {
                        tvSpotTitle.setText(scenic.getScenic_name()); // 标题
                        tv_grade.setText(scenic.getComprehensive() + "分"); // 综合评分
                        tv_comment.setText(scenic.getComment_count() + "条评论"); // 评论数量
                        tv_introduction.setContent(scenic.getIntroduction());
                        tv_introduction.setContentSize(13);
                        tv_address_info.setText(scenic.getScenic_name());
                        // Province and city names are joined with no separator, both on screen and
                        // in the request.
                        tv_end_city.setText(scenic.getProvince_name() + scenic.getCity_name()); // 目的地城市
                        travelDemandRequest.setArrive_city_name( scenic.getProvince_name() + scenic.getCity_name());

                        likeNum = scenic.getLike_count(); // 点赞数
                        tv_like.setText(likeNum + ""); // 点赞数量
                        // An is_like of 0 shows the unliked icon, and any other value shows the
                        // liked icon.
                        if (scenic.getIs_like() == 0) {
                            iv_spot_like.setImageDrawable(getContext().getDrawable(R.mipmap.ic_spot_unlike));
                        } else {
                            iv_spot_like.setImageDrawable(getContext().getDrawable(R.mipmap.ic_spot_like));
                        }
                        lat = scenic.getLatitude();
                        lon = scenic.getLongitude();
                        List<String> images = scenic.getImages(); // 轮播图
                        if (images != null && images.size() > 0) {
                            // The images are appended to the shared list, so a reload without
                            // clearData first would repeat the earlier images.
                            imagesList.addAll(images);
                            bannerImageAdapter.setDatas(imagesList);
                            bannerImageAdapter.notifyDataSetChanged();
                        }
                        travelDemandRequest.setArrive_province_id( scenic.getProvince_id());
                        travelDemandRequest.setArrive_city_id(scenic.getCity_id());

                    }
                    List<TravelScenicBean.StrategyBean> strategy = data.getStrategy();
                    // The strategy list is replaced as a whole on each load, even when the spot
                    // data is null.
                    tourismStrategyAdapter.setNewInstance(strategy);
                    tourismStrategyAdapter.notifyDataSetChanged();
                }
            }

            // On failure the views keep whatever they showed before.
            @Override
            public void onFailure(Throwable e, String msg) {
            }
        });
    }

    private void showIntroduction(String conent) {
        tv_introduction.setContent(conent);
        tv_introduction.setContentSize(10);
        tv_introduction.setOnArrowClickListener(new ExpandaleTextView.onArrowClickListener() {
            @Override
            public void onUpClickListener() {
            }

            @Override
            public void onDownClickListener() {
            }
        });
    }


    /**
     * 景点点赞
     */
    private void postSpotLike() {
        Map<String, Integer> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("scenic_id", scenicId);
        ScenicRequest.postSpotLike(getContext(), paramsMap, new RequestObserver<SpotLikeBean>(getContext()) {
            @Override
            public void onSuccess(SpotLikeBean data) {
                if (data != null) {
                    // The server returns the new state, and the local count moves toward it by
                    // one; for example, likeNum 4 with is_like 1 becomes 5 and shows "点赞成功".
                    if (data.getIs_like() == 0) {
                        iv_spot_like.setImageDrawable(getContext().getDrawable(R.mipmap.ic_spot_unlike));
                        likeNum--;
                        tv_like.setText(likeNum + "");
                        ToastUtils.showToastMsg("取消点赞");
                    } else {
                        iv_spot_like.setImageDrawable(getContext().getDrawable(R.mipmap.ic_spot_like)); // 点赞状态
                        likeNum++;
                        tv_like.setText(likeNum + "");
                        ToastUtils.showToastMsg("点赞成功");
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                ToastUtils.showToastMsg(msg);
            }
        });
    }


    /**
     * 点击事件
     */

    @RxViewAnnotation({R.id.iv_back2, R.id.tv_like, R.id.cl_address_arround_wrap, R.id.iv_spot_like,
            R.id.tv_start_city, R.id.iv_more_strategy, R.id.cl_persion_wrap, R.id.cl_date_wrap, R.id.tv_get_method_button})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back2:
                ((MainActivity) Objects.requireNonNull(getActivity())).setCurrentItem(0);
                clearData();
                break;
            case R.id.iv_more_strategy:
                // Opens the strategy list for this spot with the type value 2.
                HomeStrategyActivity.start(getContext(), 2, scenicId);
                break;
            case R.id.tv_like:
            case R.id.iv_spot_like:
                postSpotLike();
                break;
            case R.id.tv_start_city:
                // The picker's result comes back to onActivityResult under request code 1010.
                Intent intent = new Intent(getContext(), SelectOrderCityActivity.class);
                intent.putExtra("travel", true);
                startActivityForResult(intent, 1010);
                break;
            case R.id.cl_address_arround_wrap:
                // Only the dialog's confirm button launches the VIEW intent; for example, lat 30.5
                // and lon 114.3 give "location=30.5,114.3".
                showConfirmBtnListener("是否要跳转到百度地图?", v1 -> {
                    Intent mapIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("baidumap://map/geocoder?location=" + lat + "," + lon));
                    getContext().startActivity(mapIntent);
                }, v1 -> {
                });
                break;
            case R.id.cl_date_wrap:
                // 弹出日期选择日历
                DateSelectBottomFragment dateSelectBottomFragment = new DateSelectBottomFragment(1000);
                dateSelectBottomFragment.show(getFragmentManager(), "旅行时间段");
                // The first and last selected dates become the start and end, and the count
                // becomes the number of days; for example, three dates show "共3日" and set
                // travel_days to 3. An empty selection would throw at get(0).
                dateSelectBottomFragment.getSelectDate = calendarSelectedList -> {
                    travelTimeS = ((CalendarViewBean) calendarSelectedList.get(0)).getDate();
                    travelTimeE = ((CalendarViewBean) calendarSelectedList.get(calendarSelectedList.size() - 1)).getDate();
                    tv_go_date.setText(DateUtil.postMonthDayWeek(travelTimeS) + " - "
                            + DateUtil.postMonthDayWeek(travelTimeE)
                            + "   共" + calendarSelectedList.size() + "日");
                    // The date text switches to the dark color once dates are chosen.
                    tv_go_date.setTextColor(Color.parseColor("#ff333333"));

                    travelDemandRequest.setTravel_days(calendarSelectedList.size());
                    travelDemandRequest.setTravel_time_s(travelTimeS);
                    travelDemandRequest.setTravel_time_e(travelTimeE);
                };
                break;
            case R.id.cl_persion_wrap:
                // 弹出旅行人数选择
                TravelerSelBottomFragment travelerSelBottomFragment = new TravelerSelBottomFragment(adultAmount, agednessAmount, childAmount);
                travelerSelBottomFragment.show(getFragmentManager(), "旅行人数");
                travelerSelBottomFragment.onSelectTraveler = (adultCount, childCount, olderCount) -> {
                    adultAmount = adultCount;
                    childAmount = childCount;
                    agednessAmount = olderCount;
                    travelDemandRequest.setAdult_amount(adultAmount);
                    travelDemandRequest.setChild_amount(childAmount);
                    travelDemandRequest.setAgedness_amount(agednessAmount);
                    tv_persion_info.setText("成人" + adultCount + "  老人" + olderCount + "  儿童" + childCount);
                };
                break;
            case R.id.tv_get_method_button:
                // 客人选择项
                String s = et_tourism_price.getText().toString().trim();
                travelDemandRequest.setEstimated_cost(s);
                // The request carries every choice made so far in this fragment, so unchosen
                // fields go out unchanged.
                PrivateCustomerActivity.start(getContext(), travelDemandRequest, false);
                break;
        }

    }


    /**
     * 清空原有数据
     */
    public void clearData() {
        // Only the banner images are reset; the texts, the strategy list and the demand choices
        // keep their values.
        imagesList.clear();
        bannerImageAdapter.setDatas(imagesList);
        bannerImageAdapter.notifyDataSetChanged();
    }

}
