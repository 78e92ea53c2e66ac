/*
 * Bottom sheet that lists the bookable room types of one hotel for a date range and collects a
 * booking from them. initView sets up the room list and an empty BookHotelBean, then
 * getBookingRooms fetches rooms and hotel details and fills both the header views and that bean.
 * Tapping a room's book control opens RoomDateBottomFragment, whose result updates the row and the
 * displayed total; tapping the row itself opens HotelBottomRoomFragment. On confirm every row is
 * expanded into one order entry per booked room, totals are added to the shared bean, and it goes
 * to onSelectRoom.
 */
package es.dorlavex.fragment.bottomsheet.spot;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.hotel.BookRoomAdapter;
import es.dorlavex.adapter.hotel.HotelTagAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.api.request.SpotBookOrderRequest;
import es.dorlavex.bean.hotel.BookRoomBean;
import es.dorlavex.bean.hotel.HotelRoomBean;
import es.dorlavex.bean.hotel.HotelTagBean;
import es.dorlavex.bean.scenic.BookHotelBean;
import es.dorlavex.bean.scenic.SupplyInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.BaseBottomSheetDialog;
import es.dorlavex.fragment.bottomsheet.HotelBottomRoomFragment;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.ValueOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_room_select)
public class RoomSelectBottomFragment extends BaseBottomSheetDialog {

    @ViewInject(R.id.iv_head)
    ImageView ivHead;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    @ViewInject(R.id.tv_point)
    TextView tvPoint;

    @ViewInject(R.id.tv_high)
    TextView tvHigh;

    @ViewInject(R.id.tv_label)
    TextView tvLabel;

    @ViewInject(R.id.tv_amount)
    TextView tvAmount;

    @ViewInject(R.id.rv_tag)
    RecyclerView rvTag;

    @ViewInject(R.id.rv_room)
    private RecyclerView rvRoom;
    /**
     * Holds the room rows; its items are the same RoomListBean objects that the date sheet edits
     * and that confirm later reads.
     */
    private BookRoomAdapter bookRoomAdapter;

    public interface OnSelectRoom {
        public void onSel(BookHotelBean hotelBeans);
    }

    /**
     * Receives bookHotelBean on confirm; the sheet still closes when no listener is set.
     */
    public OnSelectRoom onSelectRoom;

    /**
     * Set from the constructor and sent as user_id, hotel_id, start_date and stop_date in the room
     * request.
     */
    private int userId = 0;
    private int hotelId = 0;
    private String startTime = "";
    private String endTime = "";
    /**
     * Created in initView, filled with hotel details in onSuccess and completed with totals and
     * order entries in onClick, so it is only complete after tv_next.
     */
    private BookHotelBean bookHotelBean;

