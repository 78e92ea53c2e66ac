/*
 * A two-pane picker that loads the cities of a province/city and their scenic spots, and returns
 * the chosen spots to the caller. getTravelDemand fills the left city list. A left click swaps in
 * that city's spot list on the right. A right click toggles spot selections. A non-zero scenicId
 * puts the screen in single-select mode (at most one spot, tracked by RPos and rList); otherwise
 * up to five spots can be picked. totalPlace counts the picks and is shown in tv_total_place.
 * Confirming gathers every selected spot across all cities and returns them with result code 1004.
 */
package es.dorlavex.activity.trip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.scenic.CustomizedLeftAdapter;
import es.dorlavex.adapter.scenic.CustomizedRightAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.scenic.ScenicListBean;
import es.dorlavex.bean.scenic.TravelDemandListBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.common.ConsumerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @desc 想去的地方列表页
 */
@ContentView(R.layout.activity_place_list)
public class PlaceListActivity extends BaseActivity {
    private Intent intent;
    private Context context;
    private ProgressDialog dialog;
    private ConsumerDialog loadingDialog;
    @ViewInject(R.id.ns_left)
    RecyclerView nsLeft;
    @ViewInject(R.id.ns_right)
    RecyclerView nsRight;
    CustomizedLeftAdapter customizedLeftAdapter;
    CustomizedRightAdapter customizedRightAdapter;
    /**
     * Read once when the activity instance is constructed, and sent as user_id in getTravelDemand.
     */
    private int userId = UserInfoUtil.getUserId();
    /**
     * Intent extra keys shared by both start overloads and by init.
     */
    private static final String PROVINCEID = "provinceid";
    private static final String CITYID = "cityid";
    private static final String SCENICID = "scenicId";
    /**
     * These initial values are always overwritten in init, which uses 0 when an extra is absent.
     */
    private int provinceId = 1;
    private int cityId = 1;

    /**
     * Zero means multi-select mode; any other value means single-select mode, with the matching
     * spot preselected after loading.
     */
    private int scenicId =0;

    /**
     * Index of the last clicked left row, so the next click can clear that row's selection.
     */
    private int lPos = 0;
    /**
     * Index into rList of the spot selected in single-select mode.
     */
    private int RPos = 0;
    /**
     * The right-hand list that RPos indexes.
     */
    private List<ScenicListBean> rList;

    /**
     * Uses request code 1011, which PrivateCustomerActivity matches, together with result code
     * 1004, in its onActivityResult.
     */
    public static void start(Activity activity, int provinceId, int cityId) {
        Intent intent = new Intent(activity, PlaceListActivity.class);
        intent.putExtra(PROVINCEID, provinceId);
        intent.putExtra(CITYID, cityId);

        activity.startActivityForResult(intent, 1011);
    }

