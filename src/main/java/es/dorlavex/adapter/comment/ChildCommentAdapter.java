/*
 * Binds one ChildComment row of a MultiType list. Each bind loads the round avatar, sets the like
 * icon and count, and builds the content with an optional coloured @-mention prefix. It also shows
 * or hides the reply-target name and the author badge, and writes a relative time followed by the
 * reply label. Taps, like clicks and long presses are not handled here. They go out through three
 * public listener fields, onLickClickLisenter, mOnChildItemListener and onDelCommentListener,
 * which each handler calls directly, so all must be set before rows are used.
 */
package es.dorlavex.adapter.comment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.AnimUtils;

import es.dorlavex.R;
import es.dorlavex.bean.ChildComment;
import es.dorlavex.bean.CommentBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.TimeUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * des:Multi内部的Item分类
 */
public class ChildCommentAdapter extends ItemViewBinder<ChildComment, ChildCommentAdapter.ViewHolder> {
    /**
     * Held for the adapter's lifetime and used only to resolve colour resources while binding.
     */
    private  Context context;
    public ChildCommentAdapter(Context context) {
        this.context = context;

    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ChildComment item) {
        ImageUtils.displayCircleImage(holder.iv_child_icon,item.getComment().getUser_photo());
        // is_like 0 means unliked and any other value means liked; the icon's selected state set
        // here is what the like click reads back later.
        if(item.getComment().getIs_like() == 0) {
            holder.iv_child_like.setSelected(false);
            holder.tv_child_num.setTextColor(context.getResources().getColor(R.color.comment_text_unlike));
        } else {
            holder.tv_child_num.setTextColor(context.getResources().getColor(R.color.comment_text_like));
            holder.iv_child_like.setSelected(true);
        }

        holder.tv_child_name.setText(Utils.subName(item.getComment().getUser_name()));
        // A count of zero or below shows as "0"; a positive count is formatted by
        // Utils.numberFilter.
        holder.tv_child_num.setText(item.getComment().getLike_amount() > 0 ? Utils.numberFilter(item.getComment().getLike_amount()) + "" : "0");

        List<CommentBean.FollowBean> follow = item.getComment().getFollow();
        String content = item.getComment().getContent();
        if(follow != null) {
            if(follow.size() > 0) {
                String nickName = "";
                // Each pass replaces nickName instead of adding to it, so follows [Ann, Bo] leave
                // the prefix as "@Bo".
                for (int i = 0; i < follow.size(); i++) {
                    nickName = "@"+follow.get(i).getUser_name();
                }
                // Example: prefix "@Bo" and content "hi" give "@Bohi", with the highlight span
                // over 0–3 and the content colour over 3–5.
                String finalNickName = nickName+item.getComment().getContent();

                SpannableStringBuilder builder = new SpannableStringBuilder(finalNickName);

                ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorLineChoosedShadow));
                ForegroundColorSpan redSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.comment_text_content));

                // The prefix span is exclusive at both edges, so text inserted at its boundary
                // does not take the highlight; the content span is inclusive and does.
                builder.setSpan(redSpan, 0, nickName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(redSpan1, nickName.length(), finalNickName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tv_child_content.setText(builder);
            } else {
                holder.tv_child_content.setText(content);
            }

        } else {
            holder.tv_child_content.setText(content);
        }
        // The reply-target name is shown only when to_comment_id is non-zero and toplevel is not
        // 1.
        if (item.getComment().getTo_comment_id() == 0 || item.getComment().getToplevel() == 1) {
            holder.tv_reply_name.setVisibility(View.GONE);
        } else {
            holder.tv_reply_name.setVisibility(View.VISIBLE);
            holder.tv_reply_name.setText(item.getComment().getTo_comment_user());
        }

        if (item.getComment().getIs_author() == 1) {
            holder.tv_author.setVisibility(View.VISIBLE);
        } else {
            holder.tv_author.setVisibility(View.GONE);
        }
        // Relative time, two tabs and the reply label share one TextView.
        holder.tv_comment_date.setText(TimeUtils.getTimeAgo(item.getComment().getCreate_t())+"\t\t"+"回复");

        holder.iv_child_like.setOnClickListener(v -> {
            // num is the requested new state: 1 (like) when the icon is currently unselected, 0
            // (unlike) when selected. The icon's selection is not changed here, and isParent false
            // tells the shared listener this is a child row.
            boolean isLike = !holder.iv_child_like.isSelected();
            int num = 0;
            if(isLike) {
                num = 1;
            }
            AnimUtils.zoom(holder.iv_child_like, true);
            // getAdapterPosition is read at click time, so the reported position follows items
            // that moved after binding.
            onLickClickLisenter.likeClickListener(holder.getAdapterPosition(), item.getComment(), num, false);

        });
        holder.cl_root_child.setOnClickListener(v -> {
            mOnChildItemListener.onChildItemClick(holder.getAdapterPosition(),item);
        });
        holder.cl_root_child.setOnLongClickListener(view -> {
            // Only the comment's own author gets the delete callback from a long press.
            if (UserInfoUtil.getUserId() == item.getComment().getUser_id()) {
                onDelCommentListener.onDelCommentClick(holder.getAdapterPosition(),item.getComment());
                return true;
            }
            // Returning false leaves the long press unconsumed when no deletion is offered.
            return false;
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot false lets RecyclerView attach the row itself while still applying the
        // parent's layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_comment_child, parent, false));
    }

    /**
     * Caches the nine views looked up once per inflated row, so binding does no repeated
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_child_icon;
        private ImageView iv_child_like;
        private TextView tv_child_num;
        private TextView tv_child_name;
        private TextView tv_child_content;
        private ConstraintLayout cl_root_child;
        private TextView tv_comment_date;
        private TextView tv_author;
        private TextView tv_reply_name;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_child_icon = (ImageView) itemView.findViewById(R.id.iv_child_icon);
            iv_child_like = (ImageView) itemView.findViewById(R.id.iv_child_like);
            tv_child_name = (TextView) itemView.findViewById(R.id.tv_child_name);
            tv_child_content = (TextView) itemView.findViewById(R.id.tv_child_content);
            tv_child_num = (TextView) itemView.findViewById(R.id.tv_child_num);
            cl_root_child = (ConstraintLayout) itemView.findViewById(R.id.cl_root_child);
            tv_comment_date = (TextView) itemView.findViewById(R.id.tv_comment_date);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_reply_name = (TextView) itemView.findViewById(R.id.tv_reply_name);
        }
    }

    public interface OnDelCommentListener  {
        public void onDelCommentClick(int position, CommentBean bean);
    }
    public OnDelCommentListener onDelCommentListener;
    public interface OnLikeClickListener {
        public void likeClickListener(int position, CommentBean bean, int num, boolean isParent);
    }
    public OnLikeClickListener onLickClickLisenter;

    public interface OnItemClickListener {
        public void onChildItemClick(int position, ChildComment childComment);
    }
    public OnItemClickListener mOnChildItemListener;
}
