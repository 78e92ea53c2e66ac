/*
 * Binds a top-level ParentComment row with the same pieces as the child rows: avatar, like state
 * and count, @-prefixed content, relative time with reply label and author badge. Unlike the child
 * binder, it turns a null content into an empty string and builds the prefix from every follow
 * entry. It also reports likes with isParent true and has no reply-target view. Clicks go to three
 * public listener fields that the owner sets, and the ViewHolder stores itself as its item view's
 * tag.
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
import es.dorlavex.bean.CommentBean;
import es.dorlavex.bean.ParentComment;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.TimeUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ParentCommentAdapter  extends ItemViewBinder<ParentComment, ParentCommentAdapter.ViewHolder> {

    private Context context;
    public ParentCommentAdapter(Context context) {
        this.context = context;
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ParentComment model) {
        ImageUtils.displayCircleImage(holder.iv_parent_icon,model.getComment().getUser_photo());

        // is_like 0 is unliked and anything else liked; the like click reads back the selected
        // state set here.
        if(model.getComment().getIs_like() == 0) {
            holder.iv_comment_like.setSelected(false);
            holder.tv_like_num.setTextColor(context.getResources().getColor(R.color.comment_text_unlike));
        } else {
            holder.tv_like_num.setTextColor(context.getResources().getColor(R.color.comment_text_like));
            holder.iv_comment_like.setSelected(true);
        }
        holder.tv_parent_name.setText(model.getComment().getUser_name());
        String content = "";
        // An empty string stands in for null so the concatenation below never produces the text
        // "null".
        if(model.getComment().getContent() == null) {
            content = "";
        } else   {
            content =model.getComment().getContent();
        }
        List<CommentBean.FollowBean> follow = model.getComment().getFollow();
        if(follow != null) {
            if(follow.size() >0) {
                String nickName = "";
                for (int i = 0; i < follow.size(); i++) {
                    // Each name is placed in front of the prefix built so far, so follows [A, B]
                    // give "@A" and then "@B@A", with the last follower first.
                    nickName = "@"+follow.get(i).getUser_name() + nickName;
                }
                // Example: prefix "@B@A" and content "hi" give "@B@Ahi", with the highlight span
                // over 0–4 and the content colour over 4–6.
                String finalNickName = nickName+content;

                 SpannableStringBuilder builder = new SpannableStringBuilder(finalNickName);

                ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorLineChoosedShadow));
                ForegroundColorSpan redSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.comment_text_content));

                builder.setSpan(redSpan, 0, nickName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(redSpan1, nickName.length(), finalNickName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tv_parent_content.setText(builder);
            } else{
                holder.tv_parent_content.setText(content);
            }

        } else {
            holder.tv_parent_content.setText(content);
        }


        holder.tv_comment_date.setText(TimeUtils.getTimeAgo(model.getComment().getCreate_t())+"\t\t"+"回复");

        // A count of zero or below shows "0"; a positive one goes through Utils.numberFilter.
        holder.tv_like_num.setText(model.getComment().getLike_amount() > 0 ? Utils.numberFilter(model.getComment().getLike_amount()) + "" : "0");
        if (model.getComment().getIs_author() == 1) {
            holder.tv_author.setVisibility(View.VISIBLE);
        } else {
            holder.tv_author.setVisibility(View.GONE);
        }
        holder.iv_comment_like.setOnClickListener(v -> {
            // num 1 asks for a like when the icon is unselected and 0 for an unlike; isParent true
            // marks a top-level comment for the shared listener.
            boolean isLike = !holder.iv_comment_like.isSelected();
            int num = 0;
            if(isLike) {
                num = 1;
            }
            AnimUtils.zoom(holder.iv_comment_like, true);
            onLickClickLisenter.likeClickListener(holder.getAdapterPosition(), model.getComment(), num, true);
        });
        holder.rl_parent_root.setOnClickListener(v -> {
            onParentItemClickListener.onParentItemClick(holder.getAdapterPosition(),model);
        });
        holder.rl_parent_root.setOnLongClickListener(view ->  {
            // The delete callback fires only for the comment's own author, but the lambda returns
            // true either way, so every long press on the row is consumed.
            if (UserInfoUtil.getUserId() == model.getComment().getUser_id())
            onDelCommentListener.onDelCommentClick(holder.getAdapterPosition(),model.getComment());
            return true;
        });


    }


    /**
     * Holds the eight views found once per inflation; all are public except the root layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_parent_icon;
        public ImageView iv_comment_like;
        public TextView tv_parent_name;
        public TextView tv_parent_content;
        public TextView tv_like_num;
        public TextView tv_comment_date;
        public TextView tv_author;
        private ConstraintLayout rl_parent_root;




        public ViewHolder(View itemView) {

            super(itemView);
            iv_parent_icon = (ImageView) itemView.findViewById(R.id.iv_parent_icon);
            iv_comment_like = (ImageView) itemView.findViewById(R.id.iv_comment_like);
            tv_parent_name = (TextView) itemView.findViewById(R.id.tv_parent_name);
            tv_parent_content = (TextView) itemView.findViewById(R.id.tv_parent_content);
            tv_like_num = (TextView) itemView.findViewById(R.id.tv_like_num);
            rl_parent_root = (ConstraintLayout) itemView.findViewById(R.id.rl_parent_root);
            tv_comment_date = (TextView) itemView.findViewById(R.id.tv_comment_date);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);

            // Storing the holder as the view's tag lets code that has only the item view get the
            // holder back with getTag.
            itemView.setTag(this);

        }
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot false leaves attaching to RecyclerView while keeping the parent's layout
        // params.
        return new ViewHolder(inflater.inflate(R.layout.item_comment_parent, parent, false));
    }
    /**
     * The three listeners are public fields set by the owner, and the handlers in onBindViewHolder
     * call them without checking for null.
     */
    public interface OnDelCommentListener  {
        public void onDelCommentClick(int position, CommentBean bean);
    }
    public OnDelCommentListener onDelCommentListener;
    public interface OnLikeClickListener {
        public void likeClickListener(int position,CommentBean bean, int num, boolean isParent);
    }
    public OnLikeClickListener onLickClickLisenter;
    public interface OnItemClickListener {
        public void onParentItemClick(int position, ParentComment parentComment);
    }
    public OnItemClickListener onParentItemClickListener;
}
