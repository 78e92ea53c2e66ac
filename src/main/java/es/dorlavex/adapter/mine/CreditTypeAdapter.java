/*
 * Lists strings with a layout supplied by the caller, binds no text, and reports the tapped string
 * to a listener. At most five entries are shown.
 */
package es.dorlavex.adapter.mine;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CreditTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private OnCreditTypeAdapterClickListener onCreditTypeAdapterClickListener;

    public CreditTypeAdapter(int layoutResId, List<String> data, OnCreditTypeAdapterClickListener onCreditTypeAdapterClickListener) {
        super(layoutResId, data);
        this.onCreditTypeAdapterClickListener = onCreditTypeAdapterClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {

        // Captures the bound string, so the listener gets this row's value rather than a position.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCreditTypeAdapterClickListener.creditTypeAdapterClick(item);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Caps the count at five: eight strings give 5 rows and three give 3. Items past index 4
        // stay in the data but are never bound.
        return Math.min(super.getItemCount(), 5);
    }


    public interface OnCreditTypeAdapterClickListener {
        void creditTypeAdapterClick(String item);
    }
}
