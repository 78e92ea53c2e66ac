/*
 * Draws an application's progress as a vertical timeline, one row per flow step, showing its time
 * and title. The step's state picks the row icon: 1 gives the pass icon, 2 the other certify icon,
 * and any other value keeps the layout's default. The connecting line is hidden on the last row so
 * the timeline ends there.
 */
package es.dorlavex.adapter.certify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.bean.cerify.AuthScheduleBean;
import es.dorlavex.holder.ApplyProcessHolder;

import java.util.List;

public class ApplyProcessAdapter extends BaseRVAdapter {
    public Context mContext;
    public List<AuthScheduleBean.FlowsBean> list;


    public ApplyProcessAdapter(Context context, List<AuthScheduleBean.FlowsBean> list) {
        super(context);
        this.mContext = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_apply_progress, parent, false);
        ApplyProcessHolder applyProcessHolder = new ApplyProcessHolder(view);
        return applyProcessHolder;
    }

    @Override
    public int itemCount() {
        return list.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApplyProcessHolder applyProcessHolder = (ApplyProcessHolder) holder;
        applyProcessHolder.tvApplySubmit.setText(list.get(position).getTime());
        applyProcessHolder.tvApplyText.setText(list.get(position).getTitle());
        // Only the final row (position size - 1) hides its line; with three steps, only position 2
        // does.
        if (position == list.size() - 1) {
            applyProcessHolder.llApplyProcessLine.setVisibility(View.GONE);
        }
        // The two checks are independent; at most one can match, since a state has a single value.
        if (list.get(position).getState() == 1) {
            applyProcessHolder.ivApplySubmit.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_join_pass));
        }
        if (list.get(position).getState() == 2) {
            applyProcessHolder.ivApplySubmit.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_certify_unthread));
        }
    }

    /**
     * Swaps the backing list without notifying, so the view shows it only after the caller
     * triggers a refresh.
     */
    public void setList(List<AuthScheduleBean.FlowsBean> list) {
        this.list = list;
    }



}
