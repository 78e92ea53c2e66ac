/*
 * Callback that receives the month, counted from 1, that the calendar has just paged to.
 */
package es.dorlavex.widget.calendar;

/**
 * 日历翻到其他月份时回调，参数为翻到的月份(1~12)
 */
public interface OnLoadMoreListener {
    void onLoadMore(int selectMonth);
}
