/*
 * Binds each hotel of an order list to a row and nests three inner lists in it: the hotel's supply
 * items as a four-column icon grid, its tags as a horizontal strip and its booked rooms as a
 * vertical list. The pay state stored by setOrderState is read on every bind and decides whether
 * the refund label shows, so it has to be set before rows are bound or refreshed. Tapping the
 * return button collects the order numbers of the hotel's rooms and hands them to the public
 * refundOrder callback.
 */
package es.dorlavex.adapter.spots;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.adapter.hotel.HotelOrderRoomAdapter;
import es.dorlavex.adapter.hotel.HotelRoomTagListAdapter;
import es.dorlavex.adapter.hotel.HotelTagAdapter;
import es.dorlavex.bean.hotel.HotelTagBean;
import es.dorlavex.bean.scenic.HotelBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ValueOf;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表 酒店
 */
public class OrderHotelAdapter extends BaseQuickAdapter<HotelBean, BaseViewHolder> {

    /**
     * Read during every bind: the value 1 shows the refund label, and any other value hides it.
     */
    private int payState=0;//0未支付  1已支付

    public OrderHotelAdapter() {
        super(R.layout.layout_book_hotel_order);
    }

    /**
     * Only stores the state, so rows already on screen keep their old label visibility until they
     * are bound again, for example after notifyDataSetChanged.
     */
    public void setOrderState(int state)
    {
        payState=state;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HotelBean hotelBean) {
        ImageUtils.displayImageDetail(helper.findView(R.id.iv_hotel_photo),hotelBean.getCover_photo());
        TextView tv_hotel_name=helper.findView(R.id.tv_hotel_name);
        tv_hotel_name.setText(hotelBean.getHotel_name());
        TextView tv_apprise = helper.findView(R.id.tv_apprise);
        tv_apprise.setText(hotelBean.getAppraise() + "");
        // An is_auth of 0 removes any compound drawable, which also clears one left over on a
        // recycled row. Any other value puts the level icon to the right of the score text.
        if(hotelBean.getIs_auth()==0){
            ((TextView) helper.findView(R.id.tv_apprise)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
        }else{
            ((TextView) helper.findView(R.id.tv_apprise)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_attractions_level,0);
        }

        TextView tv_hotel_total_price = helper.findView(R.id.tv_hotel_total_price);
        tv_hotel_total_price.setText("¥" + ValueOf.toInt(hotelBean.getConsum()));

        // Supply entries are copied into tag beans: icon photo becomes the icon and supply name
        // becomes the text. A null or empty list yields an empty grid rather than the previous
        // row's tags.
        List<HotelBean.SupplyInfoBean> supplyInfoBeans=hotelBean.getSupply_info();
        List<HotelTagBean> hotelTagBeans=new ArrayList<>();
        if(supplyInfoBeans!=null&&supplyInfoBeans.size()>0){
            for(int i=0;i<supplyInfoBeans.size();i++){
                HotelTagBean hotelTagBean=new HotelTagBean();
                hotelTagBean.setIcon(supplyInfoBeans.get(i).getIcon_photo());
                hotelTagBean.setText_value(supplyInfoBeans.get(i).getSupply_name());
                hotelTagBeans.add(hotelTagBean);
            }
        }
        // New inner adapters are created on every bind, so the nested lists of different rows
        // never share an adapter.
        HotelTagAdapter tagAdapter = new HotelTagAdapter(R.layout.item_hotel_tag, hotelTagBeans);
        RecyclerView rv_tag = helper.findView(R.id.rv_service_tag);
        rv_tag.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_tag.setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();

        HotelRoomTagListAdapter roomTagListAdapter = new HotelRoomTagListAdapter(R.layout.item_hotel_room_tag_list, hotelBean.getTags());
        RecyclerView rv_tag_color_list = helper.findView(R.id.rv_hotel_tag_color_list);
        rv_tag_color_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_tag_color_list.setAdapter(roomTagListAdapter);
        roomTagListAdapter.notifyDataSetChanged();
        // The room list is filled from getHotel_rooms, while the return button below reads
        // getRooms, a different getter.
        HotelOrderRoomAdapter hotelOrderRoomAdapter=new HotelOrderRoomAdapter(R.layout.item_hotel_order_room,hotelBean.getHotel_rooms(),null);
        RecyclerView rv_order_room_list=helper.findView(R.id.rv_order_room_list);
        rv_order_room_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_order_room_list.setAdapter(hotelOrderRoomAdapter);
        hotelOrderRoomAdapter.notifyDataSetChanged();

        helper.findView(R.id.tv_refund_order).setVisibility(payState==1?View.VISIBLE:View.GONE);

        // Order numbers are gathered when the button is tapped, one per entry of getRooms in list
        // order. The callback is skipped when no listener has been assigned.
        helper.findView(R.id.tv_return_order_btn).setOnClickListener(view ->
        {
            List<String> orderId = new ArrayList<>();
            List<HotelBean.OrderRooms> orderRooms=hotelBean.getRooms();
            for(int i=0;i<orderRooms.size();i++){
                orderId.add(orderRooms.get(i).getOrder_num());
            }
            if(refundOrder!=null){
                refundOrder.refundOrder(orderId);
            }
        });
    }
    /**
     * Assigned directly by the owning screen; while it stays null, tapping the return button does
     * nothing.
     */
    public RefundOrder refundOrder;

    public interface RefundOrder{
        void refundOrder(List<String> orderId);
    }


}
