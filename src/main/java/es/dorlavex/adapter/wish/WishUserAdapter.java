/*
 * Binds one traveller of a wish detail into a row: name, phone and ID number, with the phone and
 * ID passed through Utils.maskMiddle before display. The divider under the row is hidden on the
 * last item, so the list has no trailing line. Each convert call reads only its own bean and the
 * current item count.
 */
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
 * @description 心愿详情-用户adapter
 */
public class WishUserAdapter extends BaseQuickAdapter<WishDetailBean.TravelBean, BaseViewHolder> {

    public WishUserAdapter(int layoutResId, List<WishDetailBean.TravelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WishDetailBean.TravelBean entity) {
        // Compares this holder's adapter position with the last index. For 3 items, only position
        // 2 hides its line. INVISIBLE keeps the space the line takes up, so the row keeps its
        // height.
        if (baseViewHolder.getAdapterPosition() == getItemCount() - 1) {
            LinearLayout ll_bottom_line = baseViewHolder.itemView.findViewById(R.id.ll_bottom_line);
            ll_bottom_line.setVisibility(View.INVISIBLE);
        }

        // The middle character is masked, at the middle position only. For "abcde", index 2 "c"
        // gives "ab****de". An empty phone displays "****".
        TextView tv_wish_travel_phone = baseViewHolder.itemView.findViewById(R.id.tv_wish_travel_phone);
        tv_wish_travel_phone.setText(Utils.maskMiddle(entity.getUserPhone()));

        TextView tv_wish_travel_username = baseViewHolder.itemView.findViewById(R.id.tv_wish_travel_username);
        // The user name is shown as given, with no masking.
        tv_wish_travel_username.setText(entity.getUserName());

        TextView tv_wish_travel_idcard = baseViewHolder.itemView.findViewById(R.id.tv_wish_travel_idcard);
        // The ID number goes through the same helper as the phone, so both fields are shown in the
        // same form.
        tv_wish_travel_idcard.setText(Utils.maskMiddle(entity.getUserIdnum()));
    }
}
