/*
 * Shows scenic sort options as a single-choice list, with a check mark on the row whose sortType
 * equals the stored sortId. Tapping a different row stores its sortType, redraws all rows, then
 * passes the option to the SortTypeChangeListener.
 */
package es.dorlavex.adapter.searchdeatail;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.searchdetail.SearchDetailScenicBean;

public class SearchLocationSortAdapter extends BaseQuickAdapter<SearchDetailScenicBean.SortDTO, BaseViewHolder> {
    private SortTypeChangeListener sortTypeChangeListener;

    /**
     * Holds a sortType value, not an index; -1 leaves every row unchecked until it is set.
     */
    private int sortId = -1;

    public SearchLocationSortAdapter(SortTypeChangeListener sortTypeChangeListener) {
        super(R.layout.item_search_scenic_sort_item);
        this.sortTypeChangeListener = sortTypeChangeListener;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchDetailScenicBean.SortDTO item) {
        holder.setText(R.id.tv_sort_type, item.getSortName());
        int position = getItemPosition(item);
        if (item.getSortType() == sortId) {
            holder.setVisible(R.id.iv_checked, true);
        } else {
            holder.setVisible(R.id.iv_checked, false);
        }
        holder.itemView.setOnClickListener(v -> {
            // A tap on the checked row returns early, so the listener is not called again for the
            // same choice.
            if (item.getSortType() == sortId) return;
            sortId = item.getSortType();
            ((Activity) getContext()).runOnUiThread(this::notifyDataSetChanged);
            sortTypeChangeListener.onSortChangeListener(item);
        });
    }

    /**
     * Stores the value only; rows already drawn change only when they are bound again.
     */
    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public interface SortTypeChangeListener {
        void onSortChangeListener(SearchDetailScenicBean.SortDTO type);
    }
}
