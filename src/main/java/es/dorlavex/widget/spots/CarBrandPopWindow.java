/*
 * Two-column picker: the left column lists brands and the right column lists the series of the
 * tapped brand. Tapping a brand marks it, unmarks the brand tapped before it and loads its series.
 * Series taps toggle each series on its own. The select flags live on the bean objects, so series
 * picked under several brands stay marked while the user switches brands. Confirm walks every
 * brand's series and passes the selected ones to onCarBrandClick before dismissing. Clear resets
 * every flag.
 */
package es.dorlavex.widget.spots;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.SpotSearchLeftCarAdapter;
import es.dorlavex.adapter.spots.SpotSearchRightCarAdapter;
import es.dorlavex.api.request.SpotUserSearchRequest;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆相关
 */
public class CarBrandPopWindow extends PopupWindow {
    private Context context;
    private View window;
    private RecyclerView rvFirst,rvSecond;
    private SpotSearchRightCarAdapter spotSearchRightCarAdapter;
    private SpotSearchLeftCarAdapter spotSearchLeftCarAdapter;
    private View rootViewBg;
    /**
     * Holds the list from the last bindFolder call that had a non-null data list; the handlers
     * read from the adapters.
     */
    private List<ScreenUserBean.VehicleBean.BrandBean> brandList;
    private ImageView ivArrowView;
    private boolean isDismiss = false;
    private int maxHeight;
    /**
     * Starts at 0, so the first brand tap on position k > 0 also clears brand 0's flag. bindFolder
     * does not reset it.
     */
    private int leftCurPos;   //一级品牌列表当前选中位置

    /**
     * May stay null; confirm checks it before calling.
     */
    public OnCarBrandClick onCarBrandClick;

    public CarBrandPopWindow(Context context) {
        this.context = context;
        window = LayoutInflater.from(context).inflate(R.layout.pop_car_search, null);
        setContentView(window);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PictureThemeWindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        maxHeight = (int) (SysUtils.getScreenHeight() * 0.60);
        initView();
        initListener();
    }

