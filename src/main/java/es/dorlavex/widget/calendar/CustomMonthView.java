/*
 * Builds a calendar widget in code: a header with previous and next arrows around a year-month
 * title, a week bar starting on Sunday, and a MonthView six rows of 56 dp tall. Selection state
 * and style are static fields shared by all instances, and each constructor resets them, so only
 * the newest calendar's state survives. Paging goes through showMonth, which refuses months before
 * the current one, clears the MonthView's data and then tells onLoadMoreListener the new month.
 * The caller passes that month's data to setCurrentMonthData, which getSelectData later searches.
 */
package es.dorlavex.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.bean.CalendarViewBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 日历控件：月份标题和左右翻月按钮、星期栏和一个MonthView。
 * 支持单选(0)、区间选择(1)、多选(2)；选中状态和样式是静态的，由MonthView读取。
 * 翻月时回调OnLoadMoreListener，由调用方加载该月的价格等数据后通过setCurrentMonthData显示。
 */
public class CustomMonthView extends LinearLayout {

    /**
     * Replaced by every constructor; setSelectMode and setEnableDate write into it.
     */
    public static AttrBean attrBean = new AttrBean();
    /**
     * One slot per mode: getSelectData reads only the ones that match attrBean.mSelectMode, and
     * clearSelect nulls all four.
     */
    public static Calendar singleSelectData;
    public static Calendar rangeStartDate;
    public static Calendar rangeEndDate;
    public static List<Calendar> multiSelectData;

    /**
     * Order matches DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Used both to parse the enable dates and to match selected days against the date strings of
     * the beans.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private final MonthView monthView;
    private final TextView tvMonth;
    /**
     * showYear and showMonth hold the displayed month, with the month counted from 0.
     */
    private int showYear;
    private int showMonth;
    private OnLoadMoreListener onLoadMoreListener;

