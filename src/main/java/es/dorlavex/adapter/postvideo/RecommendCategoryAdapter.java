/*
 * Shows category tags with one selected tag, tracked by its index in selectedPosition and starting
 * at the first item. The first time the selected row is bound, the listener is told about it, so
 * the host can load the default category without a tap. Later taps move the selection, rebind the
 * old and new rows so their selected state updates, and report the new category.
 */
package es.dorlavex.adapter.postvideo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.home.CategoryBean;

public class RecommendCategoryAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {
    private RecommendCategoryAdapterListener listener;

    /**
     * Index of the selected tag in the data list.
     */
    private int selectedPosition = 0;

    /**
     * Stays true until the listener has been told about the initial selection; it also stays true
     * while no listener is set.
     */
    private boolean isFirstLoad = true;

    public RecommendCategoryAdapter(RecommendCategoryAdapterListener listener) {
        super(R.layout.item_post_video_recommend_category_tag);
        this.listener = listener;
        isFirstLoad = true;
    }

    /**
     * Sets no listener, so neither the initial report nor tap callbacks happen with this
     * constructor.
     */
    public RecommendCategoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryBean bean) {
        holder.setText(R.id.tv, bean.getCate_name());
        int position = getItemPosition(bean);
        if (selectedPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        // Fires during binding, only for the row at selectedPosition. The flag is then cleared so
        // that rebinding that row does not report it again.
        if (isFirstLoad) {
            if (listener != null) {
                if (position == selectedPosition) {
                    listener.onClickItem(bean);
                    isFirstLoad = false;
                }
            }
        }

        // The position is captured at bind time. Tapping the tag that is already selected returns
        // early. Otherwise, for example with 0 selected and a tap on 3: selectedPosition becomes
        // 3, rows 0 and 3 are rebound, and the listener gets the bean.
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

    public interface RecommendCategoryAdapterListener {
        void onClickItem(CategoryBean bean);
    }


}
