/*
 * Callback for taps in the month grid, split by whether the day belongs to the previous, the next
 * or the shown month, with months counted from 0.
 */
package es.dorlavex.widget.calendar;

/**
 * 月视图点击回调：点击上月、下月或本月的日期(月份从0开始)
 */
public interface OnMonthClickListener {
    void onClickLastMonth(int year, int month, int day);

    void onClickNextMonth(int year, int month, int day);

    void onClickThisMonth(int year, int month, int day);
}
