/*
 * Draws string items for the picker in 64sp-wide slots: the selected item in white, bold and 18sp,
 * the others in translucent white at 15sp.
 */
package es.dorlavex.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 文字横向滚动选择器：选中项白色加大，其它项半透明
 */
public class StringScrollPicker extends ScrollPickerView<String> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float scaledDensity;

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected float getItemWidth() {
        return 64 * scaledDensity;
    }

    @Override
    protected void drawItem(Canvas canvas, String item, float centerX, boolean selected) {
        // The shared paint is reset for every item, because selected and unselected items are
        // drawn within the same pass.
        paint.setTextSize((selected ? 18 : 15) * scaledDensity);
        paint.setColor(selected ? Color.WHITE : Color.parseColor("#99FFFFFF"));
        paint.setFakeBoldText(selected);
        // Centres the text on the view's vertical middle using the font's ascent and descent.
        float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(item, centerX, y, paint);
    }
}
