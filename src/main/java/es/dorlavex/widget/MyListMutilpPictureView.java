/*
 * A GridView that measures its height against a near-unbounded AT_MOST limit, so it takes the
 * height of all its rows.
 */
package es.dorlavex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyListMutilpPictureView extends GridView {
    public MyListMutilpPictureView(Context context) {
        super(context);
    }

    public MyListMutilpPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListMutilpPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置不滚动，高度展开显示全部内容
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE shifted right by two is
        // the largest size it can carry.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