    /**
     * The extra scenicId switches the screen into single-select mode.
     */
    public static void start(Activity activity, int provinceId, int cityId, int scenicId) {
        Intent intent = new Intent(activity, PlaceListActivity.class);
        intent.putExtra(PROVINCEID, provinceId);
        intent.putExtra(CITYID, cityId);
        intent.putExtra(SCENICID, scenicId);

        activity.startActivityForResult(intent, 1011);
    }

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this,llTitle);
        provinceId = getIntent().getIntExtra(PROVINCEID, 0);
        cityId = getIntent().getIntExtra(CITYID, 0);
        scenicId = getIntent().getIntExtra(SCENICID,0);


        //设置左侧的adapter
        customizedLeftAdapter = new CustomizedLeftAdapter();
        nsLeft.setLayoutManager(new LinearLayoutManager(context));
        nsLeft.setAdapter(customizedLeftAdapter);

        //设置右侧的adapter
        customizedRightAdapter = new CustomizedRightAdapter();
        nsRight.setLayoutManager(new LinearLayoutManager(context));
        nsRight.setAdapter(customizedRightAdapter);

        //获取想去地的信息
        getTravelDemand();
        initListener();
    }

    private void initListener() {
        // The lambda's lPos shadows the field, so this.lPos is the previous row. For example, with
        // row 0 selected, clicking row 2 clears row 0, selects row 2 and shows row 2's spots.
        // Clicking row 2 again deselects it, but its spots stay on the right.
        customizedLeftAdapter.setOnItemClickListener((adapter, view, lPos) -> {
            List<TravelDemandListBean.CityBean> leftData = customizedLeftAdapter.getData();

            if (leftData != null && leftData.size() > 0) {
                // Clearing only a different row matters: clearing the same row first would make
                // the toggle below always reselect it.
                if (this.lPos != lPos) {
                    leftData.get(this.lPos).setSelect(false);
                }
                if (leftData.get(lPos).isSelect()) {
                    leftData.get(lPos).setSelect(false);
                } else {
                    leftData.get(lPos).setSelect(true);
                }
                this.lPos = lPos;
                //获取到右侧列表的数据
                List<ScenicListBean> list = leftData.get(lPos).getList();
                // The right adapter gets the city bean's own list, so selection flags set on the
                // right persist in the left data, which the confirm step reads.
                customizedRightAdapter.setNewInstance(list);
            }
            customizedLeftAdapter.notifyDataSetChanged();
            customizedRightAdapter.notifyDataSetChanged();
        });

        customizedRightAdapter.setOnItemClickListener((adapter, view, Rpos) -> {
            List<ScenicListBean> rightData = customizedRightAdapter.getData();
            if (rightData != null && rightData.size() > 0) {
                // Single-select: totalPlace is only ever set to 0 or 1 here.
                if (scenicId!=0){
                    // Also clears when the visible list changed since the last click, because RPos
                    // points into the old rList.
                    if (RPos != Rpos || rList != rightData) {
                        // RPos indexes rList, the list shown at the last click, which may differ
                        // from the one shown now.
                        if (rList != null) {
                            rList.get(RPos).setSelect(false);
                        }
                    }
                    if (rightData.get(Rpos).isSelect()) {
                        rightData.get(Rpos).setSelect(false);
                        totalPlace=0;
                    } else {
                        rightData.get(Rpos).setSelect(true);
                        totalPlace=1;
                    }
                    RPos = Rpos;
                    rList = rightData;
                }else {
                    // Multi-select: each toggle moves totalPlace by one, and flags survive
                    // switching cities, so the count spans all cities. With 5 selected, tapping an
                    // unselected spot only shows a toast; tapping a selected one drops the count
                    // to 4.
                    if (rightData.get(Rpos).isSelect()) {
                        totalPlace-=1;
                        rightData.get(Rpos).setSelect(false);
                    } else {
                        if (totalPlace>=5){
                            ToastUtils.showToastMsg("最多可选5个目的地");
                            return;
                        }
                        totalPlace+=1;
                        rightData.get(Rpos).setSelect(true);
                    }
                }
                tv_total_place.setText(""+totalPlace);
                customizedRightAdapter.notifyDataSetChanged();

            }

        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @ViewInject(R.id.tv_province)
    TextView tv_province;
    @ViewInject(R.id.tv_total_place)
    TextView tv_total_place;
    /**
     * Number of selected spots; confirming with 0 is refused.
     */
    private int totalPlace = 0;

    /**
     * All parameters are sent as strings built from the int fields.
     */
    private void getTravelDemand() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + userId);
        map.put("province_id", "" + provinceId);
        map.put("city_id", "" + cityId);
        ScenicRequest.getTravelDemandScenic(context, map, new RequestObserver<TravelDemandListBean>(context) {
            @Override
            public void onSuccess(TravelDemandListBean travelDemandListBean) {
                if (travelDemandListBean != null && travelDemandListBean.getCity().size() > 0) {
                    List<TravelDemandListBean.CityBean> lists = travelDemandListBean.getCity();
                    // Only with exactly one city is it preselected and its spots shown; with
                    // several cities the right list stays empty until a left click.
                    if (lists.size() == 1) {//判断只有一个目的地要去，则右侧直接就是开始选定
                        lists.get(0).setSelect(true);
                        List<ScenicListBean> scenicListBeans = lists.get(0).getList();
                        if (scenicListBeans != null && scenicListBeans.size() > 0) {
                            // Marks the spot whose id equals scenicId and clears the others,
                            // recording its position so the next right click can clear it. If no
                            // id matches, totalPlace stays 0.
                            if (scenicId!=0){
                                for (int i=0;i<scenicListBeans.size();i++){
                                    if (scenicId==scenicListBeans.get(i).getScenic_id()){
                                        scenicListBeans.get(i).setSelect(true);
                                        totalPlace++;
                                        RPos = i;
                                        rList = scenicListBeans;
                                    }else {
                                        scenicListBeans.get(i).setSelect(false);
                                    }
                                }
                            }else {
                                // In multi-select mode the first spot starts selected, with a
                                // count of 1.
                                scenicListBeans.get(0).setSelect(true);
                                totalPlace++;
                            }
                            tv_total_place.setText("" + totalPlace);
                        }
                        customizedRightAdapter.setNewInstance(scenicListBeans);
                        customizedRightAdapter.notifyDataSetChanged();
                    }
                    // Set after the single-city preselection, so the left row appears selected.
                    customizedLeftAdapter.setNewInstance(lists);
                    tv_province.setText(travelDemandListBean.getProvince_name());
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                ToastUtils.showToastMsg(s);
                // A failed load closes the screen without a result.
                finish();
            }
        });
    }

    @Event(value = {R.id.iv_back, R.id.tv_bottom_sure_btn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Walks every city's spot list, not only the visible one, so selections made under
            // different cities are all returned.
            case R.id.tv_bottom_sure_btn:
                if (totalPlace==0){
                    ToastUtils.showToastMsg("请选择旅行景点");
                    return;
                }
                List<TravelDemandListBean.CityBean> citys = customizedLeftAdapter.getData();
                List<ScenicListBean> scenicListBeans = new ArrayList<>();
                for (int i = 0; i < citys.size(); i++) {
                    List<ScenicListBean> lists = citys.get(i).getList();
                    for (int j = 0; j < lists.size(); j++) {
                        if (lists.get(j).isSelect()) {
                            scenicListBeans.add(lists.get(j));
                        }
                    }
                }
                Intent intent = new Intent();
                // ArrayList implements Serializable, so the cast holds; the caller reads this list
                // under the same key.
                intent.putExtra("scenicListBeans", (Serializable) scenicListBeans);
                setResult(1004, intent);
                finish();
                break;
        }
    }

}
