/*
 * Shows a hotel booking confirmation screen for rooms and dates received through the launching
 * Intent. init reads those extras and posts the room IDs and counts to the room-details request.
 * The response fills each room's description, cancel and quick states, the booking notes HTML and
 * the total price, and then builds both lists. The form list is a fixed sequence: a room-count
 * row, then a name row and a phone row for each booked room, then an arrival-time row. The picker,
 * traveler-result and edit callbacks write back into that list or the remark view by position.
 */
package es.dorlavex.activity.hotel;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dorlavex.R;
import es.dorlavex.adapter.hotel.HotelConfirmOrderRoomAdapter;
import es.dorlavex.adapter.hotel.HotelConfirmOrderRoomFormAdapter;
import es.dorlavex.api.request.HotelRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.hotel.HotelConfirmOrderRoomFormBean;
import es.dorlavex.bean.hotel.HotelRoomBean;
import es.dorlavex.bean.hotel.HotelRoomDetailListBean;
import es.dorlavex.bean.request.HotelRoomDetailListRequest;
import es.dorlavex.bean.scenic.TravelerInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.EditBottomFragment;
import es.dorlavex.fragment.bottomsheet.HotelBottomRoomFragment;
import es.dorlavex.fragment.bottomsheet.TimePickerBottomFragment;
import es.dorlavex.impl.OnHotelRoomEditListener;
import es.dorlavex.impl.OnTimePickerSelectListener;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 酒店订单确认
 */
@ContentView(R.layout.activity_hotel_confirm_order)
public class HotelConfirmOrderActivity extends BaseActivity implements HotelConfirmOrderRoomFormAdapter.OnHotelConfirmOrderRoomFormAdapterClickListener, HotelConfirmOrderRoomAdapter.OnHotelConfirmOrderRoomAdapterClickListener {

