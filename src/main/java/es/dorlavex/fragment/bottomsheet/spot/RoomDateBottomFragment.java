/*
 * Bottom sheet for picking stay dates and a room count for one room type. initView fills the
 * header from the passed room bean, loads its price entries into a horizontal date list and seeds
 * the count from the bean's booked number. Date taps keep the selection a run that starts at the
 * first entry, and the add and minus buttons move the count between 0 and getCount(). The confirm
 * button writes the total price, count and check-in and check-out dates back into that same bean,
 * hands it to onFinishSelRoom and closes.
 */
package es.dorlavex.fragment.bottomsheet.spot;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.hotel.HotelRoomDateAdapter;
import es.dorlavex.bean.hotel.BookRoomBean;
import es.dorlavex.fragment.bottomsheet.BaseBottomSheetDialog;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.layout_room_date)
public class RoomDateBottomFragment extends BaseBottomSheetDialog {

    @ViewInject(R.id.rv_room_date)
    RecyclerView rvRoomDate;

    @ViewInject(R.id.tv_room_number)
    TextView tvRoomNum;

    @ViewInject(R.id.iv_hotel_room)
    ImageView ivHotelRoom;

    @ViewInject(R.id.tv_hotel_room_name)
    TextView tvName;

    @ViewInject(R.id.tv_hotel_room_desc)
    TextView tvDec;

    @ViewInject(R.id.tv_free_time)
    TextView tvFree;



    /**
     * Receives the room bean passed to the constructor after tv_next has written the chosen count,
     * price and dates into it.
     */
    public interface OnFinishSelRoom {
        public void onSel(BookRoomBean.RoomListBean roomListBean);
    }

    public OnFinishSelRoom onFinishSelRoom;


    private HotelRoomDateAdapter hotelRoomDateAdapter;

    /**
     * Held by reference and changed in place on confirm, so the caller's object carries the new
     * fields even when no listener is set.
     */
    private BookRoomBean.RoomListBean bean;
    private int selRoomNum = 0;

    public RoomDateBottomFragment(BookRoomBean.RoomListBean bean) {
        this.bean = bean;
    }

    @Override
    protected void initView() {

        if (!TextUtils.isEmpty(bean.getCover_photo()))
            ImageUtils.displayImageDetail(ivHotelRoom, bean.getCover_photo());

        if (!TextUtils.isEmpty(bean.getRoom_name())) {
            tvName.setText(bean.getRoom_name());
        }
        if (!TextUtils.isEmpty(bean.getRoom_desc())) {
            tvDec.setText(bean.getRoom_desc());
        }

        // The free-cancellation text is set only when cancel_state is 1 and a cancel time exists;
        // otherwise the layout's own text stays.
        if (bean.getCancel_state() == 1 && !TextUtils.isEmpty(bean.getCancel_time())) {
            tvFree.setText("入住当天" + bean.getCancel_time() + "前可免费取消");
        }

        hotelRoomDateAdapter = new HotelRoomDateAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvRoomDate.setLayoutManager(manager);
        rvRoomDate.setAdapter(hotelRoomDateAdapter);
        List<BookRoomBean.RoomListBean.PricesBean> price = bean.getPrice();
        // With no price entries the list stays empty, and tv_next later returns early, so the
        // sheet can only be closed without a result.
        if (price != null && price.size() > 0) {
            hotelRoomDateAdapter.setNewInstance(price);
        } else {
            ToastUtils.showToastMsg("暂无可选日期");
        }
        selRoomNum = bean.getBook_room_num();
        tvRoomNum.setText(selRoomNum + "");
        initListener();
    }

    private void initListener() {
        // Selection is kept as a prefix of the list: tapping an unselected date selects every date
        // from the first up to it, and tapping a selected one clears it and all later dates. With
        // five dates, tapping index 2 selects 0 to 2; tapping index 1 then leaves only 0 selected.
        hotelRoomDateAdapter.setOnItemClickListener((adapter, view, position) -> {
            //选中状态
            List<BookRoomBean.RoomListBean.PricesBean> data = hotelRoomDateAdapter.getData();
            boolean select = data.get(position).isSelect();
            if (select) {//反选
                for (int i = position; i < data.size(); i++) {
                    data.get(i).setSelect(false);
                }
            } else {//正选
                for (int i = 0; i < position + 1; i++) {
                    data.get(i).setSelect(true);
                }
            }
            hotelRoomDateAdapter.notifyDataSetChanged();
        });
    }

    @Event({R.id.iv_finish, R.id.tv_room_add_btn, R.id.tv_room_plus_btn, R.id.tv_next})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish: //结束
                dismiss();
                break;
            case R.id.tv_room_plus_btn: //房间数量减
                // The count never goes below zero; at zero the tap is ignored.
                if (selRoomNum <= 0) {
                    return;
                }
                selRoomNum--;
                tvRoomNum.setText(selRoomNum + "");
                break;
            case R.id.tv_room_add_btn: //房间数量加
                // An increment is refused once selRoomNum has reached getCount().
                if (selRoomNum >= bean.getCount()) {
                    ToastUtils.showToastMsg("没有更多房间了~");
                    return;
                }
                selRoomNum++;
                tvRoomNum.setText(selRoomNum + "");
                break;
            case R.id.tv_next://确认完成
                List<BookRoomBean.RoomListBean.PricesBean> data = hotelRoomDateAdapter.getData();
                if (data == null || data.size() <= 0)
                    return;
                //先计算已选日期价格
                double price = 0;
                // If no date is selected, lastSel stays at the last index and price stays 0.
                int lastSel = data.size() - 1;
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isSelect()) {
                        // Each selected night's price is multiplied by the room count, so two
                        // nights at 300 and 350 with 2 rooms give 1300.
                        price += data.get(i).getPrice() * selRoomNum;
                        lastSel = i;
                    }
                }
                bean.setSel_room_price(price);
                //再组装booking数据
                bean.setBook_room_num(selRoomNum);
                // Check-in comes from the first entry of the date list; each selected date is a
                // night, so check-out is the entry after the last selected one (at most the last).
                bean.setChekin_date(data.get(0).getDate());
                // With five dates and 0 to 1 selected, lastSel is 1 and check-out is the date at
                // index 2; min keeps the index inside the list when the last date is selected.
                bean.setChekout_date(data.get(Math.min(lastSel + 1, data.size() - 1)).getDate());
                if (onFinishSelRoom != null) {
                    onFinishSelRoom.onSel(bean);
                }
                dismiss();
                break;

        }
    }

    @Override
    protected int getHeight() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_room_date;
    }
}
