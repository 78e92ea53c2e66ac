/*
 * A form that creates or edits a custom trip demand. A single TravelDemandRequest holds the form
 * state: it is taken from the launch extra when present, otherwise created empty. Each picker
 * writes into it: the departure city (request 1010, result 1003), spots from PlaceListActivity
 * (request 1011, result 1004), dates and travellers from bottom sheets. Submit checks the required
 * fields in order, then calls editTravelDemand or postTravelDemand according to the launch flag.
 * On success a dialog offers to open CustomizeFinishActivity with the returned id.
 */
package es.dorlavex.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.activity.certify.SelectOrderCityActivity;
import es.dorlavex.adapter.scenic.CustomizedRightAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.CalendarViewBean;
import es.dorlavex.bean.scenic.ScenicListBean;
import es.dorlavex.bean.scenic.TravelDemandBean;
import es.dorlavex.bean.scenic.TravelDemandRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.spot.DateSelectBottomFragment;
import es.dorlavex.fragment.bottomsheet.spot.TravelerSelBottomFragment;
import es.dorlavex.utils.DateUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.common.MyDialog;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @desc 定制出游填写需求
 */
@ContentView(R.layout.activity_private_customer)
public class PrivateCustomerActivity extends BaseActivity {
    private static final String TRAVEL_BEAN = "travel_bean";
    private static final String TRAVEL_EDIT = "isEdit";

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    /**
     * The request travels as a Serializable extra. isEdit decides at submit whether the demand is
     * edited or newly posted.
     */
    public static void start(Context context, TravelDemandRequest travelDemandRequest, boolean isEdit) {
        Intent intent = new Intent(context, PrivateCustomerActivity.class);
        intent.putExtra(TRAVEL_BEAN, travelDemandRequest);
        intent.putExtra(TRAVEL_EDIT, isEdit);
        context.startActivity(intent);
    }

