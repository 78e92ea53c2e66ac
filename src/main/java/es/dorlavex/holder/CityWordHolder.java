/*
 * Holds the single text view of a city word row and sets the holder as the row view's tag.
 */
package es.dorlavex.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;

public class CityWordHolder extends RecyclerView.ViewHolder{
    public TextView tv_city_word;
    public CityWordHolder(@NonNull View itemView) {
        super(itemView);
        tv_city_word = itemView.findViewById(R.id.tv_city_word);
        itemView.setTag(this);
    }
}
