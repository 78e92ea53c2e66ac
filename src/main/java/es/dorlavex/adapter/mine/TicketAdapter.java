/*
 * Shows one item_scenic_ticket row per string in likeList. BaseRVAdapter drives the list through
 * createVH and itemCount. onBindViewHolder casts the holder to RLViewHolder only when
 * getItemViewType returns 100003.
 */
package es.dorlavex.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.base.BaseRVAdapter;

import java.util.List;

public class TicketAdapter extends BaseRVAdapter {
    private Context context;
    private List<String> likeList;

    public TicketAdapter(Context context, List<String> likeList) {
        super(context);
        this.context = context;
        this.likeList = likeList;
    }


    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the view itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_scenic_ticket, parent, false);
        return new RLViewHolder(view);
    }

    @Override
    public int itemCount() {
        // Both branches return the list size, so an empty list gives zero rows.
        return likeList.size() == 0 ? 0 : likeList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 100003) {
            final RLViewHolder rlViewHolder = (RLViewHolder) holder;
        }

    }


    class RLViewHolder extends RecyclerView.ViewHolder {

        public RLViewHolder(View itemView) {
            super(itemView);
        }
    }

}
