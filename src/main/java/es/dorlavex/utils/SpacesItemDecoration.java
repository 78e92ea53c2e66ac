/*
 * Adds a gap under every list item, the last one included, and paints that gap in a single color.
 * getItemOffsets reserves space pixels below each child. onDraw runs before the children are drawn
 * and fills the same band for each attached child: from the child's bottom plus its bottom margin,
 * down by space, across the parent's width minus its horizontal padding.
 */
package es.dorlavex.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的分隔：每项下方留 space 像素，并用 color 填充
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private Paint paint;

    public SpacesItemDecoration(int space, int color) {
        this.space = space;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + space, paint);
        }
    }
}
