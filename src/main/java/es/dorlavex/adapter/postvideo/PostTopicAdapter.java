/*
 * Lists topics as "# title" with the number of times each is quoted. A tapped topic's bean goes to
 * the listener given at construction; with a null listener, taps do nothing.
 */
package es.dorlavex.adapter.postvideo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.postvideo.VideoTopicBean;

public class PostTopicAdapter extends BaseQuickAdapter<VideoTopicBean, BaseViewHolder> {
    private PostTopicAdapterListener listener;

    private int selectedPosition = -1;

    public PostTopicAdapter(PostTopicAdapterListener listener) {
        super(R.layout.item_post_video_post_topic);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoTopicBean bean) {
        holder.setText(R.id.tv_topic_name, "# " + bean.getTitle());
        // The quote count comes before its label; for example, 25 shows as "25相同话题量".
        holder.setText(R.id.tv_topic_count, bean.getQuoteCount() + "相同话题量");
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickItem(bean);
            }
        });


    }

    public interface PostTopicAdapterListener {
        void onClickItem(VideoTopicBean bean);
    }


}
