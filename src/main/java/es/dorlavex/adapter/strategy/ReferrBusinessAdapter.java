/*
 * Binds each business entry to a list row. It loads the logo into the thumbnail with
 * rounded-corner image options and shows the business name and address. Taps are forwarded to the
 * listener given at construction. The whole row and its comment button both report the same item
 * through the one callback method, and each drops further taps for one second after the first.
 */
package es.dorlavex.adapter.strategy;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;

import es.dorlavex.R;
import es.dorlavex.bean.strategy.ReferrBusinessBean;
import es.dorlavex.utils.common.AppUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.x;

public class ReferrBusinessAdapter extends BaseQuickAdapter<ReferrBusinessBean.ListBean, BaseViewHolder> {
    private Context mContext;
    private ReferrBusinessAdapterListener referrBusinessAdapterListener;
    /**
     * The listener is called from the click handlers without a null check, so it must not be null;
     * context is kept but not read in this class.
     */
    public ReferrBusinessAdapter(Context context,int layoutResId,ReferrBusinessAdapterListener referrBusinessAdapterListener, List<ReferrBusinessBean.ListBean> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.referrBusinessAdapterListener = referrBusinessAdapterListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReferrBusinessBean.ListBean item){
        ImageView iv_thumb = (ImageView) helper.itemView.findViewById(R.id.iv_thumb);
        TextView tv_title = (TextView)helper.itemView.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView)helper.itemView.findViewById(R.id.tv_desc);
        // The xUtils image loader fetches the logo path asynchronously and applies the shared
        // options from AppUtils.
        x.image().bind(iv_thumb,item.getLogo_photo() ,AppUtils.optionsBorderRadiusDp5);
        tv_title.setText(item.getBusiness_name());
        tv_desc.setText(item.getAddress());
        RxView.clicks(helper.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> referrBusinessAdapterListener.ReferrBusinessAdapterListenerOnClick(item));
        // This has the same throttle and the same callback as the row, so the listener cannot tell
        // a button tap from a row tap.
        RxView.clicks(helper.itemView.findViewById(R.id.btn_comment)).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> referrBusinessAdapterListener.ReferrBusinessAdapterListenerOnClick(item));
    }
    /**
     * Implemented by the screen hosting the list and receives the tapped entry.
     */
    public interface ReferrBusinessAdapterListener{
        void ReferrBusinessAdapterListenerOnClick(ReferrBusinessBean.ListBean item);
    }
}
