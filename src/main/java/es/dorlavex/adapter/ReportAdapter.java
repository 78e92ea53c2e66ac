/*
 * Shows a list of report reasons as checkboxes and records each tap in the bound ReportBean's
 * select flag. Callers read the selection back through getListData, which returns the same list
 * objects the checkboxes wrote into.
 */
package es.dorlavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.bean.home.ReportBean;

import java.util.List;

public class ReportAdapter extends BaseRVAdapter {
    private List<ReportBean> list;

    private String TAG = "ReportAdapter";
    private Context ctx;
    public ReportAdapter(Context context, List<ReportBean> list) {
        super(context);
        this.ctx = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_report, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int itemCount() {
        // The count comes straight from the current list, so a list passed to setListData takes
        // effect on the next count and bind.
        return list.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder hold = (ViewHolder) holder;
        // Binding sets only the label text from the bean.
        hold.tv_report_name.setText(list.get(position).getInform_name());
        hold.tv_report_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the CheckBox has toggled itself on click, its new checked state is copied
                // into the bean at this row's position.
                list.get(position).setSelect(hold.tv_report_name.isChecked());
            }
        });
    }

    /**
     * Replaces the backing list reference without notifying the view.
     */
    public void setListData(List<ReportBean> data) {
        this.list = data;
    }

    public List<ReportBean> getListData() {
        return this.list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox tv_report_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_report_name = (CheckBox) itemView.findViewById(R.id.tv_report_name);

        }
    }
}
