package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the LikeButton library (com.like.LikeButton, not served): a small view that draws
 * a heart, filled red when liked and a grey outline when not. A tap (or onClick) toggles the state;
 * a click listener set by the app replaces the built-in toggle, as with any View.
 */
public class LikeButton extends View implements View.OnClickListener {

    private boolean liked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        super.setOnClickListener(this);
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        invalidate();
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * The state flips without the library's burst animation.
     */
    @Override
    public void onClick(View v) {
        setLiked(!liked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float l = getPaddingLeft(), t = getPaddingTop();
        heart.reset();
        heart.moveTo(l + w / 2, t + h * 0.9f);
        heart.cubicTo(l - w * 0.1f, t + h * 0.45f, l + w * 0.2f, t - h * 0.05f, l + w / 2, t + h * 0.28f);
        heart.cubicTo(l + w * 0.8f, t - h * 0.05f, l + w * 1.1f, t + h * 0.45f, l + w / 2, t + h * 0.9f);
        heart.close();
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, w / 14));
        paint.setColor(liked ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawPath(heart, paint);
    }
}
