/*
 * Lists wishes with a selectable checkbox on each row, and supports load-more paging through
 * BaseLoadMoreModule. Selection is kept as one adapter-wide flag plus an identity set of rows
 * whose state is flipped from that flag, so convert can rebuild every checkbox after views are
 * recycled. multipleChoose resets both and redraws all rows, while a row tap flips that row's
 * entry in the set. Clicks go to the listener given at construction: a row tap reports the entity
 * and its position, and the detail button reports only the entity.
 */
package es.dorlavex.adapter.wish;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.bean.wish.WishListBean;
import es.dorlavex.utils.common.AppUtils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.xutils.x;

/**
 * @description 心愿列表 适配器
 */
public class WishListAdapter extends BaseQuickAdapter<WishListBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    //item是否多选状态
    private boolean isChecked = false;
    //与isChecked状态相反的item
    private final Set<WishListBean.ListBean> toggledItems =
            Collections.newSetFromMap(new IdentityHashMap<WishListBean.ListBean, Boolean>());
    /**
     * Receives both row taps and detail-button taps. It is used without a null check, so the
     * constructor must be given a non-null listener.
     */
    private WishListAdapterClickListener wishListAdapterClickListener;

    public WishListAdapter(int layoutId, List<WishListBean.ListBean> data,
                           WishListAdapterClickListener wishListAdapterClickListener) {
        super(layoutId, data);
        this.wishListAdapterClickListener = wishListAdapterClickListener;
    }

    /**
     * Every row takes the adapter-wide isChecked value, inverted for rows the user toggled, so a
     * rebind keeps each row's selection.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, WishListBean.ListBean entity) {
        CheckBox checkBox = baseViewHolder.itemView.findViewById(R.id.cb_item_select);
        // The != works as XOR. With isChecked true, a toggled row shows unchecked and an untoggled
        // row shows checked, and with false it is the reverse. Because the set compares by
        // identity, an equal but distinct bean object counts as untoggled.
        checkBox.setChecked(isChecked != toggledItems.contains(entity));

        //普通点击
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the checkbox flips, so it sees the state from before
                // the tap. The position is read at tap time, not captured at bind time.
                wishListAdapterClickListener.onWishListAdapterClickListener(entity, baseViewHolder.getAdapterPosition());
                CheckBox checkBox = baseViewHolder.itemView.findViewById(R.id.cb_item_select);
                boolean mCheck = checkBox.isChecked();
                // The toggle changes the view and is recorded per entity in toggledItems.
                if (mCheck) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                // remove returns false when the entity was absent, so these lines flip its
                // membership. Two taps on the same row leave the set as it was.
                if (!toggledItems.remove(entity)) {
                    toggledItems.add(entity);
                }
            }
        });

        //封面图片
        ImageView iv_wish_thumb = baseViewHolder.itemView.findViewById(R.id.iv_wish_thumb);
        x.image().bind(iv_wish_thumb, entity.getPhotoUrl(), AppUtils.optionsBorderRadiusDp5);

        //点击前往详情
        TextView tv_wish_list_btn = baseViewHolder.itemView.findViewById(R.id.tv_wish_list_btn);
        tv_wish_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wishListAdapterClickListener.onWishListAdapterClickToDetail(entity);
            }
        });

        //标题
        TextView tv_wish_list_title = baseViewHolder.itemView.findViewById(R.id.tv_wish_list_title);
        String title = entity.getWishName();
        // getWishName must not return null. An empty title shows the placeholder text.
        tv_wish_list_title.setText(title.isEmpty() ? "暂无信息" : title);

        //期望出行时间
        String wish_time = entity.getStopDatetime();
        TextView tv_wish_time_value = baseViewHolder.itemView.findViewById(R.id.tv_wish_time_value);
        // The stop time follows the same rule: it must be non-null, and an empty value shows the
        // placeholder.
        tv_wish_time_value.setText(wish_time.isEmpty() ? "暂无信息" : wish_time);

        TextView tv_wish_price_value = baseViewHolder.itemView.findViewById(R.id.tv_wish_price_value);
        // The string prefix picks the CharSequence overload of setText.
        tv_wish_price_value.setText("" + entity.getAmount());
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Returns a BaseLoadMoreModule bound to the adapter it is given, which supplies the
        // load-more support that the LoadMoreModule interface stands for.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * 多选
     *
     * @param checked 多选开关
     */
    public void multipleChoose(boolean checked) {
        this.isChecked = checked;
        // Clearing the toggles makes every row follow the new flag: after multipleChoose(true) all
        // rows show checked, and after multipleChoose(false) none do. notifyDataSetChanged then
        // rebinds every row so convert applies the change.
        toggledItems.clear();
        notifyDataSetChanged();
    }

    /**
     * 列表点击监听事件
     */
    public interface WishListAdapterClickListener {
        /**
         * The int passed here is the row's adapter position at the moment of the tap.
         */
        void onWishListAdapterClickListener(WishListBean.ListBean listBean,int type);

        void onWishListAdapterClickToDetail(WishListBean.ListBean listBean);
    }
}
