/*
 * Binds MyOrderBean orders into item_my_order_item rows of a list with load-more support. convert
 * writes the order number, status name, a photo with corner radius 2, the name, the description
 * and the amount. It then walks the tag list and switches on the confirm state.
 */
package es.dorlavex.adapter.mine;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.order.MyOrderBean;
import es.dorlavex.utils.ImageUtils;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderBean, BaseViewHolder> implements LoadMoreModule {

    public MyOrderAdapter(){
        super(R.layout.item_my_order_item);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, MyOrderBean myOrderBean) {
        baseViewHolder.setText(R.id.tv_order_no,myOrderBean.getOrderNo());
        baseViewHolder.setText(R.id.tv_order_status,myOrderBean.getOrderStateName());
        ImageUtils.displayRadiusImage((ImageView) baseViewHolder.getView(R.id.iv_img), myOrderBean.getPhotoUrl(), 2);
        baseViewHolder.setText(R.id.tv_scenic_name,myOrderBean.getOrderName());
        baseViewHolder.setText(R.id.tv_desc,myOrderBean.getOrderDesc());
        // The amount is appended unchanged after the yuan sign and a space, so an amount of 128.5
        // shows as "¥ 128.5".
        baseViewHolder.setText(R.id.tv_total_price,"¥ "+myOrderBean.getAmount());
        // A null or empty tag list is skipped entirely. Inside the loop, empty strings are
        // skipped, and each remaining tag is inflated as its own TextView from
        // item_my_order_flow_layout_item with no parent.
        if(myOrderBean.getTag()!=null&&myOrderBean.getTag().size()>0){
            for (String tag: myOrderBean.getTag() ) {
                if(tag.isEmpty()){
                    continue;
                }
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_flow_layout_item,null);
                textView.setText(tag);
            }
        }

        switch(myOrderBean.getConfirmState()){
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }

    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Load-more module required by LoadMoreModule, wrapping the given adapter.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
