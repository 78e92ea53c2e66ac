/*
 * Blends two ARGB colors channel by channel for a fraction between 0 and 1, for example to fade a
 * bar's color as the user scrolls, and builds text whose first part is shown in black.
 */
package es.dorlavex.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import es.dorlavex.R;

/**
 * 改变颜色  上滑到渐变色
 */
public class ColorUtil {

    public static int computeGradientColor(int startColor, int endColor, float fraction) {
        // Fractions below 0 or above 1 are clamped, so 1.5 gives exactly endColor and −0.2 gives
        // exactly startColor.
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }
        int alphaStart = Color.alpha(startColor);
        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);

        int alphaEnd = Color.alpha(endColor);
        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);

        int alphaDifference = (alphaEnd - alphaStart);
        int redDifference = (redEnd - redStart);
        int blueDifference = (blueEnd - blueStart);
        int greenDifference = (greenEnd - greenStart);

        // Each channel is interpolated on its own and rounded: from 0xFF000000 to 0xFFFFFFFF at
        // 0.5, each color channel becomes round(127.5) = 128, giving 0xFF808080.
        int currentAlpha = Math.round(alphaStart + (alphaDifference * fraction));
        int currentRed = Math.round(redStart + (redDifference * fraction));
        int currentBlue = Math.round(blueStart + (blueDifference * fraction));
        int currentGreen = Math.round(greenStart + (greenDifference * fraction));

        // Color.argb takes red, green, blue in that order, so the green and blue values computed
        // in a different order above still land in the right slots.
        return Color.argb(currentAlpha, currentRed, currentGreen, currentBlue);
    }


    private SpannableStringBuilder setTintText(String content, String hintLabel, Context ctx) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpans = new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.black));
        // Only the first hintLabel.length() characters turn black; hintLabel must not be longer
        // than content, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(foregroundColorSpans, 0, hintLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
