/*
 * Binds spot reviews to rows showing the reviewer's round photo, name, text, date, an overall star
 * rating with up to three named sub-scores, and a three-column grid of review images. The Activity
 * passed to the constructor is kept for the image grid's layout manager and picture adapter. The
 * load-more module lets the review list be paged.
 */
package es.dorlavex.adapter.spots;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.DynamicPicAdapter;
import es.dorlavex.bean.scenic.EvaluateBean;
import es.dorlavex.bean.scenic.SpotCommentBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.TimeUtils;
import es.dorlavex.utils.ValueOf;
import es.dorlavex.widget.common.RatingBar;

import java.util.List;

/**
 * 景点 点评
 */
public class SpotCommentAdapter extends BaseQuickAdapter<SpotCommentBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Used when building the image grid for each row, so the adapter has to be constructed with
     * the Activity that hosts the list.
     */
    private Activity context;

    public SpotCommentAdapter(Activity context) {
        super(R.layout.item_spot_review);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SpotCommentBean item) {
        ImageUtils.displayCircleImage(helper.findView(R.id.iv_head),item.getUser_photo());
        TextView tv_name = helper.findView(R.id.tv_name);
        tv_name.setText(item.getUser_name());
        TextView tv_content = helper.findView(R.id.tv_content);
        tv_content.setText(item.getContent());
        TextView tv_date = helper.findView(R.id.tv_date);
        tv_date.setText(TimeUtils.getYearTime(item.getCreate_t()));

        // Without an evaluate object the rating and grade views are cleared, so a recycled row
        // does not keep old values.
        EvaluateBean temp = item.getEvaluate();
        if(temp!=null){
            RatingBar ratingBar = helper.findView(R.id.ratingBar);
            // The overall score is converted to a float by ValueOf before it is set as the number
            // of stars.
            ratingBar.setStar(ValueOf.toFloat(temp.getAppraise_score()));
            String scoreStr = "";
            // Each present sub-score adds its name immediately followed by its star value. The
            // first two end with two tabs and the third ends with none, so only the second
            // sub-score present gives "name2star2\t\t".
            if (temp.getAppraise_1() != null) {
                scoreStr = scoreStr + temp.getAppraise_1().getName() + temp.getAppraise_1().getStar() + "\t\t";
            }
            if (temp.getAppraise_2() != null) {
                scoreStr = scoreStr + temp.getAppraise_2().getName() + temp.getAppraise_2().getStar() + "\t\t";
            }
            if (temp.getAppraise_3() != null) {
                scoreStr = scoreStr + temp.getAppraise_3().getName() + temp.getAppraise_3().getStar();
            }
            TextView tv_grade = helper.findView(R.id.tv_grade);
            tv_grade.setText(scoreStr);
        } else {
            RatingBar ratingBar = helper.findView(R.id.ratingBar);
            ratingBar.setStar(0f);
            TextView tv_grade = helper.findView(R.id.tv_grade);
            tv_grade.setText("");
        }

        List<String> imgList = item.getImages();
        // The image grid is only bound when images exist; otherwise a recycled row has its
        // previous adapter removed.
        if (imgList!=null&&imgList.size()>0){
            RecyclerView rv_book = helper.findView(R.id.rv_review);
            // A new three-column layout manager and picture adapter are created on every bind, so
            // a row never reuses the previous review's images.
            rv_book.setLayoutManager(new GridLayoutManager(context, 3));
            DynamicPicAdapter picAdapter = new DynamicPicAdapter(context, imgList);
            rv_book.setAdapter(picAdapter);
        } else {
            RecyclerView rv_book = helper.findView(R.id.rv_review);
            rv_book.setAdapter(null);
        }
    }

    /**
     * Gives the adapter a default load-more module so that further pages of reviews can be
     * requested.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
