package es.dorlavex.widget.picselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.bean.scenic.TravelerInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 出行人姓名网格：未达到最大数量时最后一格为添加按钮，点击姓名回调位置
 */
public class GridImageAdapter1 extends RecyclerView.Adapter<GridImageAdapter1.ViewHolder> {

    private final Context context;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<TravelerInfoBean> list = new ArrayList<>();
    private int selectMax = 9;
    private GridImageAdapter.OnItemClickListener mItemClickListener;

    public GridImageAdapter1(Context context, onAddPicClickListener onAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<TravelerInfoBean> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void addData(TravelerInfoBean bean) {
        list.add(bean);
    }

    public List<TravelerInfoBean> getData() {
        return list;
    }

    public void setOnItemClickListener(GridImageAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_grid_name_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == list.size()) {
            holder.tvName.setText("+ 添加");
            holder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) mOnAddPicClickListener.onAddPicClick();
            });
            return;
        }
        holder.tvName.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_grid_name);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
