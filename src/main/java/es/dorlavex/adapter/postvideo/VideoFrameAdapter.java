/*
 * Holds video frame bitmaps for a RecyclerView and shows each as a square ImageView cropped to
 * fill. add appends one frame at a time and notifies only the new position. setFrameWidth resizes
 * every cell by forcing a full rebind.
 */
package es.dorlavex.adapter.postvideo;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频帧缩略图横向列表：每帧一张正方形图片，宽度由setFrameWidth设置
 */
public class VideoFrameAdapter extends RecyclerView.Adapter<VideoFrameAdapter.FrameHolder> {

    private final List<Bitmap> frames = new ArrayList<>();
    /**
     * Starts at 0, so cells stay zero-sized until setFrameWidth is called.
     */
    private int frameWidth;

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
        notifyDataSetChanged();
    }

    public void add(Bitmap bitmap) {
        frames.add(bitmap);
        // Notifies only the appended index. For example, the fourth frame is inserted at position
        // 3.
        notifyItemInserted(frames.size() - 1);
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, int position) {
        // Using the same value for width and height makes every cell square.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(frameWidth, frameWidth));
        ((ImageView) holder.itemView).setImageBitmap(frames.get(position));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        FrameHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