    public CustomMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 新的日历从未选择状态开始
        attrBean = new AttrBean();
        clearSelect();
        Calendar today = Calendar.getInstance();
        showYear = today.get(Calendar.YEAR);
        showMonth = today.get(Calendar.MONTH);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvLast = newText(context, "<", 18);
        tvMonth = newText(context, "", 16);
        TextView tvNext = newText(context, ">", 18);
        // Weights 1:3:1 give each arrow a fifth of the width and the title three fifths.
        header.addView(tvLast, new LayoutParams(0, (int) (44 * density), 1));
        header.addView(tvMonth, new LayoutParams(0, (int) (44 * density), 3));
        header.addView(tvNext, new LayoutParams(0, (int) (44 * density), 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekBar = new LinearLayout(context);
        for (String week : WEEKS) {
            weekBar.addView(newText(context, week, 13), new LayoutParams(0, (int) (32 * density), 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        monthView = new MonthView(context, showYear, showMonth);
        // Height is fixed at six rows of 56 dp, enough for the six week rows a month can span.
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (6 * 56 * density)));
        // Taps on days of the neighbouring months page the view the same way as the arrows; taps
        // in the shown month do nothing here.
        monthView.setOnDateClickListener(new OnMonthClickListener() {
            @Override
            public void onClickLastMonth(int year, int month, int day) {
                showMonth(-1);
            }

            @Override
            public void onClickNextMonth(int year, int month, int day) {
                showMonth(1);
            }

            @Override
            public void onClickThisMonth(int year, int month, int day) {
            }
        });
        tvLast.setOnClickListener(v -> showMonth(-1));
        tvNext.setOnClickListener(v -> showMonth(1));
        updateTitle();
    }

    private TextView newText(Context context, String text, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(sizeSp);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void updateTitle() {
        // Adds 1 for display, so month index 0 is shown as 1月.
        tvMonth.setText(showYear + "年" + (showMonth + 1) + "月");
    }

    /**
     * 向前或向后翻月，不能翻到本月之前
     */
    private void showMonth(int offset) {
        Calendar target = Calendar.getInstance();
        target.clear();
        target.set(showYear, showMonth, 1);
        target.add(Calendar.MONTH, offset);
        Calendar today = Calendar.getInstance();
        // Months are compared as year * 12 + month: going back from month 0 of year Y gives (Y -
        // 1) * 12 + 11 = Y * 12 - 1, which is below Y * 12 + 0, so the view stays put.
        if (target.get(Calendar.YEAR) * 12 + target.get(Calendar.MONTH)
                < today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH)) {
            return;
        }
        showYear = target.get(Calendar.YEAR);
        showMonth = target.get(Calendar.MONTH);
        monthView.setSelectYearMonth(showYear, showMonth, 0);
        // The old month's data is cleared before the listener fires, so stale values never appear
        // on the new month's days.
        monthView.setCalendarString(null);
        monthView.invalidate();
        updateTitle();
        if (onLoadMoreListener != null) {
            // The listener gets the month counted from 1.
            onLoadMoreListener.onLoadMore(showMonth + 1);
        }
    }

    /**
     * @param selectMode 0单选 1区间 2多选
     */
    public void setSelectMode(int selectMode) {
        attrBean.mSelectMode = selectMode;
        // Changing mode drops any current selection, because the fields of the old mode would no
        // longer be read.
        clearSelect();
        monthView.invalidate();
    }

    private static void clearSelect() {
        singleSelectData = null;
        rangeStartDate = null;
        rangeEndDate = null;
        multiSelectData = null;
    }

    /**
     * 可选日期范围(yyyy-MM-dd)，为空表示不限
     *
     * @param afterDate  此日期之前不可选
     * @param beforeDate 此日期之后不可选
     */
    public void setEnableDate(String afterDate, String beforeDate) {
        // Empty or unparsable strings become null, which means no limit on that side.
        attrBean.enableDateAfter = parse(afterDate);
        attrBean.enableDateBefore = parse(beforeDate);
        // The parsed date is at midnight; adding one day less one millisecond moves it to the last
        // moment of that day.
        if (attrBean.enableDateBefore != null) {
            // 结束日期当天也可选
            attrBean.enableDateBefore.add(Calendar.MILLISECOND, 24 * 60 * 60 * 1000 - 1);
        }
        monthView.invalidate();
    }

    private Calendar parse(String date) {
        if (TextUtils.isEmpty(date)) return null;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 当前显示月份的每日数据(按日期从1号开始排列)
     */
    public void setCurrentMonthData(List<CalendarViewBean> list) {
        monthView.setCalendarString(list);
        monthView.invalidate();
    }

    /**
     * 选中的日期：单选为一天；区间为开始到结束的每一天；多选按日期排序
     */
    public List<CalendarViewBean> getSelectData() {
        List<Calendar> days = new ArrayList<>();
        switch (attrBean.mSelectMode) {
            case 0:
                if (singleSelectData != null) days.add(singleSelectData);
                break;
            case 1:
                if (rangeStartDate != null) {
                    days.add(rangeStartDate);
                    if (rangeEndDate != null) {
                        // Whole days from start to end: start on the 3rd and end on the 6th gives
                        // 3, adding the 4th, 5th and 6th after the start. If the end is before the
                        // start, the count is negative and only the start is returned.
                        int count = CalendarUtils.differentDaysByMillisecond(rangeEndDate, rangeStartDate);
                        for (int i = 1; i <= count; i++) {
                            Calendar day = (Calendar) rangeStartDate.clone();
                            day.add(Calendar.DAY_OF_MONTH, i);
                            days.add(day);
                        }
                    }
                }
                break;
            case 2:
                if (multiSelectData != null) {
                    days.addAll(multiSelectData);
                    // Sorts the copy in days ascending by day difference; multiSelectData itself
                    // keeps its order.
                    Collections.sort(days, (a, b) -> CalendarUtils.differentDaysByMillisecond(a, b));
                }
                break;
        }
        List<CalendarViewBean> result = new ArrayList<>();
        for (Calendar day : days) {
            // Each selected day is matched by its yyyy-MM-dd string.
            result.add(findBean(sdf.format(day.getTime())));
        }
        return result;
    }

    /**
     * Searches only the month currently loaded, so a selected day outside it, such as one made
     * before paging, gets a new bean built from its date alone.
     */
    private CalendarViewBean findBean(String date) {
        List<CalendarViewBean> monthData = monthView.getCalendarString();
        if (monthData != null) {
            for (CalendarViewBean bean : monthData) {
                if (date.equals(bean.getDate())) {
                    return bean;
                }
            }
        }
        return new CalendarViewBean(date, null, true, null, null);
    }

    /**
     * 日历样式和可选范围
     */
    public static class AttrBean {
        public float mDaySize = 15;
        public float mTopTextSize = 9;
        public int mTopTextColor = Color.parseColor("#FF6A00");
        public float mBottomTextSize = 9;
        public int mBottomTextColor = Color.parseColor("#FF6A00");
        public int mNormalDayColor = Color.parseColor("#333333");
        public int mEnableTextColor = Color.parseColor("#333333");
        public int mDisableTextColor = Color.parseColor("#BBBBBB");
        public int mPastDayTextColor = Color.parseColor("#DDDDDD");
        public int mNormalBGColor = Color.WHITE;
        public int mSelectBGColor = Color.parseColor("#FFC9A0");
        public int mSelectRangeBGColor = Color.parseColor("#FFF0E3");
        /**
         * 0 single, 1 range, 2 multiple; read by getSelectData.
         */
        public int mSelectMode = 0;
        public String mSingleTopTxt = "";
        public String mStartTopTxt = "开始";
        public String mEndTopTxt = "结束";
        /**
         * Set only by setEnableDate; null means no limit on that side.
         */
        private Calendar enableDateAfter;
        private Calendar enableDateBefore;

        public Calendar getEnableDateAfter() {
            return enableDateAfter;
        }

        public Calendar getEnableDateBefore() {
            return enableDateBefore;
        }
    }
}
