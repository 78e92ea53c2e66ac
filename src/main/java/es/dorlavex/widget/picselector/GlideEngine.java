/*
 * Implements PictureSelector's image engine by routing every load through Glide with the given
 * context; createGlideEngine hands out one lazily created instance. The preview load decodes to a
 * Bitmap and brackets the request with the callback's show and hide loading calls. showBitmap then
 * picks either the ordinary ImageView or the subsampling view for very tall images. Folder and
 * grid thumbnails are resized and centre-cropped to squares.
 */
package es.dorlavex.widget.picselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector的图片加载引擎，用Glide加载
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Loading is shown before the request and hidden on both success and failure, so the
        // indicator does not stay up after an error.
        if (callback != null) callback.onShowLoading();
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) callback.onHideLoading();
                showBitmap(resource, imageView, longImageView);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) callback.onHideLoading();
            }

            // No placeholder is shown when the request is cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView) {
        // Delegates with no callback; the callback is null-checked at each use.
        loadImage(context, url, imageView, longImageView, null);
    }

    /**
     * 长图(高度大于宽度3倍)用可缩放的长图控件显示，其它用普通ImageView
     */
    private void showBitmap(Bitmap bitmap, ImageView imageView, SubsamplingScaleImageView longImageView) {
        // A long image is one whose height exceeds three times its width: 1000 by 3500 qualifies,
        // 1000 by 3000 does not. Without a long-image view, every bitmap goes to the ImageView.
        boolean isLongImage = longImageView != null && bitmap.getHeight() > bitmap.getWidth() * 3;
        if (isLongImage) {
            // Exactly one of the two views is visible afterwards, so a view reused for another
            // image does not keep showing the old one.
            longImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            longImageView.setImage(ImageSource.cachedBitmap(bitmap));
        } else {
            if (longImageView != null) longImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Folder covers are decoded at 180 by 180 pixels and centre-cropped to fill the square.
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells use 200 by 200 pixels with the same centre crop.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