    private void initView() {
        rootViewBg = window.findViewById(R.id.rootViewBg);
        spotSearchRightCarAdapter = new SpotSearchRightCarAdapter();
        spotSearchLeftCarAdapter = new SpotSearchLeftCarAdapter();
        rvFirst = window.findViewById(R.id.rv_first);
        rvFirst.setLayoutManager(new LinearLayoutManager(context));
        rvFirst.setAdapter(spotSearchLeftCarAdapter);

        rvSecond = window.findViewById(R.id.rv_second);
        rvSecond.setLayoutManager(new LinearLayoutManager(context));
        rvSecond.setAdapter(spotSearchRightCarAdapter);

        View rootView = window.findViewById(R.id.rootView);
        rootViewBg.setOnClickListener(v -> dismiss());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView.setOnClickListener(v -> dismiss());
        }
    }

    private void initListener() {
        // Builds one CarSeriesBean per selected series, not one per brand. For example, brand 7
        // with series 11 and 12 selected gives two entries, [7, [11]] and [7, [12]]. With nothing
        // selected the listener still gets an empty list.
        window.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            List<ScreenUserBean.VehicleBean.BrandBean> brandBeans = spotSearchLeftCarAdapter.getData();
            List<SpotUserSearchRequest.CarSeriesBean> carSeriesBeans = new ArrayList<>();
            // Reads every brand, not only the one shown on the right, so picks under other brands
            // are included.
            for (int i = 0; i < brandBeans.size(); i++) {
                List<ScreenUserBean.VehicleBean.BrandBean.SeriesBean> seriesBeans = brandBeans.get(i).getChilds();
                for (int j = 0; j < seriesBeans.size(); j++) {
                    if (seriesBeans.get(j).isSelect()) {
                        SpotUserSearchRequest.CarSeriesBean carSeriesBean = new SpotUserSearchRequest.CarSeriesBean();
                        carSeriesBean.setJh_brand_id(brandBeans.get(i).getBrand_id());
                        List<Integer> seriesIds = new ArrayList<>();
                        seriesIds.add(seriesBeans.get(j).getSeries_id());
                        carSeriesBean.setSeries_id(seriesIds);
                        carSeriesBeans.add(carSeriesBean);
                    }
                }
            }
            if (onCarBrandClick!=null){
                onCarBrandClick.onCarBrand(carSeriesBeans);
            }
            dismiss();
        });
        //清除选择
        window.findViewById(R.id.tv_clear).setOnClickListener(view -> {
            // Clear resets every brand flag and every series flag under every brand.
            List<ScreenUserBean.VehicleBean.BrandBean> brandBeans = spotSearchLeftCarAdapter.getData();
            for (int i = 0; i < brandBeans.size(); i++) {
                if (brandBeans.get(i).isSelect()) {
                    brandBeans.get(i).setSelect(false);
                }
                for (ScreenUserBean.VehicleBean.BrandBean.SeriesBean seriesBean : brandBeans.get(i).getChilds()) {
                    seriesBean.setSelect(false);
                }
            }
            spotSearchLeftCarAdapter.notifyDataSetChanged();

            // The right column holds the series of the last tapped brand. Unmarking them again and
            // notifying redraws the visible rows.
            List<ScreenUserBean.VehicleBean.BrandBean.SeriesBean> seriesBeans = spotSearchRightCarAdapter.getData();
            for (int i = 0; i < seriesBeans.size(); i++) {
                if (seriesBeans.get(i).isSelect()) {
                    seriesBeans.get(i).setSelect(false);
                }
            }
            spotSearchRightCarAdapter.notifyDataSetChanged();
        });

        //一级列表item
        spotSearchLeftCarAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<ScreenUserBean.VehicleBean.BrandBean> brandBeans = spotSearchLeftCarAdapter.getData();
            if (brandBeans != null && brandBeans.size() > 0) {
                // Only the previously tapped brand is unmarked. Series picks under that brand are
                // kept.
                if (leftCurPos!=position){
                    brandBeans.get(leftCurPos).setSelect(false);   //初始化上次选中的品牌列表 是否选中
                }
                leftCurPos = position;
                brandBeans.get(position).setSelect(true);   //品牌列表是否选中
                List<ScreenUserBean.VehicleBean.BrandBean.SeriesBean> seriesBeans = brandBeans.get(position).getChilds();
                // The right column shows the tapped brand's own series beans, so the flags toggled
                // there are the ones confirm reads.
                spotSearchRightCarAdapter.setNewInstance(seriesBeans);
            }
            // Both columns are redrawn, because the brand highlight and the series rows can both
            // change.
            spotSearchLeftCarAdapter.notifyDataSetChanged();
            spotSearchRightCarAdapter.notifyDataSetChanged();
        });

        //二级车系item
        spotSearchRightCarAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<ScreenUserBean.VehicleBean.BrandBean.SeriesBean> seriesBeans = spotSearchRightCarAdapter.getData();
            if (seriesBeans!=null && seriesBeans.size()>0){
                // Toggles only the tapped series. Any number of series may be selected at once.
                seriesBeans.get(position).setSelect(!seriesBeans.get(position).isSelect());
                spotSearchRightCarAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setArrowImageView(ImageView ivArrowView) {
        this.ivArrowView = ivArrowView;
    }

    /**
     * A null bean returns early.
     */
    public void bindFolder(ScreenUserBean.VehicleBean vehicleBean) {
        if (vehicleBean == null) return;
        // A null or empty data list leaves the left column unchanged, but the height below is
        // still set.
        brandList = vehicleBean.getData();
        if (brandList!=null && brandList.size()>0){
            spotSearchLeftCarAdapter.setNewInstance(brandList);
            spotSearchLeftCarAdapter.notifyDataSetChanged();
        }
        // Fixes the brand column to half the screen, e.g. 1920 px gives 960.
        rvFirst.getLayoutParams().height = SysUtils.getScreenHeight()/2;
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 the window is placed with showAtLocation just below the anchor. Other
            // versions use the standard drop-down. A failure is caught and printed, and the fade
            // is skipped.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            } else {
                super.showAsDropDown(anchor);
            }
            isDismiss = false;
            // The fade waits 250 ms and then runs for 250 ms.
            rootViewBg.animate().alpha(1f).setDuration(250).setStartDelay(250).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Blocks a nested dismiss while super.dismiss is running, so the fade and the dismiss
        // happen once.
        if (isDismiss) {
            return;
        }
        rootViewBg.animate().alpha(0f).setDuration(50).start();
        isDismiss = true;
        super.dismiss();
        isDismiss = false;
    }

    public interface OnCarBrandClick {
        /**
         * Receives the list built by confirm, which is empty when no series is selected.
         */
        void onCarBrand(List<SpotUserSearchRequest.CarSeriesBean> list);
    }
}
