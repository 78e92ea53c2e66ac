/*
 * Binds driver entries to recommendation rows, filling the round avatar, a shortened name, the
 * rating, an optional description tag, price and hot badge, and wiring each row's booking button.
 * A tap is passed on through the public bookDriverClick callback, which the host screen assigns
 * and which is read only when the button is pressed. Paging comes from the library load-more
 * module that addLoadMoreModule returns.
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
import es.dorlavex.bean.scenic.DriverBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ValueOf;

public class SpotDriverAdapter extends BaseQuickAdapter<DriverBean, BaseViewHolder> implements LoadMoreModule {
    public SpotDriverAdapter() {
        super(R.layout.item_guide_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, DriverBean item) {
        ImageUtils.displayCircleImage(helper.findView(R.id.iv_head), item.getDriver_photo());
        // A name longer than 10 characters keeps its first 10 and gains "...", so a 14-character
        // name shows 10 characters plus the ellipsis. A null or short name goes through unchanged.
        if (!TextUtils.isEmpty(item.getDriver_name()) && item.getDriver_name().length() > 10) {
            helper.<TextView>findView(R.id.tv_name).setText(item.getDriver_name().substring(0, 10) + "...");
        } else {
            helper.<TextView>findView(R.id.tv_name).setText(item.getDriver_name());
        }
        helper.<TextView>findView(R.id.tv_grade).setText(item.getAppraise() + "");
        // Any nonzero is_auth draws the level icon at the start of the grade text. Zero clears it,
        // so a reused row never keeps the previous driver's icon.
        if (item.getIs_auth() == 0) {
            helper.<TextView>findView(R.id.tv_grade).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            helper.<TextView>findView(R.id.tv_grade).setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_attractions_level, 0, 0, 0);
        }
        String drivder_description = item.getDriver_description();
        // An empty description hides the tag, and the other branch sets it back to visible,
        // so a recycled row does not stay hidden.
        if (TextUtils.isEmpty(drivder_description)) {
            helper.findView(R.id.tv_tag).setVisibility(View.GONE);
        } else {
            helper.findView(R.id.tv_tag).setVisibility(View.VISIBLE);
            if (drivder_description.length() > 10) {
                drivder_description = drivder_description.substring(0, 10) + "...";
            }
            helper.<TextView>findView(R.id.tv_tag).setText(drivder_description);
        }

        helper.<TextView>findView(R.id.tv_price).setText("¥" + ValueOf.toInt(Double.valueOf(item.getConsum())));
        helper.findView(R.id.tv_hot).setVisibility(item.getIs_hot() == 1 ? View.VISIBLE : View.GONE);
        // The listener is set again on each bind so it captures this row's item. Otherwise a
        // recycled view would book the driver it showed before. With no callback assigned, the tap
        // does nothing.
        helper.findView(R.id.tv_schedule).setOnClickListener(v -> {
            if (bookDriverClick != null) {
                bookDriverClick.bookDriver(item.getDriver_id());
            }
        });
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    /**
     * Null until the host assigns it, and a null value drops taps, so assign it before the list is
     * shown.
     */
    public BookDriverClick bookDriverClick;

    public interface BookDriverClick {
        void bookDriver(int driver_id);
    }
}
