/*
 * Shows one hotel order. init reads the hotel id, hotel name and order id from the launching
 * intent. It then fetches the order from the server using the user id and order id, and fills the
 * header views and three lists (service icons, colored tags, booked room types) from the first
 * hotel in the reply. The confirm button asks the server to check the order and, on its success
 * message, opens the payment screen with the amount and order id. Tapping a booked room opens a
 * bottom sheet for that room.
 */
package es.dorlavex.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dorlavex.R;
import es.dorlavex.adapter.hotel.HotelOrderRoomAdapter;
import es.dorlavex.adapter.hotel.HotelRoomTagListAdapter;
import es.dorlavex.adapter.hotel.HotelTagAdapter;
import es.dorlavex.api.request.HotelRequest;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.hotel.HotelOrderDetailBean;
import es.dorlavex.bean.hotel.HotelRoomBean;
import es.dorlavex.bean.hotel.HotelRoomsBean;
import es.dorlavex.bean.hotel.HotelTagBean;
import es.dorlavex.bean.scenic.OrderMsgBean;
import es.dorlavex.bean.scenic.TagBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.EitherOrFragment;
import es.dorlavex.fragment.bottomsheet.HotelBottomRoomFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.common.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hotel_order_detail)
public class HotelOrderDetailActivity extends BaseActivity implements HotelOrderRoomAdapter.OnHotelOrderRoomAdapterClickListener {

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    //酒店订单信息
    @ViewInject(R.id.iv_hotel_photo)
    ImageView ivHotelPhoto;

    @ViewInject(R.id.tv_hotel_name)
    TextView tvHotelName;

    @ViewInject(R.id.tv_hotel_total_price)
    TextView tvHotelTotalPrice;

    @ViewInject(R.id.tv_apprise)
    TextView tvApprise;

    //酒店服务
    @ViewInject(R.id.rv_service_tag)
    RecyclerView rvServiceTag;

    //房间价格折扣标签
    @ViewInject(R.id.rv_hotel_tag_color_list)
    RecyclerView rvHotelTagColorList;

    //预约房型信息
    @ViewInject(R.id.rv_order_room_list)
    RecyclerView rvOrderRoomList;

    //hotel_order_detail_total_price
    @ViewInject(R.id.tv_total_price)
    TextView tvTotalPrice;

    @ViewInject(R.id.tv_return_order_btn)
    TextView tvReturnOrderBtn;

    /**
     * Tag name and color pairs from the first hotel's tags, shown in the horizontal tag list;
     * rebuilt on every order load.
     */
    private List<TagBean> list;
    /**
     * Service icon and name pairs from the first hotel's supply info, shown four per row.
     */
    private List<HotelTagBean> hotelTagBeanList;
    private HotelTagAdapter hotelTagAdapter;
    private HotelRoomTagListAdapter hotelRoomTagListAdapter;
    //预约的酒店房型
    private List<HotelRoomsBean> hotelRoomsBeanList;
    //预约的酒店房型适配器
    private HotelOrderRoomAdapter hotelOrderRoomAdapter;


    private String hotelName = "";
    /**
     * Read from the intent in init with a default of 0; passed to the room bottom sheet.
     */
    private int hotelId;
    /**
     * Sent together with userId in both the detail request and the place-order check.
     */
    private int orderId;

    /**
     * Stays 0 when no user info is stored at init time.
     */
    private int userId;
    private List<HotelRoomBean> appointmentRoomList = new ArrayList<>();
    private List<String> dateList = new ArrayList<>();

