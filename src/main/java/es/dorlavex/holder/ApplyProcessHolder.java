/*
 * Caches the four views of one apply-process row, each looked up once by layout id, and stores
 * itself as the row view's tag so code holding only that view can reach them.
 */
package es.dorlavex.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;

public class ApplyProcessHolder extends RecyclerView.ViewHolder {
    public LinearLayout llApplyProcessLine;
    public TextView tvApplyText;
    public TextView tvApplySubmit;
    public ImageView ivApplySubmit;
    public ApplyProcessHolder(@NonNull View itemView) {
        super(itemView);
        // If an id is absent from the inflated layout, the field stays null and the failure shows
        // only when a caller uses it.
        llApplyProcessLine = itemView.findViewById(R.id.ll_apply_process_line);
        tvApplyText = itemView.findViewById(R.id.tv_apply_text);
        tvApplySubmit = itemView.findViewById(R.id.tv_apply_submit);
        ivApplySubmit = itemView.findViewById(R.id.iv_apply_submit);
        itemView.setTag(this);
    }
}
