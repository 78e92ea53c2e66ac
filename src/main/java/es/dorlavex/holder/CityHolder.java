/*
 * Looks up the name text and the row layout of one city item once and tags the row view with this
 * holder so it can be recovered from the view.
 */
package es.dorlavex.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;

public class CityHolder extends RecyclerView.ViewHolder{
    public TextView tv_city_name;
    public LinearLayout ll_city_item;

    public CityHolder(@NonNull View itemView) {
        super(itemView);
        tv_city_name = itemView.findViewById(R.id.tv_city_name);
        ll_city_item = itemView.findViewById(R.id.ll_city_item);
        itemView.setTag(this);
    }
}
