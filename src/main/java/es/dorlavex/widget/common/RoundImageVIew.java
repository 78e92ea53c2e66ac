/*
 * Draws an image clipped to a rounded rectangle covering the whole view.
 */
package es.dorlavex.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageVIew extends AppCompatImageView {
    public RoundImageVIew(Context context) {
        super(context);
    }

    public RoundImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();

        // The radius is 10 canvas units on both axes, and the clip path is rebuilt on every draw
        // so it follows the current size.
        path.addRoundRect(new RectF(0, 0, w, h), 10.0f, 10.0f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
