package es.dorlavex.widget.spots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import es.dorlavex.R;

/**
 * 筛选下拉框的基类：铺满宽度，点击半透明背景 rootViewBg 关闭，弹出时背景淡入
 */
public abstract class DropDownPopWindow extends PopupWindow {

    protected final View window;
    private final View rootViewBg;

    public DropDownPopWindow(Context context, int layoutId) {
        window = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(window);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PictureThemeWindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        rootViewBg = window.findViewById(R.id.rootViewBg);
        rootViewBg.setOnClickListener(v -> dismiss());
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        rootViewBg.setAlpha(0f);
        rootViewBg.animate().alpha(1f).setDuration(250).start();
    }
}
