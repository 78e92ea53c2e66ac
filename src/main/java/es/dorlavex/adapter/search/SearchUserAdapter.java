/*
 * Binds user search results into paged list rows: avatar, name, signature, a combined follows and
 * fans count line, and a follow button whose text and selected state come from the user's follow
 * state. Taps on the button go to the AdapterClickListener passed in at construction, which
 * receives the user id and the row's current position. The adapter itself never changes any follow
 * state.
 */
package es.dorlavex.adapter.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import es.dorlavex.R;
import es.dorlavex.bean.searchdetail.SearchDetailUserBean;
import es.dorlavex.utils.ImageUtils;

/**
 * Search tab - user adapter
 */
public class SearchUserAdapter extends BaseQuickAdapter<SearchDetailUserBean.ListDTO, BaseViewHolder> implements LoadMoreModule {

    private AdapterClickListener listener;

    public SearchUserAdapter(AdapterClickListener listener) {
        super(R.layout.item_search_user_status);
        this.listener = listener;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchDetailUserBean.ListDTO listDTO) {
        ImageUtils.displayCircleImage(holder.getView(R.id.iv_header), listDTO.getUserPhoto());
        holder.setText(R.id.tv_name,listDTO.getUserName());
        holder.setText(R.id.tv_other_info,listDTO.getSignature());
        holder.setText(R.id.tv_fans,listDTO.getFriends() + "关注   " + listDTO.getFans() + "粉丝");
        // States 1 and 2 share the selected look, while 0 and 3 use different labels but are both
        // unselected. Any other value matches no case, so the button keeps whatever text and
        // selection it had from its last bind.
        switch (listDTO.getFollowState()) {
            case 0:
                holder.setText(R.id.tv_attention,"关注");
                holder.getView(R.id.tv_attention).setSelected(false);
                break;
            case 1:
            case 2:
                holder.setText(R.id.tv_attention,"已关注");
                holder.getView(R.id.tv_attention).setSelected(true);
                break;
            case 3:
                holder.setText(R.id.tv_attention,"回关");
                holder.getView(R.id.tv_attention).setSelected(false);
                break;
        }

        // The position is looked up with getItemPosition at click time, so it reflects the item's
        // current place in the data list rather than where it was when bound.
        holder.getView(R.id.tv_attention).setOnClickListener(v -> listener.onClick(listDTO.getUserId(), getItemPosition(listDTO)));
        holder.itemView.setOnClickListener(v -> {

        });
    }

    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }


    public interface AdapterClickListener {
        /**
         * 关注点击
         *
         * @param userId
         * @param position
         */
        void onClick(int userId, int position);
    }

}
