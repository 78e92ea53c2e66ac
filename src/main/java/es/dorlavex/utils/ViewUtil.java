/*
 * Visibility helpers that call setVisibility only when the state differs, plus color and drawable
 * lookups that use the overload with a theme argument (passed as null) on API 23 and later and the
 * single-argument form below it.
 */
package es.dorlavex.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewUtil {

    public static final void gone(View v) {
        // A null view throws here, and the same holds for visible and invisible.
        if (v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }

    public static final void visible(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static final void invisible(View v) {
        if (v.getVisibility() != View.INVISIBLE) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    public static final int getColorCompat(Resources resources, int id){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?
                resources.getColor(id,null):resources.getColor(id);
    }

    public static final Drawable getDrawableCompat(Resources resources, int id){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?
                resources.getDrawable(id,null):resources.getDrawable(id);
    }
}
