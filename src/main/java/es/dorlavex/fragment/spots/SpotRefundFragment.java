/*
 * Shows a refund form for a spot order and submits it. The constructor stores the user id, order
 * numbers and order type in the arguments, and init reads them back into one RefundOrderRequest.
 * That request fetches the refund data, whose refund reasons fill the list, and the confirm click
 * posts the same request. On a non-null reply it shows the server's message and asks the hosting
 * SpotRefundDetailActivity to switch to the refunded page, so init must run before a confirm tap
 * can submit anything.
 */
package es.dorlavex.fragment.spots;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.activity.spots.SpotRefundDetailActivity;
import es.dorlavex.adapter.spots.SpotRefundOrderAdapter;
import es.dorlavex.api.request.RefundOrderRequest;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.order.SpotRefundBean;
import es.dorlavex.bean.scenic.OrderMsgBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_spot_confirm_refund)
public class SpotRefundFragment extends BaseFragment {
    @ViewInject(R.id.iv_header)
    ImageView ivHeader;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_grade)
    TextView tvGrade;
    @ViewInject(R.id.tv_book_date)
    TextView tvBookDate;
    @ViewInject(R.id.tv_travel_num)
    TextView tvTravelNum;
    @ViewInject(R.id.tv_person_dec)
    TextView tvPersonDec;
    /**
     * Lists the refund reasons that come back from getRefundOrder.
     */
    @ViewInject(R.id.rv_refund)
    RecyclerView rvRefund;
    /**
     * userId, orderNum and orderType reach the server only through param, which init fills.
     */
    private int userId;
    private int orderType = 0;
    /**
     * Kept in the arguments as a Serializable, so the list passed in must be a Serializable type
     * such as ArrayList.
     */
    private List<String> orderNum;
    /**
     * Built in init and shared by the fetch and the submission, so both send the same user, orders
     * and type.
     */
    private RefundOrderRequest param;
    private SpotRefundOrderAdapter spotRefundOrderAdapter;

    /**
     * Values arrive through the constructor, and are kept in the arguments too, so a page that the
     * system recreates asks for the same refund.
     */
    public SpotRefundFragment(int userId,List<String>orderNum,int orderType) {
        this.userId=userId;
        this.orderNum=orderNum;
        this.orderType = orderType;
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        // The cast throws ClassCastException if the caller's list type is not Serializable.
        args.putSerializable("orderNum", (Serializable) orderNum);
        args.putInt("orderType", orderType);
        setArguments(args);
    }

    /** For the system to recreate the page; init reads the values back from its arguments. */
    public SpotRefundFragment() {
    }
    /**
     * Only forwards to the three-argument constructor, so the arguments are set the same way.
     */
    public static SpotRefundFragment newtInstance(int userId,List<String>orderNum,int orderType) {
        return new SpotRefundFragment(userId,orderNum,orderType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spot_confirm_refund;
    }

    @Override
    protected void init() {
        // A page recreated through the no-argument constructor has default fields, so they are
        // restored here. A missing key gives 0 for the ints and null for the list.
        if (getArguments() != null) {
            userId = getArguments().getInt("userId");
            orderNum = (List<String>) getArguments().getSerializable("orderNum");
            orderType = getArguments().getInt("orderType");
        }
        // A new request and adapter are made on each init, replacing any earlier ones.
        param = new RefundOrderRequest();
        spotRefundOrderAdapter=new SpotRefundOrderAdapter();
        // The list needs a layout manager before it can show the adapter's rows.
        rvRefund.setLayoutManager(new LinearLayoutManager(getContext()));

       rvRefund.setAdapter(spotRefundOrderAdapter);
        //设置参数
        param.setUser_id(userId);
        param.setOrder_num(orderNum);
        param.setType(orderType);
        // Called last, so param is complete when it is sent.
        getRefundOrder();

    }
    /**
     * 防抖点击事件
     * @param view
     */
    @RxViewAnnotation({R.id.tv_confirm})
    private void onClick(View view){
        // Only the confirm button is handled; any other id does nothing.
        switch(view.getId()){
            case R.id.tv_confirm://提交申请
                // The refunded screen follows once the server accepts the submission.
                postRefundOrder(param);
                break;
        }
    }
    /**
     * 获取申请退款订单
     */
    private void getRefundOrder() {
        // Sends param and fills the list from the reply.
        ScenicRequest.getRefundOrder(getContext(), param,
                new RequestObserver<SpotRefundBean>(getContext()) {
                    @Override
                    public void onSuccess(SpotRefundBean spotRefundBean) {
                        //数据重组
                        if (spotRefundBean != null) {
                            List<SpotRefundBean.PeopleBean> people = spotRefundBean.getPeople();
                            if (people!=null){
                                int size = people.size();
                            }
                            // Only the refund reasons reach the screen.
                            List<SpotRefundBean.RefundReasonBean> refund_reason = spotRefundBean.getRefund_reason();
                            //数据组装
                            if (refund_reason != null && refund_reason.size() > 0) {


                                // Replaces the adapter's data with the reasons. A null or empty
                                // list leaves the rows as they were.
                                spotRefundOrderAdapter.setNewInstance(refund_reason);
                                spotRefundOrderAdapter.notifyDataSetChanged();

                            }
                        }

                    }
                    // A failed fetch leaves the list unchanged.
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                    }
                });
    }
    /**
     * 确认申请退款
     *
     * @param refundOrderRequest
     */
    private void postRefundOrder(RefundOrderRequest refundOrderRequest) {
        // Posts the request built in init, so it carries the same values the fetch used.
        ScenicRequest.postRefundOrder(getContext(), refundOrderRequest, new RequestObserver<OrderMsgBean>(getContext()) {
            @Override
            public void onSuccess(OrderMsgBean orderMsgBean) {
                // A null reply keeps the user on the form, with no message.
                if (orderMsgBean!=null){
                    // The next step casts the host to SpotRefundDetailActivity, so this fragment
                    // must sit in that activity or the cast throws.
                    ToastUtils.showToastMsg(orderMsgBean.getMessage());
                    ((SpotRefundDetailActivity)SpotRefundFragment.this.getActivity()).switchFragment(SpotRefundedFragment.newtInstance(),"refunded");
                }
            }

            // After a failure the form stays open and confirm can be tapped again.
            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });

    }

}
