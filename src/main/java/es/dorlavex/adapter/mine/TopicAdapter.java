/*
 * Shows selectable topics from a TopicBean list as item_publish_topic cards, tinting each card by
 * the bean's selection flag. The list is held by reference and exposed through getTopicList and
 * setTopicList, so callers can change isSelect on a bean or swap the whole list. The adapter must
 * then be notified so the cards rebind.
 */
package es.dorlavex.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.bean.mine.TopicBean;

import java.util.List;

public class TopicAdapter extends BaseRVAdapter {

    private Context context;
    private List<TopicBean> topicList;

    public TopicAdapter(Context context, List<TopicBean> topicList) {
        super(context);
        this.topicList = topicList;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_topic, parent, false);
        return new RLViewHolder(view);
    }

    @Override
    public int itemCount() {
        // Equivalent to topicList.size(); an empty list yields no cards.
        return topicList.size() == 0 ? 0 : topicList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RLViewHolder rlViewHolder = (RLViewHolder) holder;
        rlViewHolder.tvTitle.setText(topicList.get(position).getTopicName());
        // Unselected cards get colorWhite and selected cards get topicText. Both branches set the
        // color so a recycled card never keeps the previous topic's highlight.
        if (!topicList.get(position).isSelect()) {
            rlViewHolder.clRoot.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            rlViewHolder.clRoot.setCardBackgroundColor(context.getResources().getColor(R.color.topicText));
        }
    }


    /**
     * Looks up the title and card views once per holder, so binding does not repeat findViewById.
     */
    class RLViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        CardView clRoot;

        public RLViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            clRoot = itemView.findViewById(R.id.cl_root);
        }
    }

    public List<TopicBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicBean> topicList) {
        // Replaces the reference only; callers must notify the adapter for the new list to appear.
        this.topicList = topicList;
    }
}
