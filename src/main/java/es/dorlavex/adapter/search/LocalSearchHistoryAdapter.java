/*
 * Lists past search terms as text rows. Tapping the text hands that term's content string, not the
 * bean, to the listener from the constructor.
 */
package es.dorlavex.adapter.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.search.LocalSearchBean;

public class LocalSearchHistoryAdapter extends BaseQuickAdapter<LocalSearchBean, BaseViewHolder> {

    private ClickHistoryItemListener listener;

    public LocalSearchHistoryAdapter(ClickHistoryItemListener listener) {
        super(R.layout.item_local_history_search_item);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalSearchBean item) {
        helper.setText(R.id.tv_content, item.getContent());
        // Only the text view gets the listener, so taps elsewhere in the row do nothing. The
        // listener is called with no null check.
        helper.getView(R.id.tv_content).setOnClickListener(view -> listener.onClickHistoryItme(item.getContent()));
    }

    /**
     * Receives the content string of the tapped history entry.
     */
    public interface ClickHistoryItemListener {
        void onClickHistoryItme(String msg);
    }
}
