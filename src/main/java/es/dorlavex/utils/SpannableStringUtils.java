/*
 * Builds styled text with Android spans. One helper sizes, styles and colors index ranges of a
 * string; the other makes one range of a TextView's text tappable.
 */
package es.dorlavex.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * 类描述：富文本相关的工具类
 */
public class SpannableStringUtils {

    /**
     * 前 sizeEnd 个字符用 textSize(px) 和 style 字体样式，[colorStart, colorEnd) 的字符用 color 颜色，
     * 例如 "¥268起" 传 4、4、5 时 "¥268" 放大加粗，"起" 变色
     */
    public static SpannableStringBuilder changTextSizeColor(String text, int textSize, String color, int style,
                                                            int sizeEnd, int colorStart, int colorEnd) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Ranges are end-exclusive character indexes and must lie inside the text, or setSpan
        // throws. style takes Typeface style constants such as Typeface.BOLD.
        ssb.setSpan(new AbsoluteSizeSpan(textSize), 0, sizeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(style), 0, sizeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color.parseColor throws IllegalArgumentException for any string it cannot parse.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), colorStart, colorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 文字的 [start, end) 部分可点击
     */
    public static void textClickable(TextView textView, String text, int start, int end, ClickableSpan clickableSpan) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan never receives taps. The transparent
        // highlight hides the pressed-state background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
