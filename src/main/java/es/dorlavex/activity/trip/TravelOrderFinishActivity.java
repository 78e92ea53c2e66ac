/*
 * Shows a travel order's details, lists its travelers, and lets the user open the travel plan,
 * contact support or chat with the guide. init reads the order id from the intent, sets up a
 * vertical traveler list and requests the order detail once. The response fills the summary views
 * and contact fields and stores orderId, guideId and guideName, which the click handler later
 * uses. The screen has no refresh, so it shows the single response loaded in init.
 */
package es.dorlavex.activity.trip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.activity.message.ChatActivity;
import es.dorlavex.adapter.spots.TravelerInfoAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.scenic.TravelOrderDetailBean;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 景点品牌旅游产品订单详情
 */
@ContentView(R.layout.activity_travel_order_finish)
public class TravelOrderFinishActivity extends BaseActivity {
    @ViewInject(R.id.include)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    //待支付订单数据
    @ViewInject(R.id.tv_pay_state)
    TextView tv_pay_state;
    @ViewInject(R.id.tv_pay_price)
    TextView tv_pay_price;
    @ViewInject(R.id.tv_travel_name)
    TextView tv_travel_name;
    @ViewInject(R.id.tv_travel_num)
    TextView tv_travel_num;
    @ViewInject(R.id.tv_travel_date)
    TextView tv_travel_date;
    @ViewInject(R.id.tv_pay_tips)
    TextView tv_pay_tips;
    @ViewInject(R.id.et_traveler_name)
    EditText et_traveler_name;
    @ViewInject(R.id.et_traveler_phone)
    EditText et_traveler_phone;
    @ViewInject(R.id.et_traveler_email)
    EditText et_traveler_email;
    @ViewInject(R.id.tv_order_num)
    TextView tv_order_num;
    @ViewInject(R.id.tv_order_date)
    TextView tv_order_date;
    @ViewInject(R.id.tv_order_pay)
    TextView tv_order_pay;
    @ViewInject(R.id.rv_travel_name)
    RecyclerView rv_travel_name;

    /**
     * This key differs from the one the unpaid-order screen uses, so intents for this screen have
     * to be built through start.
     */
    private static final String TRAVEL_ORDER_ID = "spotOrderId";


    private int orderId = 0;
    private int userId = UserInfoUtil.getUserId();

    private TravelerInfoAdapter travelerInfoAdapter;
    /**
     * Guide id and name come from the detail response and are used to open the chat; they keep
     * their initial values until that response arrives.
     */
    private int guideId = 0;
    private String guideName = "";


    /**
     * Takes an Activity rather than any Context and passes only the order id in the intent.
     */
    public static void start(Activity mContext, int orderId) {
        Intent intent = new Intent(mContext, TravelOrderFinishActivity.class);
        intent.putExtra(TRAVEL_ORDER_ID, orderId);
        mContext.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void init() {

        StatusBarUtil.setPaddingSmart(context, llTitle);
        tvName.setText("订单详情");
        //景点订单数据
        orderId = getIntent().getIntExtra(TRAVEL_ORDER_ID, 0);


        travelerInfoAdapter = new TravelerInfoAdapter();
        rv_travel_name.setLayoutManager(new LinearLayoutManager(context));
        rv_travel_name.setAdapter(travelerInfoAdapter);
        getOrderDetail();

    }


    /**
     * 获取订单详情
     */
    private void getOrderDetail() {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + userId);
        params.put("order_id", "" + orderId);
        // A null body leaves all views as they are; a failure shows the exception message as a
        // toast.
        ScenicRequest.getTravelOrderDetail(context, params, new RequestObserver<TravelOrderDetailBean>(context) {
            @Override
            public void onSuccess(TravelOrderDetailBean travelOrderDetailBean) {
                if (travelOrderDetailBean != null) {
                    tv_pay_state.setText(travelOrderDetailBean.getPay_state_name());
                    tv_pay_price.setText(travelOrderDetailBean.getAmount() + "");
                    tv_travel_name.setText(travelOrderDetailBean.getPlan_name());
                    tv_travel_num.setText("出游人群：成人（" + travelOrderDetailBean.getAdult_amount() + "）" + "  儿童（" + travelOrderDetailBean.getChild_amount() + "） " + " 老人（" + travelOrderDetailBean.getAgedness_amount() + "）");
                    tv_travel_date.setText("出行日期：" + travelOrderDetailBean.getTravel_time_s());

                    et_traveler_name.setText(travelOrderDetailBean.getPrincipal_name());
                    et_traveler_phone.setText(travelOrderDetailBean.getPrincipal_mobile());
                    et_traveler_email.setText(travelOrderDetailBean.getPrincipal_mail());


                    // These are kept so that the travel-plan and guide-chat clicks use the
                    // server's values.
                    orderId =travelOrderDetailBean.getOrder_id();
                    guideId =travelOrderDetailBean.getGuide_id();
                    guideName =travelOrderDetailBean.getGuide_name();
                    List<TravelOrderDetailBean.ConsumeOrderTrip> tripNames = travelOrderDetailBean.getConsume_orders_trip();
                    if (tripNames != null && tripNames.size() > 0) {
                        // Passes the server trip list to the adapter as it is; a null or empty
                        // list leaves the list empty as it was created.
                        travelerInfoAdapter.setNewInstance(tripNames);
                        travelerInfoAdapter.notifyDataSetChanged();
                    }


                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg(e.getMessage());
            }
        });
    }


    /**
     * Every view id listed in the annotation has a case in the switch below.
     */
    @RxViewAnnotation(value = {R.id.iv_back, R.id.tv_contact, R.id.ll_contact, R.id.cl_travel_plan})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_travel_plan:
                TravelDetailActivity.start(context, orderId, true);
                break;
            case R.id.ll_contact:
                contactCustomerService();
                break;

            case R.id.tv_contact:
                //联系导游
                UserBaseBean userBean = new UserBaseBean();
                userBean.setHxId(guideId + "");
                userBean.setUserId(guideId);
                userBean.setUserName(guideName);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chat_user", userBean);
                startActivity(intent);
                break;
        }
    }

}
