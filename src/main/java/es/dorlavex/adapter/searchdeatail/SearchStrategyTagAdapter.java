/*
 * Shows strategy topic tags as a single-choice row of text views whose selected state follows
 * checkedId. While checkedId is 0, the first row is shown as selected by default. Tapping a
 * different tag stores its topic id, redraws all rows and passes the id to the listener.
 */
package es.dorlavex.adapter.searchdeatail;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.searchdetail.SearchDetailStrategyBean;

public class SearchStrategyTagAdapter extends BaseQuickAdapter<SearchDetailStrategyBean.TagsDTO, BaseViewHolder> {

    private SearchStrategyTagCheckedListener listener;

    //选中的话题id
    private int checkedId = 0;

    public SearchStrategyTagAdapter(SearchStrategyTagCheckedListener listener) {
        super(R.layout.item_search_strategy_tag_item);
        this.listener = listener;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchDetailStrategyBean.TagsDTO bean) {
        int position = getItemPosition(bean);
        // The item layout's root must itself be a TextView, since itemView is cast to one.
        TextView tvView = (TextView) holder.itemView;
        tvView.setText(bean.getTopicsName());
        // For example, checkedId 0 selects position 0 even if that row's topicsId is 7. After a
        // tap on it, checkedId becomes 7 and the plain id comparison below takes over.
        if (checkedId == 0 && position == 0) {
            tvView.setSelected(true);
        } else {
            tvView.setSelected(bean.getTopicsId() == checkedId);
        }
        tvView.setOnClickListener(v -> {
            // A tap on the tag already checked returns before any redraw or listener call.
            if (bean.getTopicsId() == checkedId) return;
            checkedId = bean.getTopicsId();
            ((Activity) getContext()).runOnUiThread(this::notifyDataSetChanged);
            listener.onItemChecked(bean.getTopicsId());
        });
    }

    public void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
    }

    public interface SearchStrategyTagCheckedListener {
        void onItemChecked(int tagId);
    }
}
