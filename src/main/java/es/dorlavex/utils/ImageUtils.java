/*
 * Loads images into ImageViews through Glide and provides standalone Bitmap helpers. Most display
 * methods build or pick a RequestOptions and pass it to the private displayImage, which gets a
 * RequestManager from initGlide and loads into the view. Several String helpers first append an
 * image-processing query string asking the host to resize or convert to WebP. The shared option
 * sets are static and built once when the class loads, so their dp sizes are converted at that
 * moment. The other helpers use Glide's blocking futures, a per-corner rounded-corner
 * transformation, BitmapFactory, RenderScript blur, external storage and plain HTTP.
 */
package es.dorlavex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import es.dorlavex.R;

public class ImageUtils {
    /**
     * Factor used by blurBitmap to shrink each side before blurring, for example 1000x500 becomes
     * 400x200, and the blurred result keeps that reduced size.
     */
    private final static float BITMAP_SCALE = 0.4f;

    /**
     * Shared by the WebP, 256, 128 and detail helpers; the original-size override stops Glide from
     * downsampling to the view's measured size.
     */
    private static RequestOptions normalOptions = new RequestOptions()
            .placeholder(R.drawable.no_pic_z_no_border)
            .error(R.drawable.no_pic_z_no_border)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Rounds corners by 5 dp, converted to pixels once at class load.
     */
    private static RequestOptions radiusOptions = new RequestOptions()
            .placeholder(R.drawable.no_pic_z_no_border)
            .error(R.drawable.no_pic_z_no_border)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(new RoundedCorners(SysUtils.dp2px(5))));

    /**
     * Same as radiusOptions but with a 10 dp corner radius.
     */
    private static RequestOptions radiusOptions5 = new RequestOptions()
            .placeholder(R.drawable.no_pic_z_no_border)
            .error(R.drawable.no_pic_z_no_border)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(new RoundedCorners(SysUtils.dp2px(10))));
    /**
     * Same settings as normalOptions; displayDrawable is its only user in this class.
     */
    private static RequestOptions normalOptions1 = new RequestOptions()
            .placeholder(R.drawable.no_pic_z_no_border)
            .error(R.drawable.no_pic_z_no_border)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    /**
     * Center-crops so the image fills the view, cutting off whichever dimension overflows.
     */
    private static RequestOptions cropOptions = new RequestOptions()
            .placeholder(R.drawable.no_pic_z_no_border)
            .error(R.drawable.no_pic_z_no_border)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop();
    /**
     * Avatar defaults; optionalCircleCrop skips the crop for resource types Glide has no
     * transformation for instead of failing the load.
     */
    private static RequestOptions circleOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.img_tx_nor)
            .error(R.mipmap.img_tx_nor)
            .optionalCircleCrop();
    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha.
     */
    private static RequestOptions rgb565Options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.no_pic_z_no_border)
            .error(R.drawable.no_pic_z_no_border)
            .format(DecodeFormat.PREFER_RGB_565);
    /**
     * No override or transform, so Glide sizes the result to the target view.
     */
    private static RequestOptions bigImageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.no_pic_z_no_border)
            .error(R.drawable.no_pic_z_no_border);
    /**
     * No disk strategy is set, so Glide's default applies; ARGB_8888 keeps transparency.
     */
    private static RequestOptions gifOption = new RequestOptions()
            .placeholder(R.drawable.no_pic_z_no_border)
            .error(R.drawable.no_pic_z_no_border)
            .format(DecodeFormat.PREFER_ARGB_8888);
    /**
     * Only placeholder and error are set; caching follows Glide's default.
     */
    private static RequestOptions noDiskCache = new RequestOptions()
            .placeholder(R.drawable.no_pic_z_no_border)
            .error(R.drawable.no_pic_z_no_border);
    /**
     * No placeholder or error drawable, so the view shows nothing while loading or after a
     * failure.
     */
    private static RequestOptions notBackground = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Appended directly to a remote URL, so it only takes effect on URLs without a query string of
     * their own.
     */
    public static String IMAGE_WEBP = "?x-oss-process=image/format,webp";
    /**
     * Requests a resize bounded by 512x512 plus WebP conversion.
     */
    public static String IMAGE_256 = "?x-oss-process=image/resize,w_512,h_512/format,webp";
    /**
     * Requests a 128x128 resize plus WebP conversion.
     */
    public static String IMAGE_128 = "?x-oss-process=image/resize,w_128,h_128/format,webp";


    /**
     * Glide.with(view) ties the request to the lifecycle of the view's host, and into() cancels
     * any earlier request on the same view.
     */
    private static RequestManager initGlide(ImageView view) {
        return Glide.with(view);
    }

    /**
     * Common path for most display methods; url may be anything Glide can load, such as a String,
     * Bitmap, Drawable or resource id.
     */
    private static void displayImage(ImageView view, Object url, RequestOptions options) {
        initGlide(view).load(url).apply(options).into(view);
    }

    /**
     * asGif forces GIF decoding, so a non-GIF source fails and shows the error drawable.
     */
    public static void displayGif(ImageView view, Object url) {
        initGlide(view).asGif().load(url).apply(gifOption).into(view);
    }

    /**
     * The int is a drawable resource id, loaded with the GIF option set for its placeholder and
     * ARGB_8888 format.
     */
    public static void displayResourceImage(ImageView view, int url) {
        displayImage(view, url, gifOption);
    }

    /**
     * Uses options without placeholder or error drawable.
     */
    public static void displayNormalImage(ImageView view, String url) {
        displayImage(view, url, notBackground);
    }


    /**
     * A null url returns before touching the view, so whatever it showed stays.
     */
    public static void displayImageTo512Webp(ImageView view, String url) {
        if (url == null) return;
        String url1 = url + "?x-oss-process=image/resize,w_512,w_512/format,webp";
        initGlide(view).load(url1).apply(normalOptions).into(view);
    }

    /**
     * Same as above with a 1080x1080 bound.
     */
    public static void displayImageTo1080Webp(ImageView view, String url) {
        if (url == null) return;
        String url1 = url + "?x-oss-process=image/resize,w_1080,h_1080/format,webp";
        initGlide(view).load(url1).apply(normalOptions).into(view);
    }

    /**
     * Converts to WebP without resizing.
     */
    public static void displayImageToWebp(ImageView view, String url) {
        if (url == null) return;
        String url1 = url + "?x-oss-process=image/format,webp";
        initGlide(view).load(url1).apply(normalOptions).into(view);
    }

    /**
     * A null drawable leaves the view unchanged.
     */
    public static void displayDrawable(ImageView view, Drawable drawable) {
        if (drawable == null) return;
        initGlide(view).load(drawable).apply(normalOptions1).into(view);
    }

    public static void displayCircleImage(ImageView view, Object url) {
        displayImage(view, url, circleOptions);
    }

    /**
     * Builds fresh options per call so the caller's resId is used for both placeholder and error.
     */
    public static void displayCircleImage(ImageView view, Object url, int resId) {
        RequestOptions circleOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(resId)
                .error(resId)
                .optionalCircleCrop();
        displayImage(view, url, circleOptions);
    }

    /**
     * Null returns early; otherwise the WebP suffix is appended.
     */
    public static void displayWebpImage(ImageView view, String url) {
        if (url == null) return;
        displayImage(view, url + IMAGE_WEBP, normalOptions);
    }
    /**
     * Same as displayWebpImage with 10 dp rounded corners.
     */
    public static void displayWebpImageRadios5(ImageView view, String url) {
        if (url == null) return;
        displayImage(view, url + IMAGE_WEBP, radiusOptions5);
    }

    /**
     * There is no null check here: a null url is concatenated as the text "null", so the load
     * fails and the error drawable is shown.
     */
    public static void display256Image(ImageView view, String url) {
        displayImage(view, url + IMAGE_256, normalOptions);
    }

    /**
     * Loads at the view's size with no transformation.
     */
    public static void displayOriginal(ImageView view, Object url) {
        displayImage(view, url, bigImageOptions);
    }

    /**
     * Fixed 5 dp corners.
     */
    public static void displayRadiusImage(ImageView view, String url) {
        displayImage(view, url, radiusOptions);
    }

    /**
     * radius is in dp and converted with SysUtils.dp2px on every call.
     */
    public static void displayRadiusImage(ImageView view, String url, int radius) {
        displayImage(view, url, new RequestOptions()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SysUtils.dp2px(radius)))));
    }
    /**
     * CenterCrop runs before RoundedCorners so the corners are cut on the cropped edges; reversed,
     * the crop would trim away the rounded corners.
     */
    public static void displayRadiusImageCenterCrop(ImageView view, String url, int radius) {
        displayImage(view, url, new RequestOptions()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(SysUtils.dp2px(radius)))));
    }

    /**
     * Skipping the memory cache makes every call reload through the given disk strategy.
     */
    public static void displayRadiusImage(ImageView view, String url, int radius, DiskCacheStrategy diskCacheStrategy) {
        displayImage(view, url, new RequestOptions()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .diskCacheStrategy(diskCacheStrategy)
                .skipMemoryCache(true)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SysUtils.dp2px(radius)))));

    }

    /**
     * A Bitmap source is rounded the same way as a URL.
     */
    public static void displayRadiusImage(ImageView view, Bitmap bitmap, int radius) {
        displayImage(view, bitmap, new RequestOptions()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SysUtils.dp2px(radius)))));
    }

    /**
     * Like the previous overload but with a caller-chosen disk strategy.
     */
    public static void displayRadiusImage(ImageView view, Bitmap bitmap, int radius, DiskCacheStrategy diskCacheStrategy) {
        displayImage(view, bitmap, new RequestOptions()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .diskCacheStrategy(diskCacheStrategy)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SysUtils.dp2px(radius)))));
    }

    /**
     * A Drawable source is rounded the same way as a URL.
     */
    public static void displayRadiusImage(ImageView view, Drawable drawable, int radius) {
        displayImage(view, drawable, new RequestOptions()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SysUtils.dp2px(radius)))));
    }

    /**
     * Plain load of a bitmap with only the disk strategy set.
     */
    public static void displayImage(ImageView view, Bitmap bitmap, DiskCacheStrategy diskCacheStrategy) {
        displayImage(view, bitmap, new RequestOptions().diskCacheStrategy(diskCacheStrategy));
    }

    /**
     * 512-bounded WebP request with 5 dp corners.
     */
    public static void display256RadiusImage(ImageView view, String url) {
        displayImage(view, url + IMAGE_256, radiusOptions);
    }

    /**
     * 512-bounded WebP request with 10 dp corners.
     */
    public static void display256RadiusImage5(ImageView view, String url) {
        displayImage(view, url + IMAGE_256, radiusOptions5);
    }

    /**
     * 128-bounded WebP request; no null check, as in display256Image.
     */
    public static void display128Image(ImageView view, String url) {
        displayImage(view, url + IMAGE_128, normalOptions);
    }

    /**
     * Full-size load with the shared placeholder and error image.
     */
    public static void displayImageDetail(ImageView view, Object url) {
        displayImage(view, url, normalOptions);
    }

    /**
     * Same as above with the caller's resource id as both placeholder and error.
     */
    public static void displayImageDetail(ImageView view, Object url, int error) {
        RequestOptions options = new RequestOptions()
                .placeholder(error)
                .error(error)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        displayImage(view, url, options);
    }

    /**
     * Uses options that set no disk strategy.
     */
    public static void displayNotCache(ImageView view, Object url) {
        displayImage(view, url, noDiskCache);
    }

    /**
     * Fills the view with a center crop.
     */
    public static void displayCrop(ImageView view, Object url) {
        displayImage(view, url, cropOptions);
    }

    //压缩显示
    public static void displyCompression(ImageView view, String url, Context context) {
        /* 圆角 */
        CornerTransform transformation = new CornerTransform(context, dip2px(context, 10));
        //左下角、右下角不显示圆角
        transformation.setExceptCorner(false, false, true, true);

        // Placeholder and error image are applied while the bitmap loads.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder);
        // Loads the raw bitmap into a custom target so the view's height can be adjusted after the
        // image arrives.
        Glide.with(view).asBitmap().load(url).dontAnimate().apply(options)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    // Runs once the bitmap is ready, at its original size because of the target's
                    // size arguments.
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The image is set first, then the view is resized below.
                        view.setImageBitmap(resource);
                        // The two 0.1 factors cancel, leaving view width divided by bitmap width;
                        // for example a 1080-wide view and a 540x800 bitmap give 2.0. The view
                        // must already be laid out, since a width of 0 yields a height of 0.
                        float zoomScale = (float) (view.getWidth() * 0.1) / (float) (resource.getWidth() * 0.1);
                        // With the example above, 800 * 2.0 gives a height of 1600.
                        int zoomHeight = (int) (resource.getHeight() * zoomScale);

                        // Changing only the height keeps the view's width and preserves the
                        // image's aspect ratio.
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.height = zoomHeight;
                        view.setLayoutParams(params);
                    }
                });
    }

    public static void loadIconImage(ImageView iv, File path) {
    }

    /**
     * submit().get() blocks the calling thread until Glide finishes, so it must run off the main
     * thread; load failures surface as ExecutionException.
     */
    public static Bitmap getBitmap(Context context, String path) throws ExecutionException, InterruptedException {
        return Glide.with(context).asBitmap().load(path).submit().get();
    }

    /**
     * Blocks like getBitmap and returns the file from Glide's disk cache.
     */
    public static File downloadImage(Context context, String url) throws ExecutionException, InterruptedException {
        return Glide.with(context)
                .download(url)
                .submit()
                .get();
    }

    /**
     * 把bitmap转换成String
     */
    public static String bitmap2StrByBase64(Bitmap bitmap) {
        // Compressed in memory; JPEG at quality 100 still drops any alpha channel.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Converts dp to pixels using the screen density.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncation rounds to nearest; for example 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 图片圆角变换
     */
    public static class CornerTransform implements Transformation<Bitmap> {
        /**
         * Pool the output bitmap is taken from and returned to through BitmapResource.
         */
        private BitmapPool mBitmapPool;
        /**
         * Corner radius in output pixels; transform overwrites it with the value scaled to the
         * intermediate bitmap.
         */
        private float radius; //圆角半径
        /**
         * When true, this corner is repainted square after the rounded rectangle is drawn.
         */
        private boolean exceptLeftTop;//不显示左上角圆角
        private boolean exceptRightTop;//不显示右上角圆角
        private boolean exceptLeftBottom;//不显示左下角圆角
        private boolean exceptRightBotoom;//不显示右下角圆角

        //设置不显示圆角角落
        public void setExceptCorner(boolean lt, boolean rt, boolean lb, boolean rb) {
            // Argument order is left-top, right-top, left-bottom, right-bottom.
            exceptLeftTop = lt;
            exceptRightTop = rt;
            exceptLeftBottom = lb;
            exceptRightBotoom = rb;
        }

        public CornerTransform(Context context, float radius) {
            // Needs a Context to reach Glide's shared bitmap pool.
            this.mBitmapPool = Glide.get(context).getBitmapPool();
            this.radius = radius;
        }

        /**
         * Crops the source to the output aspect ratio at source resolution, centered, then draws
         * it with rounded corners.
         */
        @Override
        public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
            // Glide owns the source resource; only a new bitmap is written.
            Bitmap source = resource.get();
            // These become the crop size inside the source, not the output size.
            int raw_width = 0, raw_height = 0;

            // 计算裁剪后的图片宽高
            if (outWidth > outHeight) {//宽图
                // Wide output: keep the full source width and take a height matching the output
                // ratio. Source 400x300 with output 200x100 gives 400x200.
                float percent_height = (float) outHeight / (float) outWidth;
                raw_width = source.getWidth();
                raw_height = (int) (source.getWidth() * percent_height);
                // If the source is too short for that, the height is capped and the width derived
                // instead: source 400x150 gives 150 high and 300 wide.
                if (raw_height > source.getHeight()) {//太瘦了，无法裁切
                    raw_height = source.getHeight();
                    float percent_width = (float) outWidth / (float) outHeight;
                    raw_width = (int) (source.getHeight() * percent_width);
                }
            } else if (outWidth < outHeight) {  //长图
                // Tall output mirrors the wide case with width and height swapped.
                float percent_width = (float) outWidth / (float) outHeight;
                raw_height = source.getHeight();
                raw_width = (int) (source.getHeight() * percent_width);
                // Caps the width at the source width and recomputes the height from the output
                // ratio.
                if (raw_width > source.getWidth()) {//太胖了
                    raw_width = source.getWidth();
                    float percent_height = (float) outHeight / (float) outWidth;
                    raw_height = (int) (source.getWidth() * percent_height);
                }
            } else {
                // Square output: both sides take the shorter source side.
                raw_width = Math.min(source.getWidth(), source.getHeight());
                // Square output uses the shorter source side for both.
                raw_height = raw_width;
            }

            //圆角：拉伸前为原来比例，则圆角也与原来比例一样
            radius = radius * raw_height / outHeight;

            // Reuses a pooled bitmap of the crop size when one is available.
            Bitmap bitmap = mBitmapPool.get(raw_width, raw_height, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                // Falls back to a new bitmap when the pool returns nothing.
                bitmap = Bitmap.createBitmap(raw_width, raw_height, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The shader paints source pixels, so any shape drawn with this paint shows the image.
            BitmapShader shader =
                    new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            // Half the surplus on each axis centers the crop; 400x300 cropped to 400x200 gives dx
            // 0 and dy 50.
            int dx = (source.getWidth() - raw_width) / 2;
            int dy = (source.getHeight() - raw_height) / 2;
            // The shader is shifted only when there is an offset.
            if (dx != 0 || dy != 0) {//居中裁剪的偏移
                Matrix matrix = new Matrix();
                matrix.setTranslate(-dx, -dy);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);
            // The rectangle covers the whole crop-sized canvas.
            RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
            // Draws the image clipped to a rounded rectangle; pixels outside the corners stay
            // transparent.
            canvas.drawRoundRect(rectF, radius, radius, paint);

            //左上角不显示圆角
            if (exceptLeftTop) {
                // Filling a radius-sized square with the same shader restores that corner's image
                // pixels, making it square.
                canvas.drawRect(0f, 0f, radius, radius, paint);
            }
            //右上角不显示圆角
            if (exceptRightTop) {
                // Top-right square spans radius by radius from the right edge.
                canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
            }
            //左下角不显示圆角
            if (exceptLeftBottom) {
                // Bottom-left square spans radius by radius from the bottom edge.
                canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
            }
            //右下角不显示圆角
            if (exceptRightBotoom) {
                // Bottom-right square sits against both far edges.
                canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius,
                        canvas.getWidth(), canvas.getHeight(), paint);
            }
            // Wrapping with the pool lets Glide return the bitmap to the pool when the resource is
            // released.
            Resource<Bitmap> result = BitmapResource.obtain(bitmap, mBitmapPool);

            return result;
        }

        /**
         * Writes nothing, so the disk cache key does not depend on the radius or the corner flags.
         */
        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {

        }

        @Override
        public int hashCode() {
            // Combines the class name with the current radius.
            return Util.hashCode(getId().hashCode(), Util.hashCode(radius));
        }

        private String getId() {
            return getClass().getName();
        }
    }


    /**
     * 获取图片的宽高
     */
    public static int[] getWH(String imgpath) {
        // inJustDecodeBounds reads only the header and fills outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(imgpath, op); // 此时返回的bitmap为null
        // Index 0 holds the width and index 1 the height.
        int[] wh = new int[2];
        // 此时返回的outWidth和outHeight的值就是图片的宽和高
        wh[0] = op.outWidth; // 图片的宽度
        wh[1] = op.outHeight; // 图片的高度
        return wh;
    }

    /**
     * @param: text 加载的文字
     * @param: bitmap  加载的图片
     * @param: context  上下文
     * @see 在bitmap上写文字
     */
    public static Bitmap drawText2Bitmap(String text, Bitmap bitmap, Context context) {
        try {
            // Display density scales the text position below.
            float scale = context.getResources().getDisplayMetrics().density;

            // A bitmap without a known config is copied as ARGB_8888.
            android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
            }

            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);
            // Draws onto the mutable copy, so the caller's bitmap is left untouched.
            Canvas canvas = new Canvas(bitmap);

            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
            //颜色
            mPaint.setColor(ContextCompat.getColor(context, R.color.white));
            //字体大小
            mPaint.setTextSize(SysUtils.dp2px(7));
            //字体
            mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Measures the text so its size can offset the position.
            Rect bounds = new Rect();
            // Position uses integer division before scaling: a 300x200 bitmap with 60x20 text
            // gives x = 240 / 6 = 40 and y = 220 / 9 = 24, then at density 3 it is drawn at 120,
            // 72.
            mPaint.getTextBounds(text, 0, text.length(), bounds);
            //画图上的位置
            canvas.drawText(text, (bitmap.getWidth() - bounds.width()) / 6 * scale,
                    (bitmap.getHeight() + bounds.height()) / 9 * scale, mPaint);
            // Returns the new copy; any exception, such as a null text or bitmap, returns null
            // instead.
            return bitmap;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * @param: radius 模糊程度   10-25f
     * @see 高斯模糊
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        //Scale the bitmap down before blurring it
        Bitmap outBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * BITMAP_SCALE),
                Math.round(bitmap.getHeight() * BITMAP_SCALE), false);
        // A copy of the scaled bitmap serves as the output so input and output allocations differ.
        Bitmap outputBitmap = Bitmap.createBitmap(outBitmap);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, outBitmap);
        // The output allocation is backed by outputBitmap, and copyTo below writes the blurred
        // pixels back into it.
        Allocation allOut = Allocation.createFromBitmap(rs, outputBitmap);

        //Set the radius of the blur
        blurScript.setRadius(radius);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        // Runs the blur into allOut using the input set just before.
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outputBitmap
        allOut.copyTo(outputBitmap);

        // The result is the scaled-down size, not the original size.
        return outputBitmap;
    }

    /**
     * Shrinks a bitmap to fit within maxWidth by maxHeight and never enlarges it.
     */
    public static Bitmap wxScaleImg(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Null in gives null out; a non-positive bound returns the input unchanged.
        if (bitmap == null) {
            return null;
        } else if ((maxWidth <= 0) || (maxHeight <= 0)) {
            return bitmap;
        }
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            float scaleWidth = 0;
            float scaleHeight = 0;
            // A bitmap with zero width or height skips scaling and reaches the final return of
            // null.
            if ((w > 0) && (h > 0)) {
                // 计算缩放比例
                scaleWidth = (float) maxWidth / w;
                // Each axis gets its own factor, so the aspect ratio is not preserved.
                scaleHeight = (float) maxHeight / h;
                // 缩小才处理，放大不处理
                scaleWidth = scaleWidth > 1.0f ? 1.0f : scaleWidth;
                scaleHeight = scaleHeight > 1.0f ? 1.0f : scaleHeight;
                // 取得想要缩放的matrix参数
                Matrix matrix = new Matrix();
                // The filter flag on createBitmap smooths the scaled pixels.
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            }
        } catch (Exception e) {
            // Any failure while scaling returns the original bitmap.
            return bitmap;
        }
        return null;
    }

    /**
     * @param: path 图片路径
     * @see 保存bitmap到本地
     */
    public static File saveBitmapFile(Context context, String path) {
        // Re-encodes a local image at a quarter of its size into a fixed folder on external
        // storage.
        File file = null;
        try {
            // The name only has hour precision, so calls within the same hour target the same
            // file.
            String jpgName = new SimpleDateFormat("yyyyMMddHH").format(new Date()) + ".jpg";
            File filePic;
            filePic = new File(Environment.getExternalStorageDirectory(), "zmkj/temporary/images");
            // The folder is created on first use.
            if (!filePic.exists()) {
                boolean mkdirs = filePic.mkdirs();
            }
            file = new File(filePic, jpgName);
            // An existing file with this name is deleted before writing.
            if (file.exists()) {//删除之前图片
                boolean delete = file.delete();
            }
            // Sample size 4 decodes every fourth pixel on each axis, so 4000x3000 becomes
            // 1000x750.
            Bitmap bitmap = BitmapFactory.decodeFile(path, getBitmapOption(4));
            if (bitmap == null) {
                // The source cannot be decoded, so nothing is written.
                return null;
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 JPEG of the sampled bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Returns null when the source cannot be decoded or the file cannot be written;
            // otherwise the file is returned.
            return null;
        }
        // Returns the written file.
        return file;
    }

    private static BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable is ignored on newer Android releases; inSampleSize does the downsampling.
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * 获取网络图片
     *
     * @param imgUrl 图片网络地址
     * @return Bitmap 返回位图
     */
     public static Bitmap returnBitMap(String imgUrl) {
        // Fetches and decodes a bitmap over HTTP on the calling thread.
        URL url;
        HttpURLConnection conn;
        InputStream is;
        Bitmap bitmap = null;

        try {
            // A malformed URL is logged and null is returned.
            url = new URL(imgUrl);
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                // Network errors are logged and leave bitmap null.
                conn.connect();
                is = conn.getInputStream();
                // decodeStream also returns null for content that is not a decodable image.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Null on any failure, otherwise the decoded bitmap.
        return bitmap;
    }


}
