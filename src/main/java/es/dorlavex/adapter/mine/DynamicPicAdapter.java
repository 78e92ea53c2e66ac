/*
 * Shows a user's post images as thumbnails. Tapping one opens a full-size preview at the tapped
 * index.
 */
package es.dorlavex.adapter.mine;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.activity.mine.ImagePreActivity;
import es.dorlavex.base.BaseRVAdapter;
import es.dorlavex.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的动态图片适配器
 */
public class DynamicPicAdapter extends BaseRVAdapter {

    private Activity context;
    private List<String> imgList;

    public DynamicPicAdapter(Activity context, List<String> imgList) {
        super(context);
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_dynamic_pic, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.pic_item);
        }
    }

    @Override
    public int itemCount() {
        return imgList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder picHolder = (ViewHolder) holder;

        // Each URL gets a fixed query suffix for the thumbnail, while the preview below receives
        // the unmodified list.
        ImageUtils.displayImageDetail(picHolder.ivItem, imgList.get(position) + "?imageView2/2/w/200");
        picHolder.ivItem.setOnClickListener(view -> {
            // The cast requires the list passed to the constructor to be an ArrayList; any other
            // List type throws ClassCastException on tap. The image view is handed over together
            // with the position captured at bind time.
            ImagePreActivity.start(context, (ArrayList<String>) imgList, picHolder.ivItem, position);
        });
    }
}
