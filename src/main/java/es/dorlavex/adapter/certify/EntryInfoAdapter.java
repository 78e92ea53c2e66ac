/*
 * Shows each ProtocolBean as a row whose tv_text_name text is the bean's news name. A tap anywhere
 * on the row goes to the listener given at construction, with that row's bean.
 */
package es.dorlavex.adapter.certify;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.cerify.ProtocolBean;

import java.util.List;

public class EntryInfoAdapter extends BaseQuickAdapter<ProtocolBean, BaseViewHolder> {
    private OnEntryInfoAdapterClickListener onEntryInfoAdapterClickListener;

    public EntryInfoAdapter(int layoutResId, List<ProtocolBean> data,OnEntryInfoAdapterClickListener onEntryInfoAdapterClickListener) {
        super(layoutResId, data);
        this.onEntryInfoAdapterClickListener = onEntryInfoAdapterClickListener;

    }

    /**
     * The base adapter calls this for each bound row. The click listener is set again on every
     * bind, so a recycled row reports the bean it now shows.
     */
    @Override
    protected void convert(BaseViewHolder helper,ProtocolBean t)
    {
        TextView tvName = helper.itemView.findViewById(R.id.tv_text_name);
        tvName.setText(t.getNews_name());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEntryInfoAdapterClickListener.entryInfoAdapterClickListener(t);
            }
        });
    }

    public interface OnEntryInfoAdapterClickListener{
        void entryInfoAdapterClickListener(ProtocolBean protocolBean);
    }
}
