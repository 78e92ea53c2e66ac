package es.dorlavex.adapter.wish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.wish.WishDetailBean;
import es.dorlavex.utils.Utils;

import java.util.List;

/**
 * @description 心愿成团适配器
 */
public class WishDoneAdapter extends BaseQuickAdapter<WishDetailBean.ImplementerBean, BaseViewHolder> {
    /**
     * Takes the row layout id and the implementer list that the base adapter displays.
     */
    public WishDoneAdapter(int layoutResId, List<WishDetailBean.ImplementerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WishDetailBean.ImplementerBean entity) {
        // Only the last row hides its divider. The line is made INVISIBLE rather than GONE, so the
        // row keeps its height.
        if (baseViewHolder.getAdapterPosition() == getItemCount() - 1) {
            LinearLayout ll_bottom_line = baseViewHolder.itemView.findViewById(R.id.ll_bottom_line);
            ll_bottom_line.setVisibility(View.INVISIBLE);
        }
        // Masks using the middle character. For "abcde", length / 2 = 2 picks "c", giving
        // "ab****de". Only the character at the middle position is replaced.
        TextView tv_wish_implementer_phone = baseViewHolder.itemView.findViewById(R.id.tv_wish_implementer_phone);
        // An empty phone yields "****".
        tv_wish_implementer_phone.setText(Utils.maskMiddle(entity.getUserPhone()));

        TextView tv_wish_implementer_username = baseViewHolder.itemView.findViewById(R.id.tv_wish_implementer_username);
        tv_wish_implementer_username.setText(entity.getUserName());

        // The ID number is masked the same way as the phone: its middle character becomes "****"
        // at the middle position only.
        TextView tv_wish_implementer_idcard = baseViewHolder.itemView.findViewById(R.id.tv_wish_implementer_idcard);
        tv_wish_implementer_idcard.setText(Utils.maskMiddle(entity.getUserIdnum()));
    }
}
