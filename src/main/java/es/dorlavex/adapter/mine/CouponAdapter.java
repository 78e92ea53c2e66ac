/*
 * Inflates coupon rows from a fixed layout, one per string in the list given to the constructor.
 * The strings themselves are not bound into the views.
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

public class CouponAdapter extends BaseRVAdapter {
    private Context context;
    private List<String> likeList;

    public CouponAdapter(Context context, List<String> likeList) {
        super(context);
        this.context = context;
        this.likeList = likeList;
    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the RecyclerView can size the row from
        // the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_coupon, parent, false);
        return new RLViewHolder(view);
    }

    @Override
    public int itemCount() {
        // Both branches yield the list size, so an empty list gives 0 rows. A null list would
        // throw here.
        return likeList.size() == 0 ? 0 : likeList.size();
    }


    class RLViewHolder extends RecyclerView.ViewHolder {

        public RLViewHolder(View itemView) {
            super(itemView);

        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 100003) {
            RLViewHolder headViewHolder = (RLViewHolder) holder;

        }

    }


}
