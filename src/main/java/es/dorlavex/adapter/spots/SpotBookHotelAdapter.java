/*
 * Binds each booked hotel to a row showing cover photo, name, opening date, score, city ranking
 * text, stay dates, nights and room count. Tapping the book button passes the row's item to
 * delBookHotel.onDel when the owning screen has assigned that callback; otherwise the tap does
 * nothing.
 */
package es.dorlavex.adapter.spots;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.BookHotelBean;
import es.dorlavex.utils.ImageUtils;

/**
 * 景点  酒店
 */
public class SpotBookHotelAdapter extends BaseQuickAdapter<BookHotelBean, BaseViewHolder> {


    public DelBookHotel delBookHotel;

    public interface DelBookHotel{
        void onDel(BookHotelBean bookGuideBean);

    }

    public SpotBookHotelAdapter() {
        super(R.layout.item_spot_book_hotel);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookHotelBean item) {
        ImageUtils.displayImageDetail(helper.findView(R.id.iv_head),item.getCover_photo());
        TextView tv_title = helper.findView(R.id.tv_title);
        tv_title.setText(item.getHotel_name());
        TextView tv_label = helper.findView(R.id.tv_label);
        // The label is shown only for a non-empty opening date, followed by "开业". Otherwise it is
        // hidden, so a recycled row does not show another hotel's date.
        if (!TextUtils.isEmpty(item.getOpening_date())){
            helper.findView(R.id.tv_label).setVisibility(View.VISIBLE);
            tv_label.setText(item.getOpening_date()+"开业");
        }else {
            helper.findView(R.id.tv_label).setVisibility(View.GONE);
        }
        TextView tv_point = helper.findView(R.id.tv_point);
        tv_point.setText(item.getAppraise()+"分");
        TextView tv_high= helper.findView(R.id.tv_high);
        // The ranking value is placed between fixed text, so a ranking of 80% reads 高于同城80%高档型酒店.
        tv_high.setText("高于同城"+item.getCity_rankings()+"高档型酒店");

        TextView tv_start_day= helper.findView(R.id.tv_start_day);
        tv_start_day.setText(item.getBook_start_date());
        TextView tv_leave_day= helper.findView(R.id.tv_leave_day);
        tv_leave_day.setText(item.getBook_leave_date());
        TextView tv_stay_days= helper.findView(R.id.tv_stay_days);
        // Nights and rooms get the 晚 and 间 suffixes, e.g. 2 nights and 1 room show 2晚 and 1间.
        tv_stay_days.setText(item.getBook_night()+"晚");
        TextView tv_room_num= helper.findView(R.id.tv_room_num);
        tv_room_num.setText(item.getRoom_num()+"间");
        helper.findView(R.id.tv_book).setOnClickListener(view -> {if(delBookHotel!=null){
            delBookHotel.onDel(item);
        }
        });

    }

}
