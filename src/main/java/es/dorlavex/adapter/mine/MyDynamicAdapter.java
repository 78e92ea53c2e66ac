/*
 * Binds each shared post (ShareMsgBean.ListBean) into an item_my_list row of a list that can load
 * more pages through BaseLoadMoreModule. convert fills in the author, text, relative time and
 * counters, then uses the message type to choose the media view: none, a three-column image grid,
 * or a video cover. Comment and like taps go to the public listener fields, which the owning
 * screen sets. Avatar and video taps open activities directly through the Activity passed to the
 * constructor.
 */
package es.dorlavex.adapter.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.activity.mine.MyVideoPlayerActivity;
import es.dorlavex.activity.mine.dynamic.PersonalShowcaseActivity;
import es.dorlavex.bean.mine.ShareMsgBean;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.TimeUtils;
import es.dorlavex.utils.Utils;

import java.util.List;

public class MyDynamicAdapter extends BaseQuickAdapter<ShareMsgBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    private Activity context;
    /**
     * Id of the viewing user; the avatar click handler compares it with each post's author.
     */
    private int userId;

    public MyDynamicAdapter(Activity context, int userId) {
        super(R.layout.item_my_list);
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, ShareMsgBean.ListBean item) {
        ImageUtils.displayCircleImage((ImageView) holder.findView(R.id.iv_head), item.getUser_photo());
        ((TextView) holder.findView(R.id.tv_name)).setText(item.getUser_name());
        ((TextView) holder.findView(R.id.my_item_content)).setText(item.getContent());
        ((TextView) holder.findView(R.id.tv_date)).setText(TimeUtils.getTimeAgo(item.getCreate_t()));
        ((TextView) holder.findView(R.id.tv_comment)).setText(item.getComment_count() > 0 ? "" + Utils.numberFilter(item.getComment_count()) : "评论");
        ((TextView) holder.findView(R.id.tv_like)).setText(item.getLike_count() > 0 ? "" + Utils.numberFilter(item.getLike_count()) : "赞");
        // Share type 1 hides tv_ad and every other type shows it. Both branches set visibility
        // because holders are recycled and would otherwise keep the previous row's state.
        if (item.getShare_type() == 1) {
            ((TextView) holder.findView(R.id.tv_ad)).setVisibility(View.GONE);
        } else {
            ((TextView) holder.findView(R.id.tv_ad)).setVisibility(View.VISIBLE);
        }
        // Message type 0 is text only, 1 is pictures, and any other value is treated as video.
        // Each branch sets the media views explicitly for the same recycling reason.
        if(item.getMsg_type() == 0 ){
            holder.findView(R.id.rv_dynamic_pic).setVisibility(View.GONE);
            holder.findView(R.id.my_item_picture).setVisibility(View.GONE);
            holder.findView(R.id.ll_video).setVisibility(View.GONE);
        }else if(item.getMsg_type() == 1)  {
            List<String> images = item.getImages();

            if (images.size() > 0) {
                holder.findView(R.id.rv_dynamic_pic).setVisibility(View.VISIBLE);
                holder.findView(R.id.my_item_picture).setVisibility(View.GONE);
                holder.findView(R.id.ll_video).setVisibility(View.GONE);
                // A new DynamicPicAdapter and GridLayoutManager are built on every bind, with
                // three cells per row; for example, five images fill one row and two cells of the
                // next.
                DynamicPicAdapter dynamicPicAdapter = new DynamicPicAdapter(context, images);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                ((RecyclerView) holder.findView(R.id.rv_dynamic_pic)).setLayoutManager(gridLayoutManager);
                ((RecyclerView) holder.findView(R.id.rv_dynamic_pic)).setAdapter(dynamicPicAdapter);
            }
        }else{
            ((RecyclerView) holder.findView(R.id.rv_dynamic_pic)).setVisibility(View.GONE);
            holder.findView(R.id.my_item_picture).setVisibility(View.GONE);
            holder.findView(R.id.ll_video).setVisibility(View.VISIBLE);
            // Only the cover image is loaded here; playback starts from the vv_dynamic click
            // handler below.
            ImageUtils.displayWebpImageRadios5((ImageView) holder.findView(R.id.vv_dynamic),item.getVideo_cover());

        }

        // An is_like value of 1 selects the filled icon, and any other value selects the outline
        // icon.
        if (item.getIs_like() == 1) {
            ((TextView) holder.findView(R.id.tv_like)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mine_liked, 0, 0, 0);
        } else {
            ((TextView) holder.findView(R.id.tv_like)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mine_like, 0, 0, 0);
        }


        // Listeners are reassigned on every bind so each lambda captures the item now shown in
        // this recycled holder. The comment TextView is passed along so the receiver can update it
        // in place.
        holder.findView(R.id.tv_comment).setOnClickListener(v -> {
            onCommentClickListener.commentListener(item.getShare_id(), item.getShare_type(), (TextView) holder.findView(R.id.tv_comment));
        });
        holder.findView(R.id.my_item_picture).setOnClickListener(v -> {
            // The preview dialog opens only for a post with exactly one image; a null list or a
            // list with several images does nothing.
            if (item.getImages() != null && item.getImages().size() == 1) {
                ActivityCollectorUtil.showImgVideoDialog(context, item.getImages().get(0));
            }
        });
        holder.findView(R.id.tv_like).setOnClickListener(v -> {
            // The whole item and the like TextView go to the listener, so it can change the count
            // and icon on that view.
            onLikeClickListener.likeClickListener(item, (TextView) holder.findView(R.id.tv_like));
        });
        holder.findView(R.id.vv_dynamic).setOnClickListener(v -> {
            MyVideoPlayerActivity.start(context, item.getVideo_url(), holder.findView(R.id.vv_dynamic));
        });

        holder.findView(R.id.iv_head).setOnClickListener(v -> {
            // Tapping an avatar opens that author's showcase only when the author is not the
            // viewing user.
            if (userId != item.getUser_id()) {
                int uid = item.getUser_id();
                PersonalShowcaseActivity.start(context, uid, item.getVideo_url());
            }
        });

    }

    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Supplies the load-more module that LoadMoreModule requires, bound to the adapter passed
        // in.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Callback for comment taps, given the post's share id and type plus the tapped counter view.
     */
    public interface OnCommentClickListener {
        void commentListener(int shareId, int shareType, TextView tv_comment);
    }

    /**
     * Unset by default, and the comment click handler calls it directly, so assign it before rows
     * can be tapped.
     */
    public OnCommentClickListener onCommentClickListener;

    public interface OnLikeClickListener {
        void likeClickListener(ShareMsgBean.ListBean listBean, TextView tv_like);
    }

    /**
     * Unset by default, and the like click handler calls it directly, so assign it before rows can
     * be tapped.
     */
    public OnLikeClickListener onLikeClickListener;
}
