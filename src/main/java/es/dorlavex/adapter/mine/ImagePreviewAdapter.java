/*
 * Feeds a ViewPager with one zoomable PhotoView per image URL. Each page is inflated, detached
 * from its inflated wrapper and added directly to the pager. That view also serves as the page key
 * that isViewFromObject and destroyItem rely on. Tapping an image closes the host screen through
 * the back action.
 */
package es.dorlavex.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.luck.picture.lib.photoview.PhotoView;

import es.dorlavex.R;
import es.dorlavex.utils.ImageUtils;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageList;
    private PhotoView photoView;
    private int itemPosition;

    public ImagePreviewAdapter(Context context, List<String> imageList, int itemPosition) {
        this.context = context;
        this.imageList = imageList;
        this.itemPosition = itemPosition;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero pages.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_imageview, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        photoView.setEnabled(true);
        ImageUtils.displayImageDetail(photoView, imageList.get(position));
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the view first stops repeat taps from calling onBackPressed again
                // while leaving. The cast requires the context to be an Activity.
                photoView.setEnabled(false);
                ((Activity) context).onBackPressed();
            }
        });
        // The PhotoView still sits in the inflated layout's RelativeLayout root, and a view that
        // has a parent cannot be added to another container, so the root is emptied first.
        if (photoView.getParent() != null) {
            ((RelativeLayout) photoView.getParent()).removeAllViews();
        }
        container.addView(photoView);
        return photoView;
    }

    public PhotoView getPhotoView() {
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same PhotoView that instantiateItem added and returned as the key.
        container.removeView((View)object);
    }
}
