/*
 * Shows a user's videos in a list with two view types. Type 1 is a draft header whose cover opens
 * the draft list, and type 2 is a video tile with a thumbnail, like count, highlight label and
 * audit badge. The shareUrl given to the constructor marks any video whose URL equals it by
 * dimming its cover and showing the watch label. Taps go to the public onVideoItemClick field,
 * which callers set after construction, and are ignored while it is null. Load-more paging is
 * enabled through LoadMoreModule, whose factory returns a BaseLoadMoreModule.
 */
package es.dorlavex.adapter.video;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.mine.MyVideoBean;
import es.dorlavex.bean.postvideo.DraftVideoBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.Utils;

import java.util.List;

public class DynamicVideoAdapter extends BaseMultiItemQuickAdapter<MyVideoBean, BaseViewHolder> implements LoadMoreModule {
    public onVideoItemClick onVideoItemClick;
    private String shareUrl = "";

    public DynamicVideoAdapter(String shareUrl) {
        super();
        // convert switches on these same literals 1 and 2, so a changed value here must also
        // change the case labels or rows bind nothing.
        final int header = 1;
        final int item = 2;
        addItemType(header, R.layout.item_draft_video_header);
        addItemType(item, R.layout.item_dynamic_video);
        this.shareUrl = shareUrl;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyVideoBean item) {
        switch (holder.getItemViewType()) {
            case 1:
                // Uses a corner radius of 2 and skips the disk cache, so each bind loads the draft
                // cover afresh instead of from a cached copy.
                ImageUtils.displayRadiusImage((ImageView) holder.getView(R.id.iv_cover_showcase_video), item.getDraftCover(), 2, DiskCacheStrategy.NONE);
                holder.getView(R.id.view).setOnClickListener(v -> {
                    if (onVideoItemClick != null) {
                        onVideoItemClick.onClickDraft(item.getDraftVideoBeanList());
                    }
                });
                break;
            case 2:
                // A tile without a video bean returns before any view is touched, so it keeps
                // whatever a recycled holder last showed.
                if (item.getVideoBean() == null) {
                    return;
                }
                ImageUtils.displayImageDetail((ImageView) holder.getView(R.id.iv_cover_showcase_video), item.getVideoBean().getVideo_thumbnail());
                ((TextView) holder.getView(R.id.tv_play_count_showcase_video)).setText("" + Utils.numberFilter(item.getVideoBean().getLike_amount()));
                // The share match is checked before the attribute test and wins over it. An empty
                // shareUrl never matches, so with "" every tile falls through to the attribute
                // check.
                if (!TextUtils.isEmpty(shareUrl) && shareUrl.equals(item.getVideoBean().getVideo_url())) {
                    holder.getView(R.id.tv_watch).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.iv_cover_showcase_video)).setColorFilter(ContextCompat.getColor(getContext(), R.color.color_80000000), PorterDuff.Mode.SRC_ATOP);
                } else {
                    // Attribute 3 gets a fixed label and the dark overlay. Every other value sets
                    // a transparent filter and hides the label, which clears both from a recycled
                    // view.
                    if (item.getVideoBean().getVideo_attribute() == 3) {
                        holder.getView(R.id.tv_watch).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_watch)).setText("草稿视频");
                        ((ImageView) holder.getView(R.id.iv_cover_showcase_video)).setColorFilter(ContextCompat.getColor(getContext(), R.color.color_80000000), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        ((ImageView) holder.getView(R.id.iv_cover_showcase_video)).setColorFilter(ContextCompat.getColor(getContext(), R.color.transparent), PorterDuff.Mode.SRC_ATOP);
                        holder.getView(R.id.tv_watch).setVisibility(View.GONE);
                    }
                }

                // State 0 and state 2 show the badge with their own text and icon, and 1 hides it.
                // Any other value leaves the badge as last bound.
                switch (item.getVideoBean().getAudit_state()) {
                    case 0:
                        holder.findView(R.id.ll_audit).setVisibility(View.VISIBLE);
                        ((TextView) holder.findView(R.id.tv_audit_msg)).setText("审核中");
                        ((ImageView) holder.findView(R.id.iv_audit)).setImageDrawable(getContext().getDrawable(R.mipmap.ic_auditing));
                        break;
                    case 1:
                        holder.findView(R.id.ll_audit).setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.findView(R.id.ll_audit).setVisibility(View.VISIBLE);
                        ((TextView) holder.findView(R.id.tv_audit_msg)).setText("审核不通过");
                        ((ImageView) holder.findView(R.id.iv_audit)).setImageDrawable(getContext().getDrawable(R.mipmap.ic_audit_fail));
                        break;
                }
                ((ConstraintLayout) holder.getView(R.id.cl_root)).setOnClickListener(v -> {
                    if (onVideoItemClick != null) {
                        // The position is looked up when tapped rather than captured at bind time,
                        // so it follows later inserts, removals and the header row.
                        onVideoItemClick.onItemClick(getItemPosition(item));
                    }
                });
                break;
        }
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Each call wraps the given adapter in a new module.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Implemented by the host screen, and assigned to the public field after the adapter is built.
     */
    public interface onVideoItemClick {
        void onItemClick(int position);

        void onClickDraft(List<DraftVideoBean> draftVideoBeanList);
    }
}
