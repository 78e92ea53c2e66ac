/*
 * Shows scenic-spot tags with one selected tag, tracked by index and starting at the first item.
 * The first bind of the selected row reports it to the listener once, and each later tap moves the
 * selection and reports the new spot. setSelectedData puts a given spot at the front and selects
 * it.
 */
package es.dorlavex.adapter.postvideo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.ScenicBaseBean;

public class RecommendScenicAdapter extends BaseQuickAdapter<ScenicBaseBean, BaseViewHolder> {
    private RecommendScenicAdapterListener listener;

    /**
     * Index of the selected spot in the data list.
     */
    private int selectedPosition = 0;

    /**
     * Cleared once the initial selection has been reported; it is not reset by setSelectedData.
     */
    private boolean isFirstLoad = true;

    public RecommendScenicAdapter(RecommendScenicAdapterListener listener) {
        super(R.layout.item_post_video_recommend_scenic_tag);
        this.listener = listener;
        isFirstLoad = true;
    }

    @Override
    protected void convert(BaseViewHolder holder, ScenicBaseBean bean) {
        holder.setText(R.id.tv, bean.getScenicName());
        int position = getItemPosition(bean);
        if (selectedPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        // Reports the selected spot during its first bind only, then clears the flag so that
        // rebinds do not report it again.
        if (isFirstLoad) {
            if (listener != null) {
                if (position == selectedPosition) {
                    listener.onClickItem(bean);
                    isFirstLoad = false;
                }
            }
        }

        // Same tap rule as RecommendCategoryAdapter: tapping the selected row returns early,
        // otherwise the old and new rows are rebound and the listener gets the bean.
        holder.itemView.setOnClickListener(view -> {
            if (selectedPosition == position) {
                return;
            }
            int old = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(old);
            notifyItemChanged(selectedPosition);
            if (listener != null) {
                listener.onClickItem(bean);
            }
        });
    }

    /**
     * Inserts the spot at index 0, shifting every existing item down by one, and selects it. The
     * full rebind refreshes each row's selected state and the positions its click handler
     * captured. For example, if index 2 was selected before, that item moves to 3 and shows as
     * unselected.
     */
    public void setSelectedData(ScenicBaseBean bean) {
        addData(0,bean);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public interface RecommendScenicAdapterListener {
        void onClickItem(ScenicBaseBean bean);
    }


}
