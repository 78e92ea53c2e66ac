/*
 * An ImageView that passes its width spec as the height spec too, so it measures square under that
 * constraint.
 */
package es.dorlavex.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareWidthImageView extends AppCompatImageView {


    public SquareWidthImageView(Context context) {
        super(context);
    }

    public SquareWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY width of 300 px yields an EXACTLY height of 300 px as well.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }

}
