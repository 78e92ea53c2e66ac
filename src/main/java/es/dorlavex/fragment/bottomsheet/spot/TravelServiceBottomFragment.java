/*
 * Presents four service choices (guide, driver, cameraman, hotel) and, on a tap, opens
 * RecommendSearchActivity with a RecommendIntentBean, then dismisses. initView builds that bean
 * from the city, the scenic id and the dates. These values come from the constructor and are also
 * stored in the fragment arguments, so a recreated sheet builds the same bean.
 */
package es.dorlavex.fragment.bottomsheet.spot;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import es.dorlavex.R;
import es.dorlavex.activity.spots.RecommendSearchActivity;
import es.dorlavex.bean.scenic.RecommendIntentBean;
import es.dorlavex.fragment.bottomsheet.BaseBottomSheetDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_travel_service)
public class TravelServiceBottomFragment extends BaseBottomSheetDialog {
    private String cityName = "";
    private String startTime = "";
    private String leaveTime = "";
    private int scenicId;
    private int cityId;
    private RecommendIntentBean bean;

    @ViewInject(R.id.ll_guide)
    LinearLayout llGuide;
    @ViewInject(R.id.ll_driver)
    LinearLayout llDriver;
    @ViewInject(R.id.ll_cameraman)
    LinearLayout llCameraman;


    /**
     * @param cityId     导游所在城市  对应酒店所在城市Id
     * @param cityName   导游所在城市  对应酒店所在城市名称
     * @param startTime  导游租赁开始时间  司机入住时间
     * @param leaveTime  导游租赁结束时间  司机离开时间
     * @param scenicId  推荐导游 接待城市查询时使用
     */
    public TravelServiceBottomFragment(int scenicId,int cityId, String cityName, String startTime, String leaveTime) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.startTime = startTime;
        this.leaveTime = leaveTime;
        this.scenicId = scenicId;
        // Kept in the arguments too, so a sheet that the system recreates opens the same search.
        Bundle args = new Bundle();
        args.putInt("scenicId", scenicId);
        args.putInt("cityId", cityId);
        args.putString("cityName", cityName);
        args.putString("startTime", startTime);
        args.putString("leaveTime", leaveTime);
        setArguments(args);
    }

    /** For the system to recreate the sheet; initView reads the values back from its arguments. */
    public TravelServiceBottomFragment() {
    }

    @Override
    protected int getHeight() {
        return 0;
    }

    @Override
    protected void initView() {
        // Arguments, when present, override the fields, because the no-argument constructor leaves
        // the fields at their defaults.
        if (getArguments() != null) {
            scenicId = getArguments().getInt("scenicId");
            cityId = getArguments().getInt("cityId");
            cityName = getArguments().getString("cityName");
            startTime = getArguments().getString("startTime");
            leaveTime = getArguments().getString("leaveTime");
        }

        // One bean is shared by all four choices; each tap only sets its type before the activity
        // starts.
        bean = new RecommendIntentBean();
        bean.setCityId(cityId);
        bean.setStartTime(startTime);
        bean.setEndTime(leaveTime);
        bean.setScenicId(scenicId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_travel_service;
    }

    /**
     * R.id.ll_hotel has no injected field but is still bound here by its id.
     */
    @Event({R.id.ll_guide, R.id.ll_driver, R.id.ll_cameraman, R.id.ll_hotel})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_guide:
                // The branches differ only in the type code put on the bean: 1001 for the guide
                // row, 1002 for the driver, 1003 for the cameraman and 1004 for the hotel.
                bean.setRecommendType(1001);
                RecommendSearchActivity.start(getActivity(),bean);
                dismiss();
                break;
            case R.id.ll_driver:
                bean.setRecommendType(1002);
                RecommendSearchActivity.start(getActivity(),bean);
                dismiss();
                break;
            case R.id.ll_cameraman:
                bean.setRecommendType(1003);
                RecommendSearchActivity.start(getActivity(),bean);
                dismiss();
                break;
            case R.id.ll_hotel:

                // Only the hotel search gets the city name; the other types carry just the city
                // id.
                bean.setCityName(cityName);
                bean.setRecommendType(1004);
                RecommendSearchActivity.start(getActivity(),bean);
                dismiss();
                break;

        }
    }
}
