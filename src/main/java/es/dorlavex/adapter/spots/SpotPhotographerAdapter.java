/*
 * Binds photographer entries to the shared recommendation row. Each row gets an avatar, a name cut
 * to 10 characters, rating, an optional description tag, price, hot badge and a booking button.
 * Unlike the guide and driver lists, no level icon is set on the grade text. Taps go to the public
 * bookCameramanClick callback, which the host assigns, and paging comes from the library load-more
 * module.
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
import es.dorlavex.bean.scenic.CameramanBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ValueOf;

public class SpotPhotographerAdapter extends BaseQuickAdapter<CameramanBean, BaseViewHolder> implements LoadMoreModule {
    public SpotPhotographerAdapter() {
        super(R.layout.item_guide_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, CameramanBean item) {

        ImageUtils.displayCircleImage(helper.findView(R.id.iv_head), item.getCameraman_photo());
        // A name over 10 characters shows its first 10 plus "..."; for 11 characters that is 10
        // plus the ellipsis. A null name reaches the else branch unchanged.
        if (!TextUtils.isEmpty(item.getCameraman_name()) && item.getCameraman_name().length() > 10) {
            helper.<TextView>findView(R.id.tv_name).setText(item.getCameraman_name().substring(0, 10) + "...");
        } else {
            helper.<TextView>findView(R.id.tv_name).setText(item.getCameraman_name());
        }
        helper.<TextView>findView(R.id.tv_grade).setText(item.getAppraise() + "");
        String cameraman_description = item.getCameraman_description();
        // An empty description hides the tag; a non-empty one shows it again on a reused row.
        if (TextUtils.isEmpty(cameraman_description)) {
            helper.findView(R.id.tv_tag).setVisibility(View.GONE);
        } else {
            helper.findView(R.id.tv_tag).setVisibility(View.VISIBLE);
            if (cameraman_description.length() > 10) {
                cameraman_description = cameraman_description.substring(0, 10) + "...";
            }
            helper.<TextView>findView(R.id.tv_tag).setText(cameraman_description);
        }

        helper.<TextView>findView(R.id.tv_price).setText("¥" + ValueOf.toInt(Double.valueOf(item.getConsum())));
        // The badge appears only when is_hot equals 1.
        helper.findView(R.id.tv_hot).setVisibility(item.getIs_hot() == 1 ? View.VISIBLE : View.GONE);

        // The listener is rebound on each bind so a recycled row books the photographer it shows
        // now, and it passes that photographer's id. Nothing happens when no callback is set.
        helper.findView(R.id.tv_schedule).setOnClickListener(v -> {
            if (bookCameramanClick != null) {
                bookCameramanClick.bookCameraman(item.getCameraman_id());
            }
        });
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    public BookCameramanClick bookCameramanClick;

    public interface BookCameramanClick {
        void bookCameraman(int userId);
    }
}
