/*
 * Binds hotel entries to recommendation rows: cover image, shortened name and address, rating with
 * an optional icon, a whole-number price, a check-in count line and a row of coloured tag labels
 * built at run time. initLab creates those labels inside the row's FlowLayout, clearing older
 * children first so a recycled row starts empty. A booking tap goes to the public bookHotelRoom
 * callback, assigned by the host and read when pressed. Paging comes from the library load-more
 * module.
 */
package es.dorlavex.adapter.spots;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.HotelBean;
import es.dorlavex.bean.scenic.TagBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.Utils;
import es.dorlavex.utils.ViewUtil;
import es.dorlavex.widget.spots.FlowLayout;

import java.util.List;

public class SpotHotelAdapter extends BaseQuickAdapter<HotelBean, BaseViewHolder> implements LoadMoreModule {
    public SpotHotelAdapter() {
        super(R.layout.item_hotel_recommend);
    }

    /**
     * Defaults to "0" when the no-argument constructor is used. The second constructor replaces it
     * with the caller's value.
     */
    private String scenicId = "0";

    public SpotHotelAdapter(String scenicId) {
        super(R.layout.item_hotel_recommend);
        this.scenicId = scenicId;
    }


    @Override
    protected void convert(BaseViewHolder helper, HotelBean item) {

        ImageUtils.displayImageDetail(helper.findView(R.id.iv_head), item.getCover_photo());
        // The same 10-character rule is used for the address below: a 13-character name shows its
        // first 10 characters plus "...". A null name falls to the else branch.
        if (item.getHotel_name() != null && item.getHotel_name().length() > 10) {
            helper.<TextView>findView(R.id.tv_title).setText(item.getHotel_name().substring(0, 10) + "...");
        } else {
            helper.<TextView>findView(R.id.tv_title).setText(item.getHotel_name());
        }
        helper.<TextView>findView(R.id.tv_grade).setText(item.getAppraise() + "");
        // The cast truncates toward zero, so a consum of 299.9 shows as ¥299.
        helper.<TextView>findView(R.id.tv_price).setText("¥" + (int) item.getConsum());
        // The check-in count goes through Utils.numberFilter and is then placed between fixed
        // label text.
        helper.<TextView>findView(R.id.tv_live_num).setText("已有" + Utils.numberFilter(item.getCheckin_count()) + "人选择入住");
        if (item.getIs_auth() == 0) {
            helper.<TextView>findView(R.id.tv_grade).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            helper.<TextView>findView(R.id.tv_grade).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_attractions_level, 0, 0, 0);
        }

        if (item.getHotel_addr() != null && item.getHotel_addr().length() > 10) {
            helper.<TextView>findView(R.id.tv_address).setText(item.getHotel_addr().substring(0, 10) + "...");
        } else {
            helper.<TextView>findView(R.id.tv_address).setText(item.getHotel_addr());
        }
        // Rebound on each bind so the captured item matches the hotel now shown. The hotel id is
        // only sent when a callback is assigned.
        helper.findView(R.id.tv_schedule).setOnClickListener(v -> {
            if (bookHotelRoom != null) {
                bookHotelRoom.onBook(item.getHotel_id());
            }
        });
        // Tags are only rebuilt when present. With a null or empty list the FlowLayout is
        // cleared so a recycled row drops its old labels.
        if (item.getTags() != null && item.getTags().size() > 0) {
            initLab(helper.findView(R.id.fl_hotel_lab), item.getTags());
        } else {
            helper.<FlowLayout>findView(R.id.fl_hotel_lab).removeAllViews();
        }
    }

    /**
     * Rebuilds the label row from scratch. It clears existing children, then adds one styled
     * TextView per tag, skipping tags whose name is null or empty. Three tags with one blank name
     * therefore give two labels.
     */
    private void initLab(FlowLayout flowLayout, List<TagBean> categoryBeanList) {
        flowLayout.removeAllViews();
        for (int i = 0; i < categoryBeanList.size(); i++) {
            if (!TextUtils.isEmpty(categoryBeanList.get(i).getTag_name())) {
                TextView textView = new TextView(getContext());
                textView.setPadding(SysUtils.dp2px(3), SysUtils.dp2px(3), SysUtils.dp2px(3), SysUtils.dp2px(3));
                textView.setText(categoryBeanList.get(i).getTag_name());
                textView.setTextSize(9);
                textView.setBackgroundResource(R.drawable.bg_spot_hotel_label);
                // mutate() gives this label its own drawable state. Without it, changing the
                // stroke and colour would also change other views that use the same background
                // resource. The cast needs that resource to be a shape drawable.
                GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
                // A non-empty tag_color must be a string Color.parseColor accepts, such as
                // "#FF8800". Anything else throws IllegalArgumentException during the bind. An
                // empty colour falls back to black text and a certify_line border.
                if (!TextUtils.isEmpty(categoryBeanList.get(i).getTag_color())) {
                    myGrad.setStroke(SysUtils.dp2px(1), Color.parseColor(categoryBeanList.get(i).getTag_color()));
                    textView.setTextColor(Color.parseColor(categoryBeanList.get(i).getTag_color()));
                } else {
                    textView.setTextColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.black));
                    myGrad.setStroke(SysUtils.dp2px(1), ViewUtil.getColorCompat(getContext().getResources(), R.color.certify_line));
                }
                myGrad.setColor(ViewUtil.getColorCompat(getContext().getResources(), R.color.white));
                myGrad.setCornerRadius(SysUtils.dp2px(3));
                textView.setBackground(myGrad);
                // Each label wraps its text and carries a 7dp right margin and a 3dp bottom margin
                // as spacing.
                final ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = SysUtils.dp2px(7);
                params.bottomMargin = SysUtils.dp2px(3);
                textView.setLayoutParams(params);
                flowLayout.addView(textView);
            }
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    public BookHotelRoom bookHotelRoom;

    public interface BookHotelRoom {
        void onBook(int hotelId);
    }
}
