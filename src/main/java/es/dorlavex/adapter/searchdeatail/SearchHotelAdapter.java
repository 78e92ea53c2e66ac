/*
 * Binds hotel search results into paged list rows: cover, name, star rating, score, comment count,
 * a struck-through reference price, the lowest price, address and a verified badge. On every bind,
 * each hotel's tags are rebuilt as outlined labels inside the row's FlowLayout. Each label's
 * border and text take their color from the tag's own color string.
 */
package es.dorlavex.adapter.searchdeatail;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.searchdetail.SearchDetailHotelBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.widget.common.RatingBar;
import es.dorlavex.widget.spots.FlowLayout;

public class SearchHotelAdapter extends BaseQuickAdapter<SearchDetailHotelBean.HotelDTO.ListDTO, BaseViewHolder> implements LoadMoreModule {
    public SearchHotelAdapter() {
        super(R.layout.item_search_detail_hotel_item);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchDetailHotelBean.HotelDTO.ListDTO item) {
        ImageUtils.displayRadiusImageCenterCrop(holder.getView(R.id.iv_img), item.getCoverPhoto(), 5);
        holder.setText(R.id.tv_hotel_name, item.getHotelName());
        ((RatingBar) holder.getView(R.id.rating_bar)).setStar(item.getHotelLevel());
        // The empty-string concatenation turns the number into text; passing a bare int to setText
        // would pick the overload that treats it as a string resource id.
        holder.setText(R.id.tv_score, item.getAppraise() + "");
        holder.setText(R.id.tv_recommend, item.getCommentAmount() + " 条点评");
        holder.setText(R.id.tv_consum, "￥ " + item.getConsum());
        holder.setText(R.id.tv_location, item.getHotelAddr());
        holder.setText(R.id.tv_price, item.getBottomPrice() + "");
        ((TextView) holder.getView(R.id.tv_consum)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so the badge still
        // takes up its space when isAuth is anything but 1.
        holder.setVisible(R.id.iv_attention_level, item.getIsAuth() == 1);

        FlowLayout tagGroup = holder.getView(R.id.tag_group);
        // Rows are recycled, so the previous hotel's tags on this holder must be cleared before
        // this one's are added; a null or empty tag list leaves the group empty.
        tagGroup.removeAllViews();
        if (item.getTags() != null && item.getTags().size() > 0) {
            for (int i = 0; i < item.getTags().size(); i++) {
                TextView tvTag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_hotel_tag_item, null);
                tvTag.setText(item.getTags().get(i).getTagName());
                // Color.parseColor throws IllegalArgumentException if the tag color string is not
                // a form it accepts, such as #RRGGBB.
                tvTag.setTextColor(Color.parseColor(item.getTags().get(i).getTagColor()));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setCornerRadius(SysUtils.dp2px(3));
                drawable.setStroke(SysUtils.dp2px(1), Color.parseColor(item.getTags().get(i).getTagColor()));
                tvTag.setBackground(drawable);
                // -2 is WRAP_CONTENT for both sides; the 7dp right and 3dp bottom margins keep
                // tags apart as they wrap.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-2, -2);
                params.rightMargin = SysUtils.dp2px(7);
                params.bottomMargin = SysUtils.dp2px(3);
                tvTag.setLayoutParams(params);
                tagGroup.addView(tvTag);
            }
        }

        holder.getView(R.id.view).setOnClickListener(v -> {

        });
    }



    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
