/*
 * Lists plain strings in rows of a layout chosen by the caller and reports a row tap to the
 * listener given in the constructor. The constructor records the list size so convert can hide the
 * ll_line divider on the last row.
 */
package es.dorlavex.adapter.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;

import java.util.List;

public class MyProtectedAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int count = 0;

    public MyProtectedAdapter(int layoutResId, @NonNull List<String> data, MyProtectedAdapterClickListener myProtectedAdapterClickListener) {
        super(layoutResId, data);
        this.myProtectedAdapterClickListener = myProtectedAdapterClickListener;
        // Captured once from the constructor's list, and convert compares positions against it;
        // with 4 strings, only position 3 hides its line.
        count = data.size();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, final String s) {
        // INVISIBLE rather than GONE keeps the divider's space, so the last row's height matches
        // the others.
        if (baseViewHolder.getAdapterPosition() == count - 1) {
            LinearLayout line = baseViewHolder.itemView.findViewById(R.id.ll_line);
            line.setVisibility(View.INVISIBLE);
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's string, captured when the row was bound, to the listener.
                myProtectedAdapterClickListener.myProtectedAdapterClick(s);
            }
        });
    }


    public interface MyProtectedAdapterClickListener {

        public void myProtectedAdapterClick(String s);
    }

    private MyProtectedAdapterClickListener myProtectedAdapterClickListener;


}
