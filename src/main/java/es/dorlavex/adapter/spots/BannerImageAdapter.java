/*
 * Supplies banner pages from a list of image URLs or paths. Each page is a full-size,
 * center-cropped image view, loaded through the xUtils image loader with a shared default loading
 * option. The isRound flag is fixed at construction and picks a CustomRoundImageView instead of a
 * plain ImageView; binding casts back to that type.
 */
package es.dorlavex.adapter.spots;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import es.dorlavex.utils.common.AppUtils;
import es.dorlavex.widget.CustomRoundImageView;

import java.util.List;

import org.xutils.x;

public class BannerImageAdapter extends BannerAdapter<String, BannerImageAdapter.MyHolder> {

    /**
     * Plain images are the default when the one-argument constructor is used.
     */
    private boolean isRound = false;


    public BannerImageAdapter(List<String> data) {
        super(data);
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws.
     */
    public BannerImageAdapter(List<String> data, Boolean isRound) {
        super(data);
        this.isRound = isRound;
    }

    @Override
    public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView;
        if (isRound) {
            imageView = new CustomRoundImageView(parent.getContext());
        } else {
            imageView = new ImageView(parent.getContext());
        }
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new MyHolder(imageView);
    }

    @Override
    public void onBindView(MyHolder holder, String data, int position, int size) {
        if (!isRound) {
            x.image().bind(holder.imageView, data, AppUtils.optionsBannerDefaultLoading);
        } else {
            x.image().bind((CustomRoundImageView) holder.imageView, data, AppUtils.optionsBannerDefaultLoading);
        }

    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        /**
         * The item view is the image view itself, since onCreateHolder creates no wrapping layout.
         */
        public MyHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView;
        }
    }

}
