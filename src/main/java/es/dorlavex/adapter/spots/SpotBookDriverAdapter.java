/*
 * Binds each booked driver to the same booked-service row used for guides and photographers: name,
 * round photo, score, price, shortened description, service tags and the date range. A tap on the
 * book button hands the row's item to delBookDriver.onDel when the owning screen has assigned that
 * callback, and does nothing otherwise.
 */
package es.dorlavex.adapter.spots;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.BookOrderBean;
import es.dorlavex.utils.DateUtil;
import es.dorlavex.utils.ImageUtils;

import java.util.List;

/**
 * 景点 司机
 */
public class SpotBookDriverAdapter extends BaseQuickAdapter<BookOrderBean, BaseViewHolder> {

    public DelBookDriver delBookDriver;

    public interface DelBookDriver{
        void onDel(BookOrderBean bookGuideBean);

    }

    public SpotBookDriverAdapter() {
        super(R.layout.item_spot_booked);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BookOrderBean item) {
        TextView tv_name = helper.findView(R.id.tv_name);
        tv_name.setText(item.getName());
        ImageUtils.displayCircleImage(helper.findView(R.id.iv_head),item.getPhoto());
        TextView tv_grade = helper.findView(R.id.tv_grade);
        tv_grade.setText(item.getAppraise() + "分");
        TextView tv_price = helper.findView(R.id.tv_price);
        tv_price.setText("¥" + item.getConsum());
        TextView tv_tag = helper.findView(R.id.tv_tag);
        // Text over 10 characters keeps only its first 10 characters followed by "..."; for
        // example, 15 characters become 10 plus the ellipsis. Empty or short text is set
        // unchanged.
        if (!TextUtils.isEmpty(item.getDescription()) && item.getDescription().length() > 10) {
            tv_tag.setText(item.getDescription().substring(0, 10) + "...");
        } else {
            tv_tag.setText(item.getDescription());
        }
        List<String> tags = item.getTags();
        if (tags!=null &&tags.size()>0){
            String tipStr = "";
            // Tags are prepended one by one, so [x, y, z] is shown as "z\ty\tx\t", last tag first.
            for (int i = 0; i < tags.size(); i++) {
                tipStr= tags.get(i) + "\t" + tipStr;
            }
            TextView tv_service = helper.findView(R.id.tv_service);
            tv_service.setText(tipStr);
            tv_service.setVisibility(View.VISIBLE);
        }else {
            helper.findView(R.id.tv_service).setVisibility(View.GONE);
        }


        // The range runs from the first to the last entry of the date list, and the list size
        // becomes the day count, e.g. two dates give 2天. Nothing here is written when the list is
        // null or empty.
        if (item.getBook_date()!=null&&item.getBook_date().size()>0){
            TextView tv_today= helper.findView(R.id.tv_today);
            tv_today.setText(DateUtil.postMonthDayWeek(item.getBook_date().get(0)));
            TextView tv_next_day= helper.findView(R.id.tv_next_day);
            tv_next_day.setText(DateUtil.postMonthDayWeek(item.getBook_date().get(item.getBook_date().size()-1)));
            TextView tv_days= helper.findView(R.id.tv_days);
            tv_days.setText(item.getBook_date().size()+"天");
        }
        helper.findView(R.id.tv_book).setOnClickListener(view -> {if(delBookDriver!=null){
            delBookDriver.onDel(item);
        }

        });
    }

}
