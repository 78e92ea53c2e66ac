/*
 * Binds each booked tour guide to the shared booked-service row: name, round photo, score, price,
 * a description cut to ten characters, service tags and the booked date span. Pressing the book
 * button forwards the row's item to delBookGuide.onDel if the owning screen has set that callback;
 * without one, the press is ignored.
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
 * 景点 导游
 */
public class SpotBookGuideAdapter extends BaseQuickAdapter<BookOrderBean, BaseViewHolder> {


    public DelBookGuide delBookGuide;

    public interface DelBookGuide{
        void onDel(BookOrderBean bookGuideBean);

    }

    public SpotBookGuideAdapter() {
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
        // Only descriptions with more than 10 characters are shortened, to 10 characters plus
        // "..."; an 11-character text therefore loses one character. Anything shorter is set as it
        // is.
        if (!TextUtils.isEmpty(item.getDescription()) && item.getDescription().length() > 10) {
            tv_tag.setText(item.getDescription().substring(0, 10) + "...");
        } else {
            tv_tag.setText(item.getDescription());
        }
        List<String> tags = item.getTags();
        if (tags!=null &&tags.size()>0){
            String tipStr = "";
            for (int i = 0; i < tags.size(); i++) {
                // Building by prepending reverses the tag order: [p, q] turns into "q\tp\t", with
                // a tab after every tag.
                tipStr= tags.get(i) + "\t" + tipStr;
            }
            TextView tv_service = helper.findView(R.id.tv_service);
            tv_service.setText(tipStr);
            tv_service.setVisibility(View.VISIBLE);
        }else {
            helper.findView(R.id.tv_service).setVisibility(View.GONE);
        }


        // The first date and the last date of the list become the start and end labels, and the
        // list length becomes the day count, e.g. four dates show 4天. These views are only set
        // when at least one date is present.
        if (item.getBook_date()!=null&&item.getBook_date().size()>0){
            TextView tv_today= helper.findView(R.id.tv_today);
            tv_today.setText(DateUtil.postMonthDayWeek(item.getBook_date().get(0)));
            TextView tv_next_day= helper.findView(R.id.tv_next_day);
            tv_next_day.setText(DateUtil.postMonthDayWeek(item.getBook_date().get(item.getBook_date().size()-1)));
            TextView tv_days= helper.findView(R.id.tv_days);
            tv_days.setText(item.getBook_date().size()+"天");
        }
        helper.findView(R.id.tv_book).setOnClickListener(view -> {if(delBookGuide!=null){
            delBookGuide.onDel(item);
        }
        });

    }
}
