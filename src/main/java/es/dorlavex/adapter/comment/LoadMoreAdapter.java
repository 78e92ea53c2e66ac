/*
 * Binds the footer row of a comment thread. It shows the bean's text with a down or up arrow at
 * its end and forwards a tap, together with the position, bean and row view, to an optional
 * onLoadMore listener.
 */
package es.dorlavex.adapter.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.bean.LoadMoreBean;

import me.drakeet.multitype.ItemViewBinder;

public final class LoadMoreAdapter extends ItemViewBinder<LoadMoreBean, LoadMoreAdapter.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final LoadMoreBean item) {
        TextView textView =  holder.itemView.findViewById(R.id.tv_more);
        textView.setText(item.getData());

        // isMore true puts the down arrow at the end of the text and false the up arrow; drawables
        // on the other three sides are cleared.
        if (item.isMore()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_down, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_up, 0);
        }
        holder.itemView.setOnClickListener(v -> {
            // The listener is optional; until onLoadMoreInterface is assigned, tapping the footer
            // does nothing.
            if (onLoadMoreInterface != null) {
                onLoadMoreInterface.onLoadMore(holder.getAdapterPosition(), item, holder.itemView);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_comment_footer, parent, false));
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public onLoadMore onLoadMoreInterface;

    public interface onLoadMore {
        void onLoadMore(int position, LoadMoreBean bean, View itemView);
    }

    public final onLoadMore getOnLoadMoreInterface() {
        return onLoadMoreInterface;
    }
}
