/*
 * Lists scenic spots from a search, each with its name, address and distance in metres. The
 * divider is hidden on the last row. A tap on a row forwards its bean to the listener given at
 * construction, and LoadMoreModule's default implementation supplies paging.
 */
package es.dorlavex.adapter.postvideo;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.ScenicDetailBean;

public class SearchScenicItemAdapter extends BaseQuickAdapter<ScenicDetailBean, BaseViewHolder> implements LoadMoreModule {
    private SearchScenicItemAdapterListener listener;

    private LatLng myLocation;

    public SearchScenicItemAdapter(SearchScenicItemAdapterListener listener) {
        super(R.layout.item_post_video_search_scenic_item);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ScenicDetailBean bean) {
        holder.setText(R.id.tv_scenic_name, bean.getScenicName());
        holder.setText(R.id.tv_scenic_detail, bean.getAddress());
        // The distance is shown as given with "m" appended; for example, 350 shows as "350m".
        holder.setText(R.id.tv_distance, bean.getDistanceCenter() + "m");
        // Compares the item's index with the last index of the data list; with 5 items, only index
        // 4 hides v_line.
        if (getItemPosition(bean) == getData().size() - 1) {
            holder.setVisible(R.id.v_line, false);
        } else {
            holder.setVisible(R.id.v_line, true);
        }

        holder.itemView.setOnClickListener(view -> listener.onClickItem(bean));
    }


    public interface SearchScenicItemAdapterListener {
        void onClickItem(ScenicDetailBean bean);
    }

}
