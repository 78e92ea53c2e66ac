/*
 * Binds guide entries to recommendation rows with the same layout and steps as the driver list.
 * That covers the avatar, a name cut to 10 characters, rating with an optional level icon,
 * description tag, price, hot badge and a booking button. Taps on the button go to the public
 * bookGuideClick callback, assigned by the host and read at tap time. Paging comes from the
 * library load-more module.
 */
package es.dorlavex.adapter.spots;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.GuideBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ValueOf;

public class SpotGuideAdapter extends BaseQuickAdapter<GuideBean, BaseViewHolder> implements LoadMoreModule {
    public SpotGuideAdapter() {
        super(R.layout.item_guide_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuideBean item) {

        ImageUtils.displayCircleImage(helper.findView(R.id.iv_head), item.getGuide_photo());
        // A 12-character name becomes its first 10 characters plus "...". A null or empty name
        // skips the length check and is set as is.
        if (!TextUtils.isEmpty(item.getGuide_name()) && item.getGuide_name().length() > 10) {
            helper.<TextView>findView(R.id.tv_name).setText(item.getGuide_name().substring(0, 10) + "...");
        } else {
            helper.<TextView>findView(R.id.tv_name).setText(item.getGuide_name());
        }
        helper.<TextView>findView(R.id.tv_grade).setText(item.getAppraise() + "");
        // Only an is_auth of exactly 0 clears the icon. Every other value shows it, and both
        // branches run so a reused row is reset.
        if (item.getIs_auth() == 0) {
            helper.<TextView>findView(R.id.tv_grade).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            helper.<TextView>findView(R.id.tv_grade).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_attractions_level, 0, 0, 0);
        }
        String guide_description = item.getGuide_description();
        // Hides the tag when there is no description and shows it otherwise, because the row view
        // is reused.
        if (TextUtils.isEmpty(guide_description)) {
            helper.findView(R.id.tv_tag).setVisibility(View.GONE);
        } else {
            helper.findView(R.id.tv_tag).setVisibility(View.VISIBLE);
            if (guide_description.length() > 10) {
                guide_description = guide_description.substring(0, 10) + "...";
            }
            helper.<TextView>findView(R.id.tv_tag).setText(guide_description);
        }

        helper.<TextView>findView(R.id.tv_price).setText("¥" + ValueOf.toInt(Double.valueOf(item.getConsum())));
        // Only an is_hot of 1 shows the badge. Any other value, including 2, hides it.
        helper.findView(R.id.tv_hot).setVisibility(item.getIs_hot() == 1 ? View.VISIBLE : View.GONE);
        // The listener is rebound per row so it holds the guide shown now, and it sends that
        // guide's id. A missing callback turns the tap into a no-op.
        helper.findView(R.id.tv_schedule).setOnClickListener(v -> {
            if (bookGuideClick != null) {
                bookGuideClick.bookGuide(item.getGuide_id());
            }
        });
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    /**
     * Public, with no setter, and null by default. The host must assign it for booking to work.
     */
    public bookGuideClick bookGuideClick;

    public interface bookGuideClick {
        void bookGuide(int userId);
    }
}
