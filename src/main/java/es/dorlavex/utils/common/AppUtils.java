/*
 * Static UI helpers: density conversions, system bar heights read from platform dimension
 * resources, a text label with an image badge appended, and shared xUtils ImageOptions presets for
 * image loading. addTagToTextView builds a small styled TextView off screen, renders it to a
 * bitmap and sets it as an ImageSpan over the tag text. The ImageOptions fields are built once
 * when the class loads.
 */
package es.dorlavex.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

public class AppUtils {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 6dp gives 16.5 +
     * 0.5 = 17px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding the other way: 17px at density 2.75 is 6.18 + 0.5, truncated to 6dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取导航栏的高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the name is not found, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * The tag characters stay in the text but are drawn as a bitmap of a styled badge; for title
     * "Hi" and tag "AD" the text is "HiAD" and the span covers offsets 2 to 4.
     */
    public static void addTagToTextView(final TextView view, String title, String tagStr, Context context) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        // A null or empty title becomes "", so the span starts at offset 0 and covers only the
        // tag.
        final String contentStr = title + tagStr;

        LinearLayout linearLayout = new LinearLayout(context);

        TextView textView = new TextView(context);
        textView.setText(tagStr);
        textView.setBackground(context.getResources().getDrawable(R.drawable.bg_ad)); //设置TextView背景
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setIncludeFontPadding(false);

        int tvPadding = dip2px(context,6);
        textView.setPadding(tvPadding, 0, tvPadding, 0);

        textView.setHeight(dip2px(context, 17));
        textView.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dip2px(context, 3);
        params.bottomMargin = dip2px(context, 3);
        linearLayout.addView(textView, params);

        //一定要调用measure()函数，否则View不显示
        linearLayout.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the badge take its natural size, because this view is never attached to
        // a window.
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The extra 9dp of width leaves room for the 3dp left margin; height is the badge's
        // measured height.
        linearLayout.layout(0, 0, textView.getMeasuredWidth() + dip2px(context, 9), textView.getMeasuredHeight());

        // The bitmap is copied from the drawing cache, so the copy stays valid after the cache is
        // destroyed on the next line.
        Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
        linearLayout.destroyDrawingCache();

        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentStr);
        // EXCLUSIVE_INCLUSIVE makes text typed right after the tag join the span.
        spannableStringBuilder.setSpan(imageSpan, title.length(), contentStr.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(spannableStringBuilder);
    }

    /**
     * Circular crop for avatars, falling back to a default header image when loading fails.
     */
    public static ImageOptions optionsCircle = new ImageOptions.Builder()
            .setFailureDrawableId(R.mipmap.ic_header_defult)//加载失败后显示的图片
            .setUseMemCache(true)//是否使用内存缓存
            .setCircular(true)//设置是否为圆形显示
            .setIgnoreGif(false)
            .build();

    /**
     * Same picture while loading and on failure.
     */
    public static ImageOptions optionsDefault = new ImageOptions.Builder()
            .setLoadingDrawableId(R.mipmap.startpic)//占位图
            .setFailureDrawableId(R.mipmap.startpic)
            .setUseMemCache(true)
            .build();

    public static ImageOptions optionsDefaultLoading = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.no_pic_z_all_border)
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .build();


    /**
     * Width follows the parent and height wraps; the image is center-cropped to fill.
     */
    public static ImageOptions optionsBannerDefaultLoading = new ImageOptions.Builder()
            .setSize(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setFailureDrawableId(R.drawable.no_pic_z_all_border)
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setUseMemCache(true)
            .build();

    /**
     * Radius is converted from 5dp to pixels once, when the class loads; the image is stretched
     * with FIT_XY.
     */
    public static ImageOptions optionsBorderRadiusDp5 = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.no_pic_z_all_border)
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setRadius(DensityUtil.dip2px(5))
            .setIgnoreGif(false)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setCrop(true)
            .build();

    /**
     * Same as the previous preset, except the image is center-cropped instead of stretched.
     */
    public static ImageOptions optionsCenterCropBorderRadiusDp5 = new ImageOptions.Builder()
            .setFailureDrawableId(R.drawable.no_pic_z_all_border)
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .setRadius(DensityUtil.dip2px(5))
            .setIgnoreGif(false)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCrop(true)
            .build();

    /**
     * Only rounding, crop and failure image are set, so the loader's default scale type applies.
     */
    public static ImageOptions optionsBorderRadiusDp7 = new ImageOptions.Builder()
            .setRadius(DensityUtil.dip2px(7))
            .setIgnoreGif(false)
            .setCrop(true)
            .setFailureDrawableId(R.drawable.no_pic_z_all_border)
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .build();

    public static ImageOptions optionsBorderRadiusDp10 = new ImageOptions.Builder()
            .setRadius(DensityUtil.dip2px(10))
            .setIgnoreGif(false)
            .setCrop(true)
            .setFailureDrawableId(R.drawable.no_pic_z_all_border)
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
            .build();

}
