/*
 * Caches the two text views of one city picker row, tv_word and tv_name, and tags the row view
 * with the holder for later lookup.
 */
package es.dorlavex.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;

public class CityPickerHolder extends RecyclerView.ViewHolder {
    public TextView tvWord;
    public TextView tvName;
    public CityPickerHolder(@NonNull View itemView) {
        super(itemView);
        tvWord =  itemView.findViewById(R.id.tv_word);
        tvName =  itemView.findViewById(R.id.tv_name);
        itemView.setTag(this);
    }
}
