/*
 * Small static helpers: LatLng comparison, hiding the soft keyboard, text masking and truncation,
 * compact count formatting with 万 and 亿 units, and rounded decimal division through BigDecimal.
 */
package es.dorlavex.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.model.LatLng;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Utils {

    public static boolean isLatlngEqual(LatLng startLatLng, LatLng endLatLng) {
        // Uses exact double equality, so coordinates that differ by any rounding are unequal; a
        // null argument throws.
        return startLatLng.latitude == endLatLng.latitude && startLatLng.longitude == endLatLng.longitude;
    }

    public static void hideKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // peekDecorView returns null without creating the decor view, so an activity whose window
        // has no decor yet is left alone.
        if (activity.getWindow().peekDecorView() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
        }
    }

    /**
     * The character at the middle position becomes "****": "abcde" gives "ab****de", "" gives "****".
     */
    public static String maskMiddle(String text) {
        // For even lengths the character just right of centre is replaced, e.g. "abcd": 4/2 = 2
        // replaces "c", giving "ab****d"; a null text throws.
        return new StringBuilder(text).replace(text.length() / 2, text.length() / 2 + 1, "****").toString();
    }

    /**
     * 大于1w小于100w显示1.1w(1个小数) 大于100w小于1亿显示100w 大于1亿显示1.1亿(1个小数)
     *
     * @param number
     * @return
     */
    public static String numberFilter(int number) {
        String mNum = "";
        // Example: 12345 / 10000f = 1.2345, which "##.#" formats as "1.2万"; 10000 gives "1万"
        // because the pattern drops a trailing zero.
        if (number > 9999 && number <= 999999) {
            DecimalFormat format = new DecimalFormat("##.#");
            Float f2 = Float.valueOf(number / 10000f);
            mNum = format.format(f2) + "万";
        } else if (number > 999999 && number <= 99999999) {
            // Integer division drops the remainder: 1234567 gives "123万".
            mNum = number / 10000 + "万";
        } else if (number > 99999999) {
            DecimalFormat format = new DecimalFormat("##.#");
            // Example: 123456789 gives 1.23456789, shown as "1.2亿".
            Float f2 = Float.valueOf(number / 100000000f);
            mNum = format.format(f2) + "亿";
        } else {
            // Values up to 9999, including zero and negatives, are shown as plain digits.
            mNum = number + "";
        }

        return mNum;
    }

    /**
     * 地图显示,当字数超过十个，用省略号替换超出的字
     *
     * @param name
     * @return
     */
    public static String subName(String name) {

        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 10) {
                // The result is at most 13 characters; null and empty input both give "".
                return name.substring(0, 10) + "...";
            } else {
                return name;
            }
        } else {
            return "";
        }
    }

    /**
     * double 精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入
     * 
     * @param v1 被除数
     * @param v2 除数
     * @param scale 精度，表示准确到小数点后几位
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString gives the shortest decimal form, so 0.1 enters the division as exactly
        // 0.1 rather than as its binary expansion.
        BigDecimal bd1 = new BigDecimal(Double.toString(v1));
        BigDecimal bd2 = new BigDecimal(Double.toString(v2));
        // Example: div(2, 3, 2) gives 0.666…, rounded half-up to 0.67; a zero divisor makes divide
        // throw ArithmeticException.
        BigDecimal result = bd1.divide(bd2, scale, BigDecimal.ROUND_HALF_UP);
        return result.doubleValue();
    }

}
