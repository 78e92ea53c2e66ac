/*
 * Shows a list of image paths full screen in a ViewPager, entered through a shared-element
 * transition from the tapped view. start puts the list and the starting position into extras and
 * names the transition. init gives the pager the same transition name and sets the adapter. It
 * then keeps the "n/total" counter in step with page changes.
 */
package es.dorlavex.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.ImagePreviewAdapter;
import es.dorlavex.base.BaseActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 图片全屏预览：从点击的图片以共享元素动画进入，左右滑动切换，点击图片返回
 */
@ContentView(R.layout.activity_image_pre)
public class ImagePreActivity extends BaseActivity {
    /**
     * The same name is used in the launch options and on the pager, which links the two views in
     * the transition.
     */
    private static final String SHARE_NAME = "image_pre";
    @ViewInject(R.id.vp_image)
    ViewPager vpImage;
    @ViewInject(R.id.tv_index)
    TextView tvIndex;

    private ArrayList<String> imageList;

    public static void start(Activity activity, ArrayList<String> imageList, View shareView, int position) {
        Intent intent = new Intent(activity, ImagePreActivity.class);
        intent.putStringArrayListExtra("imageList", imageList);
        intent.putExtra("position", position);
        activity.startActivity(intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shareView, SHARE_NAME).toBundle());
    }

    @Override
    protected void init() {
        imageList = getIntent().getStringArrayListExtra("imageList");
        int position = getIntent().getIntExtra("position", 0);
        ViewCompat.setTransitionName(vpImage, SHARE_NAME);
        vpImage.setAdapter(new ImagePreviewAdapter(this, imageList, position));
        vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        vpImage.setCurrentItem(position);
        // The counter is set directly as well as through the listener, so it shows even when no
        // page-change event fires for the starting page.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows the 1-based position over the list size. For example, position 2 of 5 images reads
        // "3/5", and a null list gives "n/0".
        tvIndex.setText((position + 1) + "/" + (imageList == null ? 0 : imageList.size()));
    }
}
