/*
 * Adds nothing to ChildViewPager: it only passes the context and attributes on, so all swipe
 * handling is inherited.
 */
package es.dorlavex.widget;

import android.content.Context;
import android.util.AttributeSet;

import es.dorlavex.widget.common.ChildViewPager;

/**
 * 个人页作品/动态切换用的嵌套ViewPager，滑动处理同ChildViewPager
 */
public class ChildViewPager2 extends ChildViewPager {

    public ChildViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
