/*
 * Binds hotel search results to rows with the full name and address, a star rating, comment count,
 * rating with an optional icon, and a starting price styled with spans. Next to it sits the
 * struck-through regular price, followed by tag labels built at run time. The isScenic flag, fixed
 * at construction, decides whether every row shows a booking button. Taps on that button go to the
 * public bookHotelClick callback. initLab rebuilds the FlowLayout labels on each bind, and paging
 * comes from the library load-more module.
 */
package es.dorlavex.adapter.spots;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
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
import es.dorlavex.utils.SpannableStringUtils;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ViewUtil;
import es.dorlavex.widget.common.RatingBar;
import es.dorlavex.widget.spots.FlowLayout;

import java.util.List;

public class SpotHotelSearchAdapter extends BaseQuickAdapter<HotelBean, BaseViewHolder> implements LoadMoreModule {
    public SpotHotelSearchAdapter() {
        super(R.layout.item_hotel_search);
    }

    public SpotHotelSearchAdapter(boolean isScenic) {
        super(R.layout.item_hotel_search);
        this.isScenic = isScenic;
    }

    /**
     * Only the boolean constructor changes this value. With the default false, the booking button
     * is hidden on every row.
     */
    private boolean isScenic = false;

    @Override
    protected void convert(BaseViewHolder helper, HotelBean item) {
        // Set on every bind because rows are reused. The value is the same for all items, since it
        // depends only on the adapter's flag.
        helper.findView(R.id.tv_book_hotel).setVisibility(isScenic?View.VISIBLE:View.GONE);
        ImageUtils.displayImageDetail(helper.findView(R.id.iv_head), item.getCover_photo());
        helper.<TextView>findView(R.id.tv_title).setText(item.getHotel_name());
        helper.<TextView>findView(R.id.tv_address).setText(item.getHotel_addr());

        ((RatingBar) helper.findView(R.id.rgb_hotel)).setStar(item.getHotel_level());

        helper.<TextView>findView(R.id.tv_comment_num).setText(item.getComment_amount() + "条点评");
        helper.<TextView>findView(R.id.tv_grade).setText(item.getAppraise() + "");

        // The bottom price is truncated to an int and wrapped between a leading "¥" and one
        // trailing character. For example, 128.6 gives "¥128" plus that character, 5 characters in
        // total.
        String priceText = "¥" + (int) item.getBottom_price() + "起";
        // Three positions are passed with the text, all derived from the digits: the index just
        // past the digits, the index of the last character and the full length. For "¥128" plus
        // one character these are 4, 4 and 5.
        SpannableStringBuilder priceSsb = SpannableStringUtils.changTextSizeColor(priceText, SysUtils.dp2px(18), "#797B7D", Typeface.BOLD, ((int) item.getBottom_price() + "").length() + 1, priceText.length() - 1, priceText.length());
        helper.<TextView>findView(R.id.tv_discount).setText(priceSsb);
        helper.<TextView>findView(R.id.tv_price).setText("¥" + (int) item.getConsum());

        // The strike-through bit is ORed into the current paint flags so the other flags are kept.
        // It is applied on every bind, so this price is always struck through.
        helper.<TextView>findView(R.id.tv_price).setPaintFlags(helper.<TextView>findView(R.id.tv_price).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // This call places the icon on the left edge whatever the layout direction. A zero is_auth
        // clears it.
        if (item.getIs_auth() == 0) {
            helper.<TextView>findView(R.id.tv_grade).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            helper.<TextView>findView(R.id.tv_grade).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_attractions_level, 0, 0, 0);
        }
        // With no tags the FlowLayout is cleared, so a reused row does not show the previous
        // hotel's labels.
        if (item.getTags() != null && item.getTags().size() > 0) {
            initLab(helper.findView(R.id.fl_hotel_lab), item.getTags());
        } else {
            helper.<FlowLayout>findView(R.id.fl_hotel_lab).removeAllViews();
        }
        // The listener is rebound per row to capture this hotel. It is also attached when the
        // button is hidden, and it sends nothing while no callback is assigned.
        helper.findView(R.id.tv_book_hotel).setOnClickListener(v->{
            if(bookHotelClick!=null){
                bookHotelClick.onBookHotel(item.getHotel_id());
            }
        });

    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }


    /**
     * Public, null by default, and read only when the button is pressed.
     */
    public BookHotelClick bookHotelClick;

    public interface BookHotelClick {
        void onBookHotel(int hotel_id);
    }

    /**
     * Clears the layout, then adds one label per tag that has a non-empty name. Tags without a
     * name add nothing, so an all-blank list leaves the row empty.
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
                // Mutating first keeps this label's stroke and fill from changing other views that
                // use the same background resource. The resource must be a shape drawable for the
                // cast to work.
                GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();

                // A non-empty tag_color is used for both the border and the text, and it must be a
                // string Color.parseColor accepts, otherwise an IllegalArgumentException is
                // thrown. An empty colour uses black text with a certify_line border.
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

                // Wrap-content labels with 7dp right and 3dp bottom margins, which set the gap
                // between neighbouring labels.
                final ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = SysUtils.dp2px(7);
                params.bottomMargin = SysUtils.dp2px(3);

                textView.setLayoutParams(params);
                flowLayout.addView(textView);
            }
        }
    }
}
