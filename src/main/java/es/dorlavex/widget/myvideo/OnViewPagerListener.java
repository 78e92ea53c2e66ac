package es.dorlavex.widget.myvideo;

/**
 * 整页滑动列表的回调
 */
public interface OnViewPagerListener {

    /**
     * 第一页显示完成
     */
    void onInitComplete();

    /**
     * 某一页滑出屏幕
     *
     * @param isNext 是否是向下一页滑动
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中某一页
     *
     * @param isBottom 是否是最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
