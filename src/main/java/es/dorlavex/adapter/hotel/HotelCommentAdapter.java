/*
 * Renders hotel reviews. Each row shows a circular avatar, the reviewer's name, the text, the
 * overall score as a number and as stars, the spend per person, a relative post time and a
 * three-column grid of attached pictures. The activity passed in is kept so each row can build its
 * picture grid's adapter and layout manager.
 */
package es.dorlavex.adapter.hotel;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.DynamicPicAdapter;
import es.dorlavex.bean.hotel.HotelCommentBean;
import es.dorlavex.utils.TimeUtils;
import es.dorlavex.utils.common.AppUtils;
import es.dorlavex.widget.common.RatingBar;

import java.util.List;

import org.xutils.x;

public class HotelCommentAdapter extends BaseQuickAdapter<HotelCommentBean, BaseViewHolder> {


    /**
     * Used as the context for each row's picture adapter and grid layout manager.
     */
    private Activity context;

    public HotelCommentAdapter(int layoutResId, List<HotelCommentBean> data, Activity context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelCommentBean item) {
        // Only the row at the last index of the data list hides its divider.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            ((LinearLayout) helper.itemView.findViewById(R.id.ll_comment_bottom_line)).setVisibility(View.GONE);
        }
        x.image().bind((ImageView) helper.itemView.findViewById(R.id.iv_user_photo), item.getUserPhoto(), AppUtils.optionsCircle);
        ((TextView) helper.itemView.findViewById(R.id.tv_user_name)).setText(item.getUserName());
        ((TextView) helper.itemView.findViewById(R.id.tv_content)).setText(item.getContent());
        ((TextView) helper.itemView.findViewById(R.id.tv_score)).setText(item.getComprehensive() + "");
        ((TextView) helper.itemView.findViewById(R.id.tv_consume)).setText("￥" + item.getConsum() + "/人");
        ((TextView) helper.findView(R.id.tv_date)).setText(TimeUtils.getTimeAgo(item.getCreateT()));
        ((RatingBar) helper.itemView.findViewById(R.id.m_ratingBar)).setStar(item.getComprehensive());

        // Each bind builds a fresh picture adapter and a 3-column grid for this review's images.
        DynamicPicAdapter adapter = new DynamicPicAdapter(context, item.getImages());
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        ((RecyclerView) helper.findView(R.id.rv_comment_pic)).setLayoutManager(manager);
        ((RecyclerView) helper.findView(R.id.rv_comment_pic)).setAdapter(adapter);
    }
}
