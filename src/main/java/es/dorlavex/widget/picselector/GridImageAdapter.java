/*
 * Shows picked pictures or videos as grid cells, followed by one add cell while fewer than
 * selectMax are picked. setList copies the given media into a private list, and getData hands out
 * that same list, so deletions made in the grid show up there. Every cell uses one layout; the
 * view type only decides whether a cell is bound as the add button or as a thumbnail with a delete
 * button. The add cell calls the add listener, and a thumbnail tap reports its adapter position to
 * the item listener.
 */
package es.dorlavex.widget.picselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import es.dorlavex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片/视频的九宫格：未达到最大数量时最后一格为添加按钮，每张图可删除，点击图片回调位置
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * Both view types inflate the same layout and differ only in how they are bound.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context context;
    private final onAddPicClickListener mOnAddPicClickListener;
    private ArrayList<LocalMedia> list = new ArrayList<>();
    /**
     * setSelectMax and setList do not notify the adapter, so the grid shows the change at its next
     * refresh.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // The copy keeps later changes to the caller's list out of the grid; null gives an empty
        // grid holding only the add cell.
        this.list = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three picks give four cells (three thumbnails and the add cell), and
        // nine picks give nine cells with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only while the add cell is shown, so it always marks that
        // cell.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_grid_image_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // Holders are recycled, so a previous thumbnail is cleared from the add cell.
            holder.ivImage.setImageDrawable(null);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.ivDel.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) mOnAddPicClickListener.onAddPicClick();
            });
            return;
        }
        holder.tvAdd.setVisibility(View.GONE);
        holder.ivDel.setVisibility(View.VISIBLE);
        LocalMedia media = list.get(position);
        Glide.with(holder.itemView.getContext()).load(getShowPath(media)).centerCrop().into(holder.ivImage);
        holder.ivDel.setOnClickListener(v -> {
            // The position is read at click time, because earlier deletions shift the cells; the
            // checks skip a holder that is no longer bound.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                notifyItemRemoved(index);
                // a full grid gets its add cell back after the last picture
                if (list.size() == selectMax - 1) notifyItemInserted(list.size());
                // Cells from the removed index on are rebound. For example, with 9 of 9 picked,
                // deleting index 4 leaves 8, inserts the add cell at 8, then rebinds from 4.
                notifyItemRangeChanged(index, list.size() + 1);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // The position can be RecyclerView.NO_POSITION if the holder is no longer bound;
                // it is passed on unchanged.
                mItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * 优先显示压缩图，其次裁剪图，最后原图
     */
    private String getShowPath(LocalMedia media) {
        if (media.isCompressed()) return media.getCompressPath();
        if (media.isCut()) return media.getCutPath();
        return media.getPath();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivDel;
        View tvAdd;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_grid_image);
            ivDel = itemView.findViewById(R.id.iv_grid_del);
            tvAdd = itemView.findViewById(R.id.tv_grid_add);
        }
    }

    /**
     * The lower-case interface name is used as is by callers.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
