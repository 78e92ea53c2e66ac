/*
 * Shows each FilterBean as a thumbnail and name in a filter strip, and lets the user pick one of
 * them while the adapter is enabled. A click marks the tapped item selected and clears the item
 * recorded in lastSelectedPosition. It repaints both rows and sends the filter name through the
 * emitter that updateFilterSetting creates. Disabling clears the recorded selection and sends an
 * empty string. Names are delivered only after the observable from updateFilterSetting has been
 * subscribed.
 */
package es.dorlavex.widget.videorecord.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.widget.videorecord.FilterBean;

import io.reactivex.Emitter;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FilterAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {
    public final static String TAG = "FilterAdapter";

    public FilterAdapter() {
        super(R.layout.item_post_video_filter_item);
    }

    public FilterAdapter(List<FilterBean> data) {
        super(R.layout.item_post_video_filter_item, data);
    }

    /**
     * Gates both the text coloring and the click handling; it starts false, so every row renders
     * in the disabled color until setEnable(true).
     */
    private boolean isEnable = false;

     /**
      * Index of the selected row, or -1 for none. It is recorded only in convert, so after a click
      * it takes the new value when notifyItemChanged(position) rebinds the tapped row.
      */
     private int lastSelectedPosition = -1;


    @Override
    protected void convert(BaseViewHolder holder, FilterBean item) {
        holder.setText(R.id.tv, item.getName());
        ImageUtils.displayRadiusImage((ImageView) holder.getView(R.id.iv), "file:///android_asset/" + item.getAssetFilePath(), 2);
        holder.setEnabled(R.id.iv, item.isSelected());
        // The position is captured at bind time; the click lambda compares it with
        // lastSelectedPosition and repaints it.
        final int position = getItemPosition(item);
        if (!isEnable) {
            holder.setTextColor(R.id.tv, getContext().getResources().getColor(R.color.post_video_color_status_disable));
        } else {
            if (item.isSelected()) {
                lastSelectedPosition = position;
                holder.setTextColor(R.id.tv, getContext().getResources().getColor(R.color.post_video_color_status_selected));
            } else {
                holder.setTextColor(R.id.tv, getContext().getResources().getColor(R.color.post_video_color_status_normal));
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (isEnable) {
                // Tapping the row that is already selected does nothing, so the same name is not
                // emitted twice in a row.
                if (lastSelectedPosition == position) return;
                item.setSelected(true);
                // The bounds check skips clearing when the recorded index no longer fits the
                // current list, for example -1 or an index past the end after the data shrank.
                if (lastSelectedPosition >= 0 && lastSelectedPosition < getData().size()) {
                    getData().get(lastSelectedPosition).setSelected(false);
                    notifyItemChanged(lastSelectedPosition);
                }
                notifyItemChanged(position);
                // The emitter stays null until updateFilterSetting's observable is subscribed;
                // until then selections change the rows but no name is sent.
                if (filterUpdateEmitter != null) {
                    filterUpdateEmitter.onNext(item.getName());
                }
            }
        });
    }

    public void setEnable(boolean enable) {
        // Returning early when the state is unchanged avoids a full refresh and a repeated
        // empty-string emission.
        if (isEnable == enable) return;
        isEnable = enable;
        if (!isEnable) {
            if (getData() != null && getData().size() > 0) {
                if (lastSelectedPosition >= 0 && lastSelectedPosition < getData().size()) {
                    getData().get(lastSelectedPosition).setSelected(false);
                    lastSelectedPosition = -1;
                    if (filterUpdateEmitter != null) {
                        filterUpdateEmitter.onNext("");
                    }
                }
            }
        }
        // A full refresh recolors every row, because the enable state changes the text color of
        // all items, not only the selected one.
        notifyDataSetChanged();

    }

    /**
     * Assigned from the create callback when the observable is subscribed; each new subscription
     * replaces the previous emitter.
     */
    private Emitter<String> filterUpdateEmitter;

    public Observable<String> updateFilterSetting() {
        // throttleLast passes on only the latest name within each 300 ms window; for example, taps
        // on two filters 100 ms apart deliver only the second name.
        return Observable.<String>create(emitter -> {
             filterUpdateEmitter = emitter;
        })
                .throttleLast(300, TimeUnit.MILLISECONDS);
    }
}
