/*
 * Caches the one name text view of a hot-city item and stores the holder as that item view's tag.
 */
package es.dorlavex.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;

public class HotCityHolder extends RecyclerView.ViewHolder{
    public TextView tvHotCityName;
    public HotCityHolder(@NonNull View itemView) {
        super(itemView);
        tvHotCityName = itemView.findViewById(R.id.tv_hot_city_name);
        itemView.setTag(this);
    }
}
