/*
 * Fades a view in or out and leaves it with the visibility that matches the requested state.
 * showAndHiddenAnimation maps the state to a final visibility and cancels any running animation.
 * It then either applies that visibility at once or starts an AlphaAnimation whose end listener
 * applies it.
 */
package es.dorlavex.utils.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 渐显/渐隐动画
 */
public class AnimationUtils {

    public enum AnimatonState {
        /** 渐显并设为 VISIBLE */
        STATE_SHOW,
        /** 渐隐后设为 INVISIBLE */
        STATE_HIDDEN,
        /** 渐隐后设为 GONE */
        STATE_GONE
    }

    /**
     * @param duration 动画时长(毫秒)，0 时直接设置可见性
     */
    public static void showAndHiddenAnimation(final View view, final AnimatonState state, long duration) {
        if (view == null) return;
        // A null state falls through to GONE and takes the fade-out path.
        final int endVisibility = state == AnimatonState.STATE_SHOW ? View.VISIBLE
                : state == AnimatonState.STATE_HIDDEN ? View.INVISIBLE : View.GONE;
        view.clearAnimation();
        if (duration <= 0) {
            view.setVisibility(endVisibility);
            return;
        }
        AlphaAnimation animation = state == AnimatonState.STATE_SHOW ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(endVisibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // A fade-in makes the view visible before it starts, because an invisible or gone view
        // draws nothing. A fade-out leaves the view visible until the listener hides it.
        if (state == AnimatonState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);
    }
}
