/*
 * Shows hotel sort options as a single-choice list, with a check mark on the option whose sort id
 * matches the adapter's sortId. Tapping another option stores its id, redraws every row so the
 * mark moves, then reports the chosen option to the SortTypeChangeListener.
 */
package es.dorlavex.adapter.searchdeatail;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.searchdetail.SearchDetailHotelBean;

public class SearchHotelSortAdapter extends BaseQuickAdapter<SearchDetailHotelBean.FilterDTO.SortTypeDTO, BaseViewHolder> {
    private SortTypeChangeListener sortTypeChangeListener;

    /**
     * -1 leaves every option unchecked until setSortId or a tap sets one.
     */
    private int sortId = -1;

    public SearchHotelSortAdapter(SortTypeChangeListener sortTypeChangeListener) {
        super(R.layout.item_search_scenic_sort_item);
        this.sortTypeChangeListener = sortTypeChangeListener;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchDetailHotelBean.FilterDTO.SortTypeDTO item) {
        holder.setText(R.id.tv_sort_type, item.getSortName());
        int position = getItemPosition(item);
        if (item.getSortId() == sortId) {
            holder.setVisible(R.id.iv_checked, true);
        } else {
            holder.setVisible(R.id.iv_checked, false);
        }
        holder.itemView.setOnClickListener(v -> {
            // Tapping the option that is already checked does nothing, so the listener only fires
            // on a real change.
            if (item.getSortId() == sortId) return;
            sortId = item.getSortId();
            ((Activity) getContext()).runOnUiThread(this::notifyDataSetChanged);
            sortTypeChangeListener.onSortChangeListener(item);
        });
    }

    /**
     * Only stores the id; rows already bound keep their mark until they are next bound.
     */
    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public interface SortTypeChangeListener {
        void onSortChangeListener(SearchDetailHotelBean.FilterDTO.SortTypeDTO type);
    }
}
