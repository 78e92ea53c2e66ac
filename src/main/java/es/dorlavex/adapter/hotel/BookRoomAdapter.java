/*
 * Binds each room of a booking list into a row: cover image, name, description, first price as a
 * whole number, a booked-count badge, a free-cancellation note, a book button and a horizontal
 * strip of tags. A tap on the book button sends the room and its current position to the public
 * bookRoomClick callback. Callers assign that callback after construction; while it is unset, taps
 * do nothing.
 */
package es.dorlavex.adapter.hotel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.hotel.BookRoomBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ValueOf;

public class BookRoomAdapter extends BaseQuickAdapter<BookRoomBean.RoomListBean, BaseViewHolder> {

    /**
     * Read only when the button is tapped, so it can be assigned or replaced after rows are
     * already bound.
     */
    public BookRoomClick bookRoomClick;

    public BookRoomAdapter() {
        super(R.layout.item_hotel_book_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookRoomBean.RoomListBean item) {
        ImageView iv_hotel_room = (ImageView) helper.findView(R.id.iv_hotel_room);
        ImageUtils.displayImageDetail(iv_hotel_room, item.getCover_photo());
        ((TextView) helper.findView(R.id.tv_hotel_room_name)).setText(item.getRoom_name());
        ((TextView) helper.findView(R.id.tv_hotel_room_desc)).setText(item.getRoom_desc());
        // Only the first price entry is shown; with a null or empty price list the view is
        // cleared so a recycled row does not keep the previous item's price.
        if (item.getPrice() != null && item.getPrice().size() > 0) {
            ((TextView) helper.findView(R.id.tv_hotel_room_price)).setText(
                    ValueOf.toInt(Double.valueOf(item.getPrice().get(0).getPrice())) + "");
        } else {
            ((TextView) helper.findView(R.id.tv_hotel_room_price)).setText("");
        }
        // The badge appears only for a positive booked count. Both branches set visibility, so a
        // recycled row never shows an earlier item's count.
        if (item.getBook_room_num() > 0) {
            helper.findView(R.id.tv_room_num).setVisibility(View.VISIBLE);
            ((TextView) helper.findView(R.id.tv_room_num)).setText(item.getBook_room_num() + "");

        } else {
            helper.findView(R.id.tv_room_num).setVisibility(View.GONE);
        }
        // Cancel state 1 shows the free-cancellation note built around getCancel_time. Any other
        // value hides the note, and both branches set visibility so recycled rows stay correct.
        if (item.getCancel_state() == 1) {
            helper.findView(R.id.tv_free_time).setVisibility(View.VISIBLE);
            ((TextView) helper.findView(R.id.tv_free_time)).setText("入住当天" + item.getCancel_time() + "前可免费取消");
        } else {
            helper.findView(R.id.tv_free_time).setVisibility(View.GONE);
        }
        helper.findView(R.id.tv_apprise_btn).setOnClickListener(v -> {
            if(bookRoomClick!=null){
                // The position is looked up when the button is tapped, not captured at bind time,
                // so it reflects inserts or removals made since the row was bound.
                this.bookRoomClick.bookRoom(item,getItemPosition(item));
            }
        });
        // Every bind creates a new tag adapter and layout manager for this row's nested list,
        // replacing whatever the recycled view held.
        HotelRoomTagListAdapter adapter = new HotelRoomTagListAdapter(R.layout.item_hotel_room_tag_list, item.getTags());
        ((RecyclerView) helper.itemView.findViewById(R.id.rv_room_tag_list)).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) helper.itemView.findViewById(R.id.rv_room_tag_list)).setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public interface BookRoomClick{
        void bookRoom(BookRoomBean.RoomListBean bookRoomBean ,int postion);
    }

}