    private String TAG = "HotelOrderDetailActivity";

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        // The extras must be read before getOrderDetail runs, since its request uses orderId and
        // the title uses hotelName.
        hotelId = getIntent().getIntExtra("hotelId", 0);
        String str = getIntent().getStringExtra("appointmentRoomList");
        // The anonymous TypeToken keeps the generic element type, so Gson builds HotelRoomBean
        // elements rather than generic maps.
        appointmentRoomList = new Gson().fromJson(str, new TypeToken<List<HotelRoomBean>>() {
        }.getType());
        dateList = getIntent().getStringArrayListExtra("dateList");
        orderId = getIntent().getIntExtra("orderId", 0);
        hotelName = getIntent().getStringExtra("hotelName");
        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        tvTitle.setText(hotelName);
        getOrderDetail();
    }

    @RxViewAnnotation(R.id.tv_return_order_btn)
    private void onReturnOrder(View view) {

    }

    //返回按钮事件处理
    @RxViewAnnotation(R.id.iv_back)
    private void onClick(View view) {
        finish();
    }

    //礼客服务点击
    @RxViewAnnotation(R.id.ll_service)
    private void onService(View view) {
        // Picking any item in the sheet opens the dialer with the same number filled in;
        // ACTION_DIAL does not place the call itself.
        EitherOrFragment fragment = new EitherOrFragment("呼叫\t\t\t13800138000", "", "联系电话");
        fragment.show(getSupportFragmentManager(), "联系电话");

        fragment.onItemClick = position -> {
            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800138000"));
            startActivity(call);
        };
    }

    /**
     * Sends user_id and order_id. On success the reply fills the screen through initOrderDetail.
     * On failure a dialog shows the server message, and its button closes this screen.
     */
    private void getOrderDetail() {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("order_id", orderId);
        HotelRequest.getHotelOrder(context, map, new RequestObserver<HotelOrderDetailBean>(context) {
            @Override
            public void onSuccess(HotelOrderDetailBean bean) {
                initOrderDetail(bean);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                showConfirmBtnListener("提示", msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Assumes the reply holds at least one hotel entry, because every value below is read from
     * index 0; an empty list would throw. The three lists are rebuilt from scratch before initRv
     * creates new adapters over them.
     */
    private void initOrderDetail(HotelOrderDetailBean bean) {
        tvHotelName.setText(hotelName);
        x.image().bind(ivHotelPhoto, bean.getHotel().get(0).getCoverPhoto() + "", AppUtils.optionsBorderRadiusDp7);
        tvHotelTotalPrice.setText("¥ " + bean.getAmount());
        tvTotalPrice.setText("¥ " + bean.getAmount());
        tvApprise.setText(bean.getHotel().get(0).getAppraise() + "");

        //设置一个进行支付的按钮
        tvReturnOrderBtn.setEnabled(bean.getPayState() == 1);
        // When payState is not 1 the button is disabled, loses its padding and shows the server's
        // state name instead of its label. With payState 1 the layout's text and padding stay.
        if (bean.getPayState() != 1) {
            tvReturnOrderBtn.setPadding(0, 0, 0, 0);
            tvReturnOrderBtn.setText(bean.getPayStateName());
        }

        hotelTagBeanList = new ArrayList<>();
        for (int i = 0; i < bean.getHotel().get(0).getSupplyInfo().size(); i++) {
            hotelTagBeanList.add(new HotelTagBean());
            hotelTagBeanList.get(i).setText_value(bean.getHotel().get(0).getSupplyInfo().get(i).getSupplyName());
            hotelTagBeanList.get(i).setIcon(bean.getHotel().get(0).getSupplyInfo().get(i).getIconPhoto());
        }

        list = new ArrayList<>();
        for (int i = 0; i < bean.getHotel().get(0).getTags().size(); i++) {
            list.add(new TagBean(bean.getHotel().get(0).getTags().get(i).getTagName(), bean.getHotel().get(0).getTags().get(i).getTagColor()));
        }

        // The room objects are added one by one into a new list, so the adapter gets its own list
        // object while the elements are shared with the reply.
        hotelRoomsBeanList = new ArrayList<>();
        for (int i = 0; i < bean.getHotel().get(0).getHotelRooms().size(); i++) {
            hotelRoomsBeanList.add(bean.getHotel().get(0).getHotelRooms().get(i));
        }
        initRv();
    }

    /**
     * Must run after initOrderDetail has filled the three lists, because each adapter is built
     * directly over one of them.
     */
    private void initRv() {
        //服务
        hotelTagAdapter = new HotelTagAdapter(R.layout.item_hotel_tag, hotelTagBeanList);
        rvServiceTag.setLayoutManager(new GridLayoutManager(context, 4));
        rvServiceTag.setAdapter(hotelTagAdapter);
        hotelTagAdapter.notifyDataSetChanged();

        //颜色列表
        hotelRoomTagListAdapter = new HotelRoomTagListAdapter(R.layout.item_hotel_room_tag_list, list);
        rvHotelTagColorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvHotelTagColorList.setAdapter(hotelRoomTagListAdapter);
        hotelRoomTagListAdapter.notifyDataSetChanged();

        //预约的酒店房型列表
        hotelOrderRoomAdapter = new HotelOrderRoomAdapter(R.layout.item_hotel_order_room, hotelRoomsBeanList, this);
        rvOrderRoomList.setLayoutManager(new LinearLayoutManager(this));
        rvOrderRoomList.setAdapter(hotelOrderRoomAdapter);
        hotelOrderRoomAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the server to validate the order before payment. Only a reply whose message equals the
     * exact success text opens the payment screen. Any other non-null reply shows its message, a
     * null reply does nothing, and a request failure shows a dialog that closes this screen.
     */
    private void checkPlaceOrder() {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("order_id", orderId);
        ScenicRequest.checkPlaceOrder(context, map, new RequestObserver<OrderMsgBean>(context, true, 1) {

            @Override
            public void onSuccess(OrderMsgBean bean) {
                if (bean != null &&
                        bean.getMessage().equals("验证成功")) {
                    // The cast drops any fraction, e.g. 128.9 becomes 128.
                    int amount = (int) bean.getAmount();
                    //跳转到支付界面
                    ActivityCollectorUtil.toHotelOrderPay(HotelOrderDetailActivity.this.context, amount, orderId);
                } else if (bean != null) {
                    showConfirm(bean.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                showConfirmBtnListener("提示", msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    //确认按钮点击事件处理
    @RxViewAnnotation(R.id.tv_confirm_order)
    private void onConfirmOrderClick(View view) {
        checkPlaceOrder();
    }


    /**
     * Maps the clicked booked room into the HotelRoomBean shape the bottom sheet takes, turning
     * the id and amount into strings, e.g. roomId 12 becomes "12".
     */
    @Override
    public void hotelOrderRoomAdapterClick(HotelRoomsBean bean) {
        HotelRoomBean bean1 = new HotelRoomBean();
        bean1.setHotelRoomId(bean.getRoomId() + "");
        bean1.setHotelRoomName(bean.getRoomName());
        bean1.setHotelRoomPrice(bean.getAmount() + "");
        HotelBottomRoomFragment fragment = new HotelBottomRoomFragment(bean1, hotelId);
        fragment.show(getSupportFragmentManager(), "酒店房型");
    }
}
