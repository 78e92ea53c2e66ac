package es.dorlavex.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 隐藏动画结束后移除上传进度视图
 */

class UploadHideAnimatorListener extends AnimatorListenerAdapter{

    final UploadService uploadService;
    UploadHideAnimatorListener(UploadService uploadService) {
        this.uploadService = uploadService;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removes the bar from the host only after the slide finishes, so the animation stays
        // visible; a host cleared meanwhile by a destroyed screen has nothing to remove.
        if (uploadService.view != null) {
            uploadService.view.removeView(uploadService.pbVideo);
        }
    }
}
