/*
 * Lists ticket types with name, whole-number price, sold count and tags, plus a quantity stepper
 * on each row. Tapping the schedule text swaps it for the stepper. Minus and plus change the row's
 * selected count, capped at the item's inventory, and report the unit price through OnTicketPrice
 * so the owner can keep a running total. setShowOnlyCount can cut the list to its first rows, and
 * getItemCount reads that limit.
 */
package es.dorlavex.adapter.spots;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.ScenicTicketSettingsBean;
import es.dorlavex.bean.scenic.TagBean;
import es.dorlavex.fragment.bottomsheet.WebBottomFragment;
import es.dorlavex.utils.ToastUtils;

import java.util.List;

public class TicketsTypeAdapter extends BaseQuickAdapter<ScenicTicketSettingsBean, BaseViewHolder> {
    /**
     * Null until the owner assigns it. The stepper clicks skip the callback when it is unset.
     */
    public OnTicketPrice onTicketPrice;
    private boolean mIsShowOnlyCount;//列表是否只显示前几行
    private int mCount = 3;//只显示前几行

    /**
     * isMinus is true for a decrement. price is the price of one ticket, not the new row total.
     */
    public interface OnTicketPrice {
        void onClick(double price, boolean isMinus);
    }

    public TicketsTypeAdapter() {
        super(R.layout.item_ticket);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, ScenicTicketSettingsBean item) {
        ((TextView) holder.findView(R.id.tv_ticket_title)).setText(item.getTicket_name());
        ((TextView) holder.findView(R.id.tv_price)).setText("¥" + (int) item.getTicket_money());
        ((TextView) holder.findView(R.id.tv_sale)).setText("已售 " + item.getQuantitysold() + " |  购买须知 >");
        List<TagBean> tags = item.getTags();
        // Tag names are joined with "|" between them, so tags A, B and C give "A|B|C", and a
        // single tag is shown alone.
        if (tags != null && tags.size() > 0) {
            String tv_tag = "";
            for (int i = 0; i < tags.size(); i++) {
                if (tags.size() == 1) {
                    tv_tag = tags.get(i).getTag_name();
                } else if (i == tags.size() - 1) {
                    tv_tag = tv_tag + tags.get(i).getTag_name();
                } else {
                    tv_tag = tv_tag + tags.get(i).getTag_name() + "|";
                }
            }
            ((TextView) holder.findView(R.id.tv_tag)).setText(tv_tag);

        }
        // A row with a selected count shows the stepper straight away, so rebinding keeps an open
        // stepper visible.
        if(item.getSel_ticket_num()>0){
            holder.findView(R.id.tv_schedule).setVisibility(View.INVISIBLE);
            holder.findView(R.id.ll_ticket_num).setVisibility(View.VISIBLE);
        }else{
            holder.findView(R.id.tv_schedule).setVisibility(View.VISIBLE);
            holder.findView(R.id.ll_ticket_num).setVisibility(View.INVISIBLE);
        }

        holder.findView(R.id.tv_schedule).setOnClickListener(view -> {
            holder.findView(R.id.tv_schedule).setVisibility(View.INVISIBLE);
            holder.findView(R.id.ll_ticket_num).setVisibility(View.VISIBLE);
        });
        // The counter starts at the row's count, so a rebind keeps the count and the total in step.
        int[] num = {item.getSel_ticket_num()};
        ((TextView) holder.findView(R.id.tv_minus)).setOnClickListener(view -> {
            // The count never goes below 0. A minus tap at 0 neither changes the count nor fires
            // the callback.
            if (num[0] > 0) {
                num[0]--;
                item.setSel_ticket_num(num[0]);
                if (onTicketPrice != null) {
                    onTicketPrice.onClick(item.getTicket_money(), true);
                }
                ((TextView) holder.findView(R.id.tv_ticketNum)).setText("" + item.getSel_ticket_num());
            }
        });
        ((TextView) holder.findView(R.id.tv_add)).setOnClickListener(view -> {
            // Plus is refused once the count reaches inventory. For example, with inventory 2 a
            // third tap shows a toast and leaves the count at 2.
            if (num[0] >= item.getInventory()) {
                ToastUtils.showToastMsg("暂无更多门票");
                return;
            } else {
                num[0]++;
                item.setSel_ticket_num(num[0]);
                if (onTicketPrice != null) {
                    onTicketPrice.onClick(item.getTicket_money(), false);
                }
                ((TextView) holder.findView(R.id.tv_ticketNum)).setText("" + item.getSel_ticket_num());
            }


        });
        ((TextView) holder.findView(R.id.tv_ticketNum)).setText("" + item.getSel_ticket_num());
        ((TextView) holder.findView(R.id.tv_sale)).setOnClickListener(view -> {
            // The booking notes open in a bottom sheet. The adapter's context must be an
            // AppCompatActivity for this cast to succeed.
            WebBottomFragment w = new WebBottomFragment(item.getBooking_desc(), "购买须知");
            w.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "购买须知");

        });
    }

    /**
     * 设置只显示前面3个
     */
    public void setShowOnlyThree(boolean isOnlyThree) {
        setShowOnlyCount(isOnlyThree,3);
    }

    /**
     * 设置只显示前面指定的行数
     */
    public void setShowOnlyCount(boolean isOnly, int count) {
        // Changing the limit triggers a full refresh so the new getItemCount takes effect.
        this.mIsShowOnlyCount = isOnly;
        this.mCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // While the limit is on this returns the smaller of the real count and mCount. For
        // example, 5 items with mCount 3 give 3, and 2 items give 2.
        return mIsShowOnlyCount ? (super.getItemCount() > mCount ? mCount : super.getItemCount()) : super.getItemCount();
    }
}