    public RoomSelectBottomFragment(int userId, int hotelId, String startTime, String endTime) {
        this.userId = userId;
        this.hotelId = hotelId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    private HotelTagAdapter hotelTagAdapter;

    @Override
    protected void initView() {
        bookRoomAdapter = new BookRoomAdapter();
        rvRoom.setAdapter(bookRoomAdapter);
        bookHotelBean = new BookHotelBean();
        rvRoom.setLayoutManager(new LinearLayoutManager(getContext()));
        getBookingRooms();
        initListener();
    }

    private void initListener() {
        // A null bean is ignored, and a room with no price entries gets a toast instead of the
        // date sheet.
        bookRoomAdapter.bookRoomClick = (bean, pos) -> {
            if (bean != null) {
                if (bean.getPrice() != null && bean.getPrice().size() != 0) {
                    RoomDateBottomFragment fragment = new RoomDateBottomFragment(bean);
                    fragment.show(getFragmentManager(), "roomDate");
                    // Assigning the callback after show() works because it is only read when the
                    // user confirms in the date sheet.
                    fragment.onFinishSelRoom = (bean1) -> {
                        // bean1 is the same object that was passed in, now carrying the count,
                        // dates and price; replacing the row and refreshing redraws it.
                        bookRoomAdapter.setData(pos, bean1);
                        bookRoomAdapter.notifyDataSetChanged();
                        //计算总价
                        List<BookRoomBean.RoomListBean> data = bookRoomAdapter.getData();
                        // The displayed total sums sel_room_price over every row; each value
                        // already includes that row's room count, so no further multiplying is
                        // needed.
                        double totalPrice = 0;
                        for (int i = 0; i < data.size(); i++) {
                            totalPrice += data.get(i).getSel_room_price();
                        }
                        tvAmount.setText("¥" + ValueOf.toInt(totalPrice));
                    };
                } else {
                    ToastUtils.showToastMsg("暂无可选日期");
                }
            }

        };

        // Opens the room detail sheet with the room id, name and the first date's price as the
        // shown price; rows without price entries only get a toast.
        bookRoomAdapter.setOnItemClickListener((adapter, view, position) -> {
            BookRoomBean.RoomListBean data = bookRoomAdapter.getData().get(position);
            if (data.getPrice() != null && data.getPrice().size() != 0) {
                HotelRoomBean hotelRoomBean = new HotelRoomBean();
                hotelRoomBean.setHotelRoomId(data.getRoom_id() + "");
                hotelRoomBean.setHotelRoomName(data.getRoom_name());
                hotelRoomBean.setHotelRoomPrice(data.getPrice().get(0).getPrice() + "");
                HotelBottomRoomFragment fragment = new HotelBottomRoomFragment(hotelRoomBean, hotelId);
                fragment.show(getFragmentManager(), "酒店房型");
            } else {
                ToastUtils.showToastMsg("暂无可选日期");
            }
        });
    }

    /**
     * Requests the hotel's rooms for the range given to the constructor and fills the adapter,
     * header and bookHotelBean from the response.
     */
    private void getBookingRooms() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId + "");
        params.put("hotel_id", hotelId + "");
        params.put("start_date", startTime);
        params.put("stop_date", endTime);
        //获取详情
        ScenicRequest.getBookingRooms(getContext(), params, new RequestObserver<BookRoomBean>(getContext()) {
            @Override
            public void onSuccess(BookRoomBean resp) {
                // A null response changes nothing; an empty room list leaves the adapter as
                // created, while the header is still filled.
                if (resp != null) {
                    //设置房间数据
                    List<BookRoomBean.RoomListBean> roomList = resp.getRoom_list();
                    if (null != roomList && roomList.size() > 0) {
                        bookRoomAdapter.setNewInstance(roomList);
                    }
                    //展示酒店基础信息
                    ImageUtils.displayImageDetail(ivHead, resp.getCover_photo());
                    tvTitle.setText(resp.getHotel_name());
                    tvPoint.setText(resp.getComprehensive() + "分");
                    //预订酒店信息
                    bookHotelBean.setCover_photo(resp.getCover_photo());
                    bookHotelBean.setAppraise(resp.getComprehensive());
                    bookHotelBean.setHotel_name(resp.getHotel_name());
                    // City ranking and opening date are optional: their views and bean fields are
                    // set only when the text is non-empty, and only then is the label made
                    // visible.
                    if (!TextUtils.isEmpty(resp.getCity_rankings())) {
                        tvHigh.setText("高于同城" + resp.getCity_rankings() + "高档型酒店");
                        bookHotelBean.setCity_rankings(resp.getCity_rankings());
                    }
                    if (!TextUtils.isEmpty(resp.getOpening_date())) {
                        tvLabel.setVisibility(View.VISIBLE);
                        tvLabel.setText(resp.getOpening_date() + "开业");
                        bookHotelBean.setOpening_date(resp.getOpening_date());
                    }
                    //标签
                    List<SupplyInfoBean> supply_info = resp.getSupply_info();
                    // Each supply item becomes one tag with its icon and name; with no supply info
                    // the tag grid is still attached but empty and hotel_supply stays unset.
                    List<HotelTagBean> tagList = new ArrayList<>();
                    if (supply_info != null && supply_info.size() > 0) {
                        bookHotelBean.setHotel_supply(supply_info);
                        for (int i = 0; i < supply_info.size(); i++) {
                            HotelTagBean hotelTagBean = new HotelTagBean();
                            hotelTagBean.setIcon(supply_info.get(i).getIcon_photo());
                            hotelTagBean.setText_value(supply_info.get(i).getSupply_name());
                            tagList.add(hotelTagBean);
                        }
                    }
                    hotelTagAdapter = new HotelTagAdapter(R.layout.item_hotel_tag, tagList);
                    // Tags are laid out four per row.
                    rvTag.setLayoutManager(new GridLayoutManager(getContext(), 4));
                    rvTag.setAdapter(hotelTagAdapter);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    @Event(value = {R.id.iv_finish, R.id.tv_next})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                dismiss();
                break;
            case R.id.tv_next:
                List<SpotBookOrderRequest.HotelBean> hotelBeanList = new ArrayList<>();
                //筛选出来每个酒店的房间间数
                List<BookRoomBean.RoomListBean> roomLists = bookRoomAdapter.getData();
                double roomTotalPrice = 0;
                int roomsNums = 0;
                // Each row adds one order entry per booked room, all with the same hotel, room id
                // and dates; a room booked twice plus another booked once give three entries and
                // roomsNums 3.
                for (int i = 0; i < roomLists.size(); i++) {
                    roomsNums += roomLists.get(i).getBook_room_num();
                    for (int j = 0; j < roomLists.get(i).getBook_room_num(); j++) {
                        SpotBookOrderRequest.HotelBean bean = new SpotBookOrderRequest.HotelBean();
                        bean.setHotel_id(hotelId);
                        bean.setHotel_rooms_id(roomLists.get(i).getRoom_id());
                        bean.setSummary("");
                        bean.setTravel_id(new ArrayList<>());
                        bean.setChekin_date(roomLists.get(i).getChekin_date());
                        bean.setChekout_date(roomLists.get(i).getChekout_date());
                        hotelBeanList.add(bean);
                    }
                    //计算总价（已含房间数）
                    if (roomLists.get(i).getBook_room_num() > 0) {
                        roomTotalPrice += roomLists.get(i).getSel_room_price();
                    }
                }

                //计算总间数
                bookHotelBean.setBook_room_price(roomTotalPrice);
                bookHotelBean.setRoom_num(roomsNums);
                bookHotelBean.setHotelBeanList(hotelBeanList);
                if (onSelectRoom != null) {
                    onSelectRoom.onSel(bookHotelBean);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getHeight() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_room_select;
    }
}