    /**
     * Log tag used for the response dump and the booking-chain messages.
     */
    private String TAG = HotelConfirmOrderActivity.class.getSimpleName();
    @ViewInject(R.id.rv_room_list)
    RecyclerView rvRoomList;
    private HotelConfirmOrderRoomAdapter hotelConfirmOrderRoomAdapter;
    /**
     * Holds the hotel ID as a decimal string; it is parsed with Integer.parseInt for the request
     * and the room sheet, which throws on null or non-numeric text.
     */
    public String hotelId = "";
    private int userId = 0;
    /**
     * Backs the room adapter; it receives the appointment rooms once their dates are set in
     * initRv.
     */
    private List<HotelRoomBean> hotelConfirmOrderRoomBeanList = new ArrayList<>();
    @ViewInject(R.id.rv_room_form)
    RecyclerView rvRoomForm;
    private HotelConfirmOrderRoomFormAdapter hotelConfirmOrderRoomFormAdapter;
    private String appointmentContent = "";
    @ViewInject(R.id.wv_room_content)
    WebView wvRoomContent;
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_price_total)
    TextView tvPriceTotal;
    /**
     * Rows for the guest form adapter: index 0 is the room count, the last index is the arrival
     * time, and name/phone pairs sit between them.
     */
    private List<HotelConfirmOrderRoomFormBean> hotelConfirmOrderRoomFormBeanList = new ArrayList<>();
    @ViewInject(R.id.tv_room_appointment_hotel_btn)
    TextView tvRoomAppointmentHotelBtn;
    /**
     * Rooms chosen on the previous screen; each entry's appointment count is how many of that room
     * type are booked.
     */
    private List<HotelRoomBean> appointmentRoomList = new ArrayList<>();
    /**
     * Booking dates in order; the first and last entries become the start and end date, and size
     * minus one is the night count.
     */
    private List<String> dateList = new ArrayList<>();
    private double toatlPrice = 0.00;
    private OnTimePickerSelectListener onTimePickerSelectListener;
    @ViewInject(R.id.tv_special_value)
    TextView tvSpecialValue;
    private OnHotelRoomEditListener onHotelRoomEditListener;
    /**
     * Index of the form row last tapped for contact selection; loadUserInfo writes the returned
     * traveler there and into its paired row.
     */
    private int curPos = 0;
    /**
     * Compared as an integer in onAppointment, so it must be numeric text.
     */
    private String scenicId = "";


    @Override
    protected void init() {
        // All extras are read before getRoomDetailsList, which needs hotelId, dateList and
        // appointmentRoomList.
        scenicId = getIntent().getStringExtra("scenicId");
        hotelId = getIntent().getStringExtra("hotelId");
        tvTitle.setText(getIntent().getStringExtra("hotelName"));
        String appointmentRoomListJson = getIntent().getStringExtra("appointmentRoomList");
        appointmentRoomList = new Gson().fromJson(appointmentRoomListJson, new TypeToken<List<HotelRoomBean>>() {
        }.getType());
        dateList = getIntent().getStringArrayListExtra("dateList");
        StatusBarUtil.setPaddingSmart(this, llTitle);
        // With no stored user, userId stays 0 and the request is sent with 0.
        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        //获取时间选择器的数据--嵌套使用
        initTimePickerListener();
        //获取编辑框的内容
        initEditInputListener();
        getRoomDetailsList();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        //状态栏
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A traveler returned under request code 2030 is written into the form row at curPos.
            if (requestCode == 2030) {
                //联系人信息回传
                if (data.getSerializableExtra("TravelerInfo") != null) {
                    loadUserInfo((TravelerInfoBean) data.getSerializableExtra("TravelerInfo"));
                }
            }
        }
    }

    //获取酒店房间详情
    private void getRoomDetailsList() {
        HotelRoomDetailListRequest hotelRoomDetailListRequest = new HotelRoomDetailListRequest();
        hotelRoomDetailListRequest.setUserId(userId);
        // Each appointment room becomes one request entry with its booked count and numeric room
        // ID, in the same order as appointmentRoomList; initPageMethod relies on that order.
        hotelRoomDetailListRequest.setHotelId(Integer.parseInt(hotelId));
        hotelRoomDetailListRequest.setBookDate(dateList);
        List<HotelRoomDetailListRequest.RoomListBean> roomListBeanList = new ArrayList<>();
        for (int i = 0; i < appointmentRoomList.size(); i++) {
            roomListBeanList.add(new HotelRoomDetailListRequest.RoomListBean());
            roomListBeanList.get(i).setBookCount(appointmentRoomList.get(i).getHotelRoomAppointment());
            roomListBeanList.get(i).setHotelRoomsId(Integer.parseInt(appointmentRoomList.get(i).getHotelRoomId()));
        }
        hotelRoomDetailListRequest.setRoomList(roomListBeanList);
        HotelRequest.getRoomDetailsList(context, hotelRoomDetailListRequest, new RequestObserver<HotelRoomDetailListBean>(context) {
            @Override
            public void onSuccess(HotelRoomDetailListBean bean) {
                // A null bean is ignored, so the page stays empty with no message.
                if (bean != null) {
                    Log.i(TAG, "onSuccess: " + bean.toString());
                    initPageMethod(bean);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String mesage) {
                // The click listener closes this screen, so a failed load does not leave an empty
                // confirmation page.
                showConfirmBtnListener("提示", mesage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    @RxViewAnnotation(R.id.iv_back)
    private void onClick(View view) {
        finish();
    }

    // 预约按钮点击
    @RxViewAnnotation(R.id.tv_room_appointment_hotel_btn)
    private void onAppointment(View view) {
        //关闭详情页
        if (Integer.parseInt(scenicId) != 0) {
            //景点详情,景点关闭，留着订单确认
            final Observable<String> mObValue1 = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) {
                    ActivityCollectorUtil.finishOneActivity("es.dorlavex.activity.hotel.HotelDetailActivity");
                    e.onNext("2");//发射
                    e.onComplete();//完成
                }
            });
            final Observable<String> mObValue2 = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) {
                    ActivityCollectorUtil.finishOneActivity("es.dorlavex.activity.hotel.HotelConfirmOrderActivity");
                    e.onNext("3");//发射
                    e.onComplete();//完成
                }
            });
            //依次执行两个发射
            Observable.concat(mObValue1, mObValue2)
                    .subscribe(
                            new Observer<String>() {//订阅
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(String result) {//执行下一步
                                    Log.d(TAG, result);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {//完成
                                    Log.i(TAG, "onComplete");
                                }
                            }
                    );
        }
    }

    @Override
    public void onHotelConfirmOrderRoomFormAdapterClick(HotelConfirmOrderRoomFormBean hotelConfirmOrderRoomFormBeanList, int pos) {
        // Name and phone rows both record curPos, because loadUserInfo fills the pair from either
        // side.
        if (hotelConfirmOrderRoomFormBeanList.getFormTitle().equals(getString(R.string.hotel_confirm_order_username_title)) || hotelConfirmOrderRoomFormBeanList.getFormTitle().equals(getString(R.string.hotel_confirm_order_phone_title))) {
            //预定人姓名--选择联系人
            curPos = pos;
            ActivityCollectorUtil.toTravelerManage(context);
        }
        //预计到店时间
        if (hotelConfirmOrderRoomFormBeanList.getFormTitle().equals(getString(R.string.appointment_come_time))) {
            //时间选择器
            new TimePickerBottomFragment(onTimePickerSelectListener).show(getSupportFragmentManager(), "预计到店时间选择");
        }
    }


    /**
     * 备注点击，选择备注
     */
    @RxViewAnnotation(R.id.tv_special_select)
    private void onSpecail(View view) {
        new EditBottomFragment(onHotelRoomEditListener).show(getSupportFragmentManager(), "酒店房型预约备注");
    }

    @Override
    public void onHotelConfirmOrderRoomAdapterClick(HotelRoomBean hotelRoomBean) {
        //房型列表弹窗
        new HotelBottomRoomFragment(hotelRoomBean, Integer.parseInt(hotelId)).show(getSupportFragmentManager(), "酒店房型");
    }


    /**
     * 时间选择器的选中值
     */
    private void initTimePickerListener() {
        onTimePickerSelectListener = new OnTimePickerSelectListener() {
            @Override
            public void timePickerSelectListener(String time) {
                // Writes into the last row, which initRv always makes the arrival-time row.
                hotelConfirmOrderRoomFormBeanList.get(hotelConfirmOrderRoomFormBeanList.size() - 1).setFormValue1(time);
                hotelConfirmOrderRoomFormAdapter.notifyDataSetChanged();
            }
        };
    }


    /**
     * 留言信息回传
     */
    private void initEditInputListener() {
        onHotelRoomEditListener = new OnHotelRoomEditListener() {
            @Override
            public void onCallHotelRoomEdit(String specal) {
                // The remark is only shown in tvSpecialValue and is not stored in any list.
                tvSpecialValue.setText(specal);
            }
        };
    }


    /**
     * 将传入的内容包装为html
     *
     * @return html
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport meta and the img max-width rule keep server images within the WebView
        // width, and the background colour matches the page.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;} html,body{background:#FEF9F9 !important;}</style></head><body>";
        String foot = "</body></html>";
        return head + bodyHTML + foot;
    }


    /**
     * 显示订单基本信息
     */
    private void initBaseInfo() {
        // A null base URL means relative links in the booking notes have no base to resolve
        // against.
        wvRoomContent.loadDataWithBaseURL(null, getHtmlData(appointmentContent), "text/html", "UTF-8", null);
        // Concatenating a double prints its Java form, so 300 shows as "¥300.0".
        tvPriceTotal.setText("¥" + toatlPrice);
    }


    /**
     * 处理订单以及Rv
     */
    private void initRv() {
        //预约房间加上开始日期及结束日期
        for (int i = 0; i < appointmentRoomList.size(); i++) {
            // dateList must have at least one entry, or get(0) throws; with [d1, d2, d3] every
            // room gets start d1, end d3 and 2 nights.
            appointmentRoomList.get(i).setHotelRoomStartDate(dateList.get(0));
            appointmentRoomList.get(i).setHotelRoomEndDate(dateList.get(dateList.size() - 1));
            appointmentRoomList.get(i).setTotalDay(dateList.size() - 1);
        }
        // Called once per successful response; a second call would add the rooms again.
        hotelConfirmOrderRoomBeanList.addAll(appointmentRoomList);
        hotelConfirmOrderRoomAdapter = new HotelConfirmOrderRoomAdapter(R.layout.item_hotel_confirm_order_room, hotelConfirmOrderRoomBeanList, this);
        rvRoomList.setLayoutManager(new LinearLayoutManager(HotelConfirmOrderActivity.this));
        rvRoomList.setAdapter(hotelConfirmOrderRoomAdapter);
        hotelConfirmOrderRoomAdapter.notifyDataSetChanged();

        //处理用户信息
        int totalCount = 0;
        int num = 0;
        List<HotelRoomBean> setlist = new ArrayList<>();
        // Expands each room type into one entry per booked room, so 2 of type A and 1 of type B
        // give setlist [A, A, B] and totalCount 3.
        for (int i = 0; i < hotelConfirmOrderRoomBeanList.size(); i++) {
            totalCount = totalCount + hotelConfirmOrderRoomBeanList.get(i).getHotelRoomAppointment();
            for (int j = 0; j < hotelConfirmOrderRoomBeanList.get(i).getHotelRoomAppointment(); j++) {
                setlist.add(new HotelRoomBean());
                setlist.get(num).setHotelRoomName(hotelConfirmOrderRoomBeanList.get(i).getHotelRoomName());
                num++;
            }
        }
        int m = 0;
        hotelConfirmOrderRoomFormBeanList.add(new HotelConfirmOrderRoomFormBean());
        hotelConfirmOrderRoomFormBeanList.get(m).setFormTitle("房间数");
        hotelConfirmOrderRoomFormBeanList.get(m).setFormValue1(totalCount + "间");
        hotelConfirmOrderRoomFormBeanList.get(m).setFormValue2("");
        m++;
        // l is 1-based to label rows "房间1", "房间2"…; for 3 rooms this adds rows 1 to 6 as
        // name/phone pairs, putting arrival time at index 7.
        for (int l = 1; l <= setlist.size(); l++) {
            hotelConfirmOrderRoomFormBeanList.add(m, new HotelConfirmOrderRoomFormBean());
            hotelConfirmOrderRoomFormBeanList.get(m).setFormTitle(getString(R.string.hotel_confirm_order_username_title));
            hotelConfirmOrderRoomFormBeanList.get(m).setFormValue1(getString(R.string.hotel_confirm_order_tip_user_name));
            hotelConfirmOrderRoomFormBeanList.get(m).setFormValue2("房间" + l + "(" + setlist.get(l - 1).getHotelRoomName() + ")");
            m++;
            //联系人电话号
            hotelConfirmOrderRoomFormBeanList.add(m, new HotelConfirmOrderRoomFormBean());
            hotelConfirmOrderRoomFormBeanList.get(m).setFormTitle(getString(R.string.hotel_confirm_order_phone_title));
            hotelConfirmOrderRoomFormBeanList.get(m).setFormValue1(getString(R.string.hotel_confirm_order_tip_phone));
            hotelConfirmOrderRoomFormBeanList.get(m).setFormValue2("");
            m++;
        }
        //预约时间
        hotelConfirmOrderRoomFormBeanList.add(m, new HotelConfirmOrderRoomFormBean());
        hotelConfirmOrderRoomFormBeanList.get(m).setFormTitle(getString(R.string.appointment_come_time));
        // The arrival time defaults to 18:00 until the picker returns a value.
        hotelConfirmOrderRoomFormBeanList.get(m).setFormValue1("18:00");
        hotelConfirmOrderRoomFormBeanList.get(m).setFormValue2("");
        hotelConfirmOrderRoomFormAdapter = new HotelConfirmOrderRoomFormAdapter(R.layout.item_room_form, hotelConfirmOrderRoomFormBeanList, this);
        rvRoomForm.setLayoutManager(new LinearLayoutManager(HotelConfirmOrderActivity.this));
        rvRoomForm.setAdapter(hotelConfirmOrderRoomFormAdapter);
        hotelConfirmOrderRoomFormAdapter.notifyDataSetChanged();
    }

    /**
     * 回填联系人信息
     */
    private void loadUserInfo(TravelerInfoBean travelerInfoBean) {
        //当前字段为联系人字段时，后面跟着的填充联系人手机号
        if (hotelConfirmOrderRoomFormBeanList.get(curPos).getFormTitle().equals(getString(R.string.hotel_confirm_order_username_title))) {
            hotelConfirmOrderRoomFormBeanList.get(curPos).setFormValue1(travelerInfoBean.getName());
            hotelConfirmOrderRoomFormBeanList.get(curPos + 1).setFormValue1(travelerInfoBean.getMobile());
        } else {
            hotelConfirmOrderRoomFormBeanList.get(curPos).setFormValue1(travelerInfoBean.getMobile());
            hotelConfirmOrderRoomFormBeanList.get(curPos - 1).setFormValue1(travelerInfoBean.getName());
        }

        hotelConfirmOrderRoomFormAdapter.notifyDataSetChanged();
        // Rechecks completeness after each fill, so the booking button enables once every pair
        // holds real values.
        checkHotelRoomUserInfoIsOk();
    }

    //数据回调处理
    private void initPageMethod(HotelRoomDetailListBean hotelRoomDetailListBean) {
        // Indexes appointmentRoomList with the response's positions, so the response must not list
        // more rooms than were sent.
        for (int i = 0; i < hotelRoomDetailListBean.getRoomList().size(); i++) {
            appointmentRoomList.get(i).setRoomDesc(hotelRoomDetailListBean.getRoomList().get(i).getRoomDesc());
            appointmentRoomList.get(i).setCancelState(hotelRoomDetailListBean.getRoomList().get(i).getCancelState());
            appointmentRoomList.get(i).setQuickState(hotelRoomDetailListBean.getRoomList().get(i).getQuickState());
        }
        appointmentContent = hotelRoomDetailListBean.getBookingDesc();
        toatlPrice = hotelRoomDetailListBean.getTotalPrice();
        // initBaseInfo runs before initRv; both need the values set just above.
        initBaseInfo();
        initRv();
    }

    //检测用户信息是否填写完整
    private void checkHotelRoomUserInfoIsOk() {
        boolean isOk = true;
        // Skips index 0 (room count) and the last index (arrival time), checking only the name and
        // phone rows for their untouched placeholder text.
        for (int i = 1; i < hotelConfirmOrderRoomFormBeanList.size() - 1; i++) {
            if (hotelConfirmOrderRoomFormBeanList.get(i).getFormValue1().equals(getString(R.string.hotel_confirm_order_tip_user_name)) || hotelConfirmOrderRoomFormBeanList.get(i).getFormValue1().equals(getString(R.string.hotel_confirm_order_tip_phone))) {
                isOk = false;
            }
        }
        // Leaves the button state unchanged until a traveler is first returned, since this check
        // runs only from loadUserInfo.
        if (isOk) {
            tvRoomAppointmentHotelBtn.setEnabled(true);
        } else {
            tvRoomAppointmentHotelBtn.setEnabled(false);
        }
    }

}