    private CustomizedRightAdapter customizedRightAdapter;
    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this,llTitle);
        //设置景点列表的adapter
        customizedRightAdapter = new CustomizedRightAdapter();
        rv_place.setLayoutManager(new LinearLayoutManager(context));
        rv_place.setAdapter(customizedRightAdapter);
        // A request extra means the form is prefilled; the edit flag is only read in that case and
        // otherwise stays false.
        if (getIntent().getSerializableExtra(TRAVEL_BEAN) != null) {
            isEditTravel = getIntent().getBooleanExtra(TRAVEL_EDIT, false);
            travelDemandRequest = (TravelDemandRequest) getIntent().getSerializableExtra(TRAVEL_BEAN);
            tv_start_city.setText(travelDemandRequest.getDepart_city_name());
            tv_end_city.setText(travelDemandRequest.getArrive_city_name());

            travelTimeS = travelDemandRequest.getTravel_time_s();
            travelTimeE = travelDemandRequest.getTravel_time_e();
            et_mark.setText(travelDemandRequest.getDemand_comment());
            // The date line is shown only when both ends are present; otherwise the layout's
            // default text stays.
            if (!TextUtils.isEmpty(travelTimeS) && !TextUtils.isEmpty(travelTimeE)) {
                tv_go_date.setText(DateUtil.postMonthDayWeek(travelTimeS) + " - "
                        + DateUtil.postMonthDayWeek(travelTimeE) + "   共" + travelDemandRequest.getTravel_days() + "日");
                tv_go_date.setTextColor(Color.parseColor("#ff333333"));
            }
            tv_persion_info.setText("成人" + travelDemandRequest.getAdult_amount() + "   老人" + travelDemandRequest.getAgedness_amount() + "  儿童" + travelDemandRequest.getChild_amount());

            // The counts are copied so the traveller sheet opens with the prefilled numbers.
            adultAmount = travelDemandRequest.getAdult_amount();
            agednessAmount = travelDemandRequest.getAgedness_amount();
            childAmount = travelDemandRequest.getChild_amount();

            // Estimated cost is a string and is shown only when non-empty.
            if (!TextUtils.isEmpty(travelDemandRequest.getEstimated_cost())) {
                et_tourism_price.setText("" + travelDemandRequest.getEstimated_cost());
            }
            // Prefilled spots appear in the list, which also satisfies the spot check at submit.
            List<ScenicListBean> lists = travelDemandRequest.getScenicListBeans();
            if (lists!=null&&lists.size()>0){
                customizedRightAdapter.setNewInstance(lists);
                customizedRightAdapter.notifyDataSetChanged();
            }
        } else {
            // In a fresh request the submit checks treat zero ids, zero days and zero travellers
            // as not filled in.
            travelDemandRequest = new TravelDemandRequest();
        }
    }

    TravelDemandRequest travelDemandRequest;
    /**
     * Demand id returned by the server and passed on to CustomizeFinishActivity from the dialog.
     */
    private int tdId = 0;
    private String travelTimeS = "";
    private String travelTimeE = "";
    private String estimatedCost = "";
    private String scenicList = "";
    private String demandComment = "";
    private boolean isEditTravel = false;

    @ViewInject(R.id.tv_go_date)
    TextView tv_go_date;

    @ViewInject(R.id.tv_persion_info)
    TextView tv_persion_info;

    @ViewInject(R.id.tv_start_city)
    TextView tv_start_city;
    @ViewInject(R.id.tv_end_city)
    TextView tv_end_city;

    @ViewInject(R.id.et_tourism_price)
    EditText et_tourism_price;

    @ViewInject(R.id.et_mark)
    EditText et_mark;

    @ViewInject(R.id.rv_place)
    RecyclerView rv_place;

    private int adultAmount; //成人数量
    private int agednessAmount; //老人数量
    private int childAmount;//儿童数量

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择出发地
        if (requestCode == 1010 && resultCode == 1003) {
            departCityId = data.getIntExtra("cityId", 0);
            departProvinceId = data.getIntExtra("provinceId", 0);
            // The name is updated only when non-empty, but both ids are always stored, even when
            // they default to 0.
            if (!TextUtils.isEmpty(data.getStringExtra("SelWholeCityName"))) {
                tv_start_city.setText(data.getStringExtra("SelWholeCityName"));
                travelDemandRequest.setDepart_city_name(data.getStringExtra("SelWholeCityName"));
            }
            travelDemandRequest.setDepart_province_id(departProvinceId);
            travelDemandRequest.setDepart_city_id(departCityId);
        }
        //选择想去地
        else if (requestCode == 1011 && resultCode == 1004) {
            List<ScenicListBean> lists = (List<ScenicListBean>) data.getSerializableExtra("scenicListBeans");
            // An empty or missing list leaves the previous spots and scenic_list unchanged.
            if (lists != null && lists.size() > 0) {
                customizedRightAdapter.setNewInstance(lists);
                customizedRightAdapter.notifyDataSetChanged();
                // Each id is prepended, so the order is reversed. For ids 3, 7 and 9 the loop
                // builds "3,", then "7,3,", then "9,7,3,", and trimming the last character gives
                // "9,7,3".
                String scenicStr = "";
                for (int i=0;i<lists.size();i++){
                    scenicStr = lists.get(i).getScenic_id() + "," + scenicStr;
                }
                if (scenicStr.contains(",")){
                    scenicStr = scenicStr.substring(0,scenicStr.length()-1);
                }
                travelDemandRequest.setScenic_list(scenicStr);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void editTravelDemand() {
        ScenicRequest.editTravelDemand(context, travelDemandRequest, new RequestObserver<TravelDemandBean>(context, true) {
            @Override
            public void onSuccess(TravelDemandBean travelDemandBean) {
                if (travelDemandBean != null) {
                    // The returned id is kept for the success dialog.
                    tdId = travelDemandBean.getTdi_id();
                    ToastUtils.showToastMsg("修改成功");
                    initDialog();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Shows the throwable's message rather than the second argument.
                ToastUtils.showToastMsg(throwable.getMessage());
            }
        });
    }

    //申请定制出游

    private void postTravelDemand() {
        ScenicRequest.postTravelDemand(context, travelDemandRequest, new RequestObserver<TravelDemandBean>(context, true) {
            @Override
            public void onSuccess(TravelDemandBean travelDemandBean) {
                if (travelDemandBean != null) {
                    tdId = travelDemandBean.getTdi_id();
                    initDialog();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                ToastUtils.showToastMsg(throwable.getMessage());
            }
        });
    }

    private int departCityId, departProvinceId;

    @RxViewAnnotation(value = {R.id.tv_start_city, R.id.cl_want_to_place,
            R.id.iv_back, R.id.tv_submit_btn, R.id.cl_persion_wrap, R.id.cl_date_wrap})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start_city://出发地
                SelectOrderCityActivity.start(PrivateCustomerActivity.this, true);
                break;
            case R.id.cl_want_to_place://想去哪儿
                // Passes the request's arrival province and city and uses the overload without a
                // scenic id, so the picker runs in multi-select mode.
                PlaceListActivity.start(PrivateCustomerActivity.this,travelDemandRequest.getArrive_province_id(),travelDemandRequest.getArrive_city_id());
                break;
            case R.id.cl_date_wrap://日期选择
                DateSelectBottomFragment dateSelectBottomFragment = new DateSelectBottomFragment(1000);
                dateSelectBottomFragment.show(getSupportFragmentManager(), "旅行时间段");
                // The first and last dates become the start and end, and the day count is the list
                // size: three dates give "共3日" and travel_days 3.
                dateSelectBottomFragment.getSelectDate = list -> {
                    travelTimeS = ((CalendarViewBean) list.get(0)).getDate();
                    travelTimeE = ((CalendarViewBean) list.get(list.size() - 1)).getDate();
                    tv_go_date.setText(DateUtil.postMonthDayWeek(((CalendarViewBean) list.get(0)).getDate()) + " - "
                            + DateUtil.postMonthDayWeek(((CalendarViewBean) list.get(list.size() - 1)).getDate()) + "   共" + list.size() + "日");
                    tv_go_date.setTextColor(Color.parseColor("#ff333333"));
                    travelDemandRequest.setTravel_days(list.size());
                    travelDemandRequest.setTravel_time_s(travelTimeS);
                    travelDemandRequest.setTravel_time_e(travelTimeE);
                };
                break;
            case R.id.cl_persion_wrap://人员选择
                TravelerSelBottomFragment travelerSelBottomFragment = new TravelerSelBottomFragment(adultAmount, agednessAmount, childAmount);
                travelerSelBottomFragment.show(getSupportFragmentManager(), "旅行人数");
                // The callback gives adult, child and old counts in that order, while the sheet's
                // constructor takes adult, aged and child.
                travelerSelBottomFragment.onSelectTraveler = (adultCount, childCount, oldCount) -> {
                    adultAmount = adultCount;
                    childAmount = childCount;
                    agednessAmount = oldCount;
                    travelDemandRequest.setAdult_amount(adultAmount);
                    travelDemandRequest.setChild_amount(childAmount);
                    travelDemandRequest.setAgedness_amount(agednessAmount);
                    tv_persion_info.setText("成人" + adultCount + "  老人" + oldCount + "  儿童" + childCount);
                };
                break;
            case R.id.tv_submit_btn://提交请求
                // The checks run in a fixed order; the first that fails shows a toast and stops
                // the submit.
                if (travelDemandRequest.getDepart_province_id() == 0 || travelDemandRequest.getDepart_city_id() == 0) {
                    ToastUtils.showToastMsg("请填写出发地");
                    return;
                }
                if (travelDemandRequest.getTravel_days() == 0) {
                    ToastUtils.showToastMsg("请填写出游时间");
                    return;
                }
                //获取人数
                if (travelDemandRequest.getAdult_amount() + travelDemandRequest.getChild_amount() + travelDemandRequest.getAgedness_amount() == 0) {
                    ToastUtils.showToastMsg("请选择出游人数");
                    return;
                }
                if (TextUtils.isEmpty(et_tourism_price.getText().toString())) {
                    ToastUtils.showToastMsg("请填写人均预算");
                    return;
                }
                // The budget is copied from the field only after it passes the non-empty check.
                travelDemandRequest.setEstimated_cost(et_tourism_price.getText().toString());
                //获取想去地点
                if (0 == customizedRightAdapter.getData().size()) {
                    ToastUtils.showToastMsg("请选择出游景点");
                    return;
                }
                // Only non-empty text replaces demandComment; otherwise the value it already holds
                // is sent.
                if (!TextUtils.isEmpty(et_mark.getText().toString())) {
                    demandComment = et_mark.getText().toString();
                }
                travelDemandRequest.setDemand_comment(demandComment);
                if (isEditTravel) { //编辑定制出游
                    editTravelDemand();
                } else {
                    postTravelDemand();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Confirm opens the finish screen and closes only the dialog. Cancel closes the dialog and
     * this activity.
     */
    public void initDialog() {
        MyDialog dialog = new MyDialog(this, R.style.Dialog_FullScreen, R.layout.layout_confirm_dialog);
        dialog.setYesOnclickListener(() -> {
            CustomizeFinishActivity.start(context, tdId);
            dialog.dismiss();
        });
        dialog.setNoOnclickListener(() -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
}
