/*
 * Draws one month as a six-row, seven-column grid of day cells on a View and turns taps on that
 * grid into date selections or month-change callbacks. Each onDraw recomputes cell sizes, rebuilds
 * the mDaysText table of day numbers, then paints the leading cells, the shown month's days with
 * selection backgrounds, coloured numbers and optional top and bottom strings, and finally the
 * trailing cells. A tap goes from the GestureDetector to doClickAction, which reads mDaysText to
 * decide whether the cell is a leading, current or trailing one; current-month taps reach
 * clickThisMonth. Styling, the selection mode and the selected dates live in static fields of
 * CustomMonthView, so every MonthView reads and writes the same selection. Taps depend on a
 * completed draw, since cell sizes and mDaysText are only set there.
 */
package es.dorlavex.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import es.dorlavex.bean.CalendarViewBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthView extends View {
    public static final String TAG = "MonthView";

    /**
     * Six rows of seven cells give the 42 slots that drawNextMonth and doClickAction count
     * against; clearData allocates the table with the same 6 by 7 literals, so these values and
     * that allocation must change together.
     */
    private static int NUM_ROWS = 6; // 行数
    private static final int NUM_COLUMNS = 7; // 列数

    /**
     * Day number shown in each cell, indexed [row][column]; 0 marks a cell that holds no day and
     * is ignored by doClickAction. It is rebuilt on every draw, so it is null until the first
     * onDraw.
     */
    private int[][] mDaysText; // 天数

    /**
     * Cell height and width in pixels, set by initSize from the view's current size; both stay 0
     * before the first draw.
     */
    private int mRowSize;
    private int mColumnSize;
    /**
     * Derived from the cell width and shrunk until it fits half a cell height; see initSize.
     */
    private int mSelectCircleSize; // 选中的圆形半径

    private Paint mPaint;
    private Paint mTopTextpaint;
    private Paint mBottomTextPaint;

    /**
     * Selected date; the month is 0-based as in Calendar.MONTH, while getSelectMonth reports it
     * 1-based.
     */
    private int mSelDay; // 选中某天
    private int mSelMonth; // 选中的某月
    private int mSelYear; // 选中的某年

    /**
     * Today's date, captured once in initMonth at construction and not refreshed afterwards.
     */
    private int mCurrDay; // 当天日天数
    private int mCurrMonth; // 当天月
    private int mCurrYear; // 当天年

    private DisplayMetrics mDisplayMetrics;

    /**
     * 1-based row of the single-mode selected day, written by drawThisMonth only when that day is
     * painted in select mode 0.
     */
    private int mWeekRow;

    private OnMonthClickListener mDateClickListener;

    private GestureDetector mGestureDetector;

    /**
     * Index i belongs to day i + 1 of the shown month, both when drawing and in clickThisMonth. A
     * list shorter than the month leaves the later days without per-day colouring or extra text.
     */
    private List<CalendarViewBean> calendarViewBeanList; // 日歷View顯示的對象集合
    /**
     * Formats the day strings that initTempMonthView gives its generated entries; it uses the
     * default locale.
     */
    private SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Paints are built first because they read sizes and colours from CustomMonthView.attrBean,
     * which therefore must be set before any MonthView is constructed. initMonth may then
     * preselect today, and only after that is the tap detector installed. The TypedArray argument
     * is not read here.
     */
    public MonthView(Context context, TypedArray attrs, AttributeSet attrss, int defStyleAttr, int mSelYear, int mSelMonth) {
        super(context, attrss, defStyleAttr);
        this.mSelYear = mSelYear;
        this.mSelMonth = mSelMonth;
        initPaint();
        initMonth();
        initGestureDetector();
    }

    /**
     * The shorter constructors pass null for both attribute arguments and 0 for defStyleAttr.
     */
    public MonthView(Context context, int mSelYear, int mSelMonth) {
        this(context, null, mSelYear, mSelMonth);
    }

    public MonthView(Context context, TypedArray attrs, int mSelYear, int mSelMonth) {
        this(context, attrs, null, mSelYear, mSelMonth);
    }

    public MonthView(Context context, TypedArray attrs, AttributeSet attr, int mSelYear, int mSelMonth) {
        this(context, attrs, attr, 0, mSelYear, mSelMonth);
    }

    /**
     * 点击监听
     */
    private void initGestureDetector() {
        // Returning true from onDown claims the gesture so the detector keeps receiving the events
        // it needs to report onSingleTapUp; the tap's float coordinates are truncated to whole
        // pixels for the grid lookup.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                doClickAction((int) e.getX(), (int) e.getY());
                return true;
            }
        });
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        // Sizes in attrBean are in sp and are multiplied by scaledDensity to get pixels, so text
        // follows the user's font scale. mPaint gets no colour here because each draw step sets it
        // before painting.
        mDisplayMetrics = getResources().getDisplayMetrics();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(CustomMonthView.attrBean.mDaySize * mDisplayMetrics.scaledDensity);

        mTopTextpaint = new Paint();
        mTopTextpaint.setAntiAlias(true);
        mTopTextpaint.setTextSize(CustomMonthView.attrBean.mTopTextSize * mDisplayMetrics.scaledDensity);
        mTopTextpaint.setColor(CustomMonthView.attrBean.mTopTextColor);

        mBottomTextPaint = new Paint();
        mBottomTextPaint.setAntiAlias(true);
        mBottomTextPaint.setTextSize(CustomMonthView.attrBean.mBottomTextSize * mDisplayMetrics.scaledDensity);
        mBottomTextPaint.setColor(CustomMonthView.attrBean.mBottomTextColor);
    }

    /**
     * 初始化月份信息
     */
    private void initMonth() {
        // Calendar.MONTH is 0-based, matching how mSelMonth is passed in.
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DATE);

        // Only when the shown month is the current one does today become mSelDay; otherwise
        // mSelDay stays 0 until a tap.
        if (mSelYear == mCurrYear && mSelMonth == mCurrMonth) {
            setSelectYearMonth(mSelYear, mSelMonth, mCurrDay);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width;
        int height;

        // AT_MOST falls back to 300 by 200 density-independent pixels, used as is without
        // comparing to the offered size; EXACTLY and UNSPECIFIED take the spec size directly.
        if (heightMode == MeasureSpec.AT_MOST) {
            height = (int) (mDisplayMetrics.density * 200);
        } else {
            height = heightSize;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            width = (int) (mDisplayMetrics.density * 300);
        } else {
            width = widthSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes must exist before anything is placed, and the table must be fresh before the three
        // passes each write their own cells into it.
        initSize();
        clearData();
        drawLastMonth(canvas);
        drawThisMonth(canvas);
        drawNextMonth(canvas);
    }

    /**
     * 计算文本尺寸
     * 计算背景尺寸
     */
    private void initSize() {
        // 背景尺
        mColumnSize = getWidth() / NUM_COLUMNS;
        // Integer division drops the remainder, so up to six pixels at the right and five at the
        // bottom stay outside every cell.
        mRowSize = getHeight() / NUM_ROWS;

        // 选中圆形尺寸
        mSelectCircleSize = (int) (mColumnSize / 3.2);
        // Divides by 1.3 with the int truncated each pass until the radius fits half a row.
        // Example: a 1080 px wide, 300 px high view gives column 154 and radius 48; the row is 50,
        // so 48 becomes 36, 27, then 20, which is at most 25. The loop ends even for tiny rows
        // because truncation reaches 0.
        while (mSelectCircleSize > mRowSize / 2) {
            mSelectCircleSize /= 1.3;
        }
    }

    /**
     * - 清空数据
     * - mDaysText 各个天数数字占用宫格
     */
    private void clearData() {
        // A fresh table per draw means every cell not written by the three passes reads 0.
        mDaysText = new int[6][7];
    }

    /**
     * - 绘制上个月的neigh数据
     * - 修改上个月的背景颜色
     * - 绘制 日期范围背景 - 选择一个范围
     */
    private void drawLastMonth(Canvas canvas) {
        int lastDay = 0; // 上个月一号开始循环到开始循环的索引
        int lastMonth = 0;
        int lastYear = 0;

        // January (0) rolls back to December (11) of the previous year.
        if (mSelMonth == 0) {
            lastYear = mSelYear - 1;
            lastMonth = 11;
        } else {
            lastYear = mSelYear;
            lastMonth = mSelMonth - 1;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int selMonthFirstDay = 0; // 当月1号 周是从周天开始，选中的数字为天（Calendar.DAY_OF_WEEK返回的是周内的天数）:
        // getFirstDayWeek is used as a 1-based column: day 1 of the shown month lands at column
        // selMonthFirstDay - 1, so the loop below fills exactly the columns before it in row 0.
        lastDay = CalendarUtils.getMonthDays(lastYear, lastMonth);
        selMonthFirstDay = CalendarUtils.getFirstDayWeek(mSelYear, mSelMonth);

        for (int i = 0; i < selMonthFirstDay - 1; i++) {
            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(lastYear, lastMonth, i + 1);

            // Counts back from the previous month's last day. Example: a 31-day previous month
            // with selMonthFirstDay 4 fills columns 0 to 2 with 29, 30 and 31.
            mDaysText[0][i] = (lastDay - selMonthFirstDay + i + 2);
            String text = String.valueOf(mDaysText[0][i]);
            int textWidth = (int) mPaint.measureText(text);
            int textStartX = (int) (mColumnSize * i + (mColumnSize - textWidth) / 2.0f);
            int daycircleY = 0 * mRowSize + mRowSize / 2;
            int textStartY = (int) (daycircleY - (mPaint.ascent() + mPaint.descent()) / 2.0f);

            int mRangeBGLeft = i * mColumnSize;
            int mRangeBGTop = 0 * mRowSize;

            mPaint.setColor(CustomMonthView.attrBean.mNormalBGColor);
            canvas.drawRect(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize, mPaint);

            // In range mode (1) a leading cell is tinted when the range end lies after the date
            // built for the cell and the shown month is either the end month but not the start
            // month, or strictly between the two. The start date is read without a null check,
            // relying on rangeEndDate only being set while rangeStartDate is, as clickThisMonth
            // arranges. Month indexes are compared without the year.
            if (CustomMonthView.attrBean.mSelectMode == 1) {
                if (CustomMonthView.rangeEndDate != null
                        && CalendarUtils.differentDaysByMillisecond(CustomMonthView.rangeEndDate, calendar2) > 0
                        && ((mSelMonth == CustomMonthView.rangeEndDate.get(Calendar.MONTH) && mSelMonth != CustomMonthView.rangeStartDate.get(Calendar.MONTH)) ||
                        (mSelMonth > CustomMonthView.rangeStartDate.get(Calendar.MONTH) && mSelMonth < CustomMonthView.rangeEndDate.get(Calendar.MONTH)))) {
                    mPaint.setColor(CustomMonthView.attrBean.mSelectRangeBGColor);
                    canvas.drawRect(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize, mPaint);
                } else {
                    mPaint.setColor(CustomMonthView.attrBean.mNormalBGColor);
                    canvas.drawRect(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize, mPaint);
                }
            }
        }
    }

    /**
     * - 计算当月有多少天数
     * - 修改字体颜色
     * - 绘制范围背景选择
     */
    private int[] drawThisMonth(Canvas canvas) {
        int[] state = new int[2];
        int monthDays = CalendarUtils.getMonthDays(mSelYear, mSelMonth);
        // Same 1-based first column as in drawLastMonth; position below is the cell index 0 to 41
        // counted row by row.
        int selMonthFirstDay = CalendarUtils.getFirstDayWeek(mSelYear, mSelMonth);

        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        for (int i = 0; i < monthDays; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(mSelYear, mSelMonth, i + 1);
            String text = String.valueOf(i + 1);
            float textWidth = mPaint.measureText(text);
            // Example: with selMonthFirstDay 4, day 10 (i = 9) has position 12, so row 1, column
            // 5.
            int position = i + selMonthFirstDay - 1;
            int row = position / NUM_COLUMNS;
            int col = position % NUM_COLUMNS;
            mDaysText[row][col] = i + 1;
            int textStartX = (int) (mColumnSize * col + (mColumnSize - textWidth) / 2.0f);
            int daycircleY = row * mRowSize + mRowSize / 2;
            // ascent is negative and descent positive, so subtracting half their sum places the
            // baseline so the glyphs are vertically centred on daycircleY.
            int textStartY = (int) (daycircleY - (mPaint.ascent() + mPaint.descent()) / 2.0f);

            int mRangeBGLeft = col * mColumnSize;
            int mRangeBGTop = row * mRowSize;

            // Every day cell first gets the normal background, then the mode-specific shape is
            // painted over it.
            mPaint.setColor(CustomMonthView.attrBean.mNormalBGColor);
            canvas.drawRect(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize, mPaint);
            // 选择范围
            switch (CustomMonthView.attrBean.mSelectMode) {
                case 0:
                    if (CustomMonthView.singleSelectData != null && CalendarUtils.differentDaysByMillisecond(calendar, CustomMonthView.singleSelectData) == 0) {
                        // The eight radii are x and y pairs for the top-left, top-right,
                        // bottom-right and bottom-left corners, in pixels and not scaled by
                        // density.
                        float[] rectF = {30, 30, 30, 30, 30, 30, 30, 30};
                        Path path = new Path();
                        path.addRoundRect(new RectF(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize), rectF, Path.Direction.CW);
                        mPaint.setColor(CustomMonthView.attrBean.mSelectBGColor);
                        canvas.drawPath(path, mPaint);
                        // Stored 1-based, so a selected day in the first row yields 1.
                        mWeekRow = row + 1;
                    }

                    break;
                case 1:

                    if (CustomMonthView.rangeStartDate != null) {
                        // A zero difference marks the start day. It is rounded on all corners
                        // while no end is picked, and only on its left corners once an end exists
                        // so it joins the range band.
                        int st = CalendarUtils.differentDaysByMillisecond(calendar, CustomMonthView.rangeStartDate);
                        if (st == 0) {
                            float[] rectStart = {30, 30, 30, 30, 30, 30, 30, 30};
                            if (CustomMonthView.rangeEndDate != null) {
                                rectStart = new float[]{30, 30, 0, 0, 0, 0, 30, 30};
                            }
                            Path path = new Path();
                            path.addRoundRect(new RectF(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize), rectStart, Path.Direction.CW);
                            mPaint.setColor(CustomMonthView.attrBean.mSelectBGColor);
                            canvas.drawPath(path, mPaint);

                        } else if (st > 0 && CustomMonthView.rangeEndDate != null) {
                            // Only days with a positive difference from the start reach here. The
                            // end day gets right-rounded corners and days with a negative
                            // difference from the end are filled as plain full-cell rectangles, so
                            // neighbouring cells form a continuous band.
                            st = CalendarUtils.differentDaysByMillisecond(calendar, CustomMonthView.rangeEndDate);
                            if (st == 0) {
                                float[] rectStart = {0, 0, 30, 30, 30, 30, 0, 0};
                                Path path = new Path();
                                path.addRoundRect(new RectF(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize), rectStart, Path.Direction.CW);
                                mPaint.setColor(CustomMonthView.attrBean.mSelectBGColor);
                                canvas.drawPath(path, mPaint);
                            } else if (st < 0) {
                                mPaint.setColor(CustomMonthView.attrBean.mSelectRangeBGColor);
                                canvas.drawRect(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize, mPaint);
                            }
                        }
                    }
                    break;
                case 2:
                    // Multi mode paints on the first matching entry; the break leaves only the
                    // inner for loop, not the switch.
                    if (CustomMonthView.multiSelectData != null) {
                        for (int j = 0; j < CustomMonthView.multiSelectData.size(); j++) {
                            if (CalendarUtils.differentDaysByMillisecond(calendar, CustomMonthView.multiSelectData.get(j)) == 0) {
                                mPaint.setColor(CustomMonthView.attrBean.mSelectBGColor);
                                float[] rectS = {30, 30, 30, 30, 30, 30, 30, 30};
                                Path path = new Path();
                                path.addRoundRect(new RectF(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize), rectS, Path.Direction.CW);
                                mPaint.setColor(CustomMonthView.attrBean.mSelectBGColor);
                                canvas.drawPath(path, mPaint);
                                break;
                            }
                        }
                    }
                    break;
            }

            // The same difference against today decides both colour and clickability: a positive
            // value uses the past-day colour here and is refused in clickThisMonth.
            int monthDiffer = CalendarUtils.differentDaysByMillisecond(today, calendar);
            if (monthDiffer <= 0) {
                // A value of -1 in either colour switches off enabled and disabled colouring.
                // Android packs opaque white as -1, so choosing opaque white for either colour
                // also lands here.
                if (CustomMonthView.attrBean.mDisableTextColor == -1 || CustomMonthView.attrBean.mEnableTextColor == -1) {
                    // 未开启可选择
                    mPaint.setColor(CustomMonthView.attrBean.mNormalDayColor);
                } else {
                    mPaint.setColor(CustomMonthView.attrBean.mEnableTextColor);

                    // The checks run in order and a later one overrides an earlier one: the
                    // per-day entry can disable a day, then dates before getEnableDateAfter and
                    // after getEnableDateBefore are disabled regardless of the entry.
                    if (calendarViewBeanList != null && calendarViewBeanList.size() > i) {
                        if (calendarViewBeanList.get(i).isEnabled()) {
                            mPaint.setColor(CustomMonthView.attrBean.mEnableTextColor);
                        } else {
                            // 设置不可点击日期
                            mPaint.setColor(CustomMonthView.attrBean.mDisableTextColor);
                        }
                    }

                    if (CustomMonthView.attrBean.getEnableDateAfter() != null && calendar.before(CustomMonthView.attrBean.getEnableDateAfter())) {
                        // 设置不可点击日期
                        mPaint.setColor(CustomMonthView.attrBean.mDisableTextColor);

                    }

                    if (CustomMonthView.attrBean.getEnableDateBefore() != null && calendar.after(CustomMonthView.attrBean.getEnableDateBefore())) {
                        // 设置不可点击日期
                        mPaint.setColor(CustomMonthView.attrBean.mDisableTextColor);
                    }
                }
            } else {
                mPaint.setColor(CustomMonthView.attrBean.mPastDayTextColor);
            }

            canvas.drawText(text, textStartX, textStartY, mPaint);
            // The top and bottom strings use their own paints but the same colour rules, and are
            // drawn after the number.
            drawTopText(canvas, col, row, i, calendar, monthDiffer);
            drawBottomText(canvas, col, row, i, calendar, monthDiffer);

        }
        return state;
    }

    /**
     * - 绘制下个月的neigh数据
     * - 修改下个月的背景颜色
     */
    private void drawNextMonth(Canvas canvas) {
        mPaint.setColor(CustomMonthView.attrBean.mPastDayTextColor);
        // Recomputes the same layout as drawThisMonth so trailing cells start right after the last
        // day.
        int monthDays = CalendarUtils.getMonthDays(mSelYear, mSelMonth);
        int selMonthFirstDay = CalendarUtils.getFirstDayWeek(mSelYear, mSelMonth);
        // Cells left after the leading and current days. Example: a 30-day month with
        // selMonthFirstDay 4 uses 3 + 30 = 33 cells, leaving 42 - 30 - 4 + 1 = 9. The result is at
        // most 14 (28 days starting in column 0) and never negative, since at most 6 + 31 = 37
        // cells are used.
        int lastOneDay = 42 - monthDays - (selMonthFirstDay) + 1;
        int nextMonth = mSelMonth + 1;
        for (int i = 0; i < lastOneDay; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(mSelYear, mSelMonth, i + 1);
            // position equals i + 42 - lastOneDay, so the row formula below is the same as
            // position / 7. Continuing the example, i = 0 gives position 33, row 4, column 5.
            int position = i + selMonthFirstDay + monthDays - 1;
            int col = position % NUM_COLUMNS;
            int row = NUM_ROWS - 1 - (lastOneDay - i - 1) / NUM_COLUMNS;
            try {
                mDaysText[row][col] = (i + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 到达新的一行时停止绘制
            if (col == 0) {
                // The check follows the table write, so the first cell of a new row still gets its
                // number in mDaysText and responds to taps, but nothing is painted for it and no
                // later cell is filled. In the example, i = 2 writes 3 into row 5, column 0 and
                // stops.
                break;
            }

            int mRangeBGLeft = col * mColumnSize;
            int mRangeBGTop = row * mRowSize;

            mPaint.setColor(CustomMonthView.attrBean.mNormalBGColor);
            canvas.drawRect(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize, mPaint);
            if (CustomMonthView.attrBean.mSelectMode == 1) {
                // Same tint rule as in drawLastMonth with start and end swapped in the first
                // clause: trailing cells are tinted when the shown month starts the range but does
                // not end it.
                if (CustomMonthView.rangeEndDate != null
                        && CalendarUtils.differentDaysByMillisecond(CustomMonthView.rangeEndDate, calendar) > 0
                        && ((mSelMonth == CustomMonthView.rangeStartDate.get(Calendar.MONTH) && mSelMonth != CustomMonthView.rangeEndDate.get(Calendar.MONTH)) ||
                        (mSelMonth > CustomMonthView.rangeStartDate.get(Calendar.MONTH) && mSelMonth < CustomMonthView.rangeEndDate.get(Calendar.MONTH)))) {
                    mPaint.setColor(CustomMonthView.attrBean.mSelectRangeBGColor);
                    canvas.drawRect(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize, mPaint);
                } else {
                    mPaint.setColor(CustomMonthView.attrBean.mNormalBGColor);
                    canvas.drawRect(mRangeBGLeft, mRangeBGTop, mRangeBGLeft + mColumnSize, mRangeBGTop + mRowSize, mPaint);
                }
            }
        }
    }

    /**
     * 绘制上方文字
     */
    private void drawTopText(Canvas canvas, int col, int row, int i, Calendar calendar, int monthDiffer) {
        try {
            String sStr = "";
            // The per-day top string is the default; the selection labels below replace it on
            // selected days when they are configured and non-empty.
            if (calendarViewBeanList != null && calendarViewBeanList.size() > 0 && calendarViewBeanList.size() > i && calendarViewBeanList.get(i).getTopString() != null) {
                sStr = calendarViewBeanList.get(i).getTopString();
            }
            // Modes 0 and 2 both test singleSelectData for the label; in mode 1 the start label is
            // checked before the end label.
            switch (CustomMonthView.attrBean.mSelectMode) {
                case 0:
                case 2:
                    if (CustomMonthView.singleSelectData != null && CustomMonthView.attrBean.mSingleTopTxt != null &&
                            !TextUtils.isEmpty(CustomMonthView.attrBean.mSingleTopTxt) && CalendarUtils.differentDaysByMillisecond(calendar, CustomMonthView.singleSelectData) == 0) {
                        sStr = CustomMonthView.attrBean.mSingleTopTxt;
                    }
                    break;
                case 1:
                    if (CustomMonthView.rangeStartDate != null && CustomMonthView.attrBean.mStartTopTxt != null &&
                            !TextUtils.isEmpty(CustomMonthView.attrBean.mStartTopTxt) && CalendarUtils.differentDaysByMillisecond(calendar, CustomMonthView.rangeStartDate) == 0) {
                        sStr = CustomMonthView.attrBean.mStartTopTxt;
                    } else if (CustomMonthView.rangeEndDate != null && CustomMonthView.attrBean.mEndTopTxt != null &&
                            !TextUtils.isEmpty(CustomMonthView.attrBean.mEndTopTxt) && CalendarUtils.differentDaysByMillisecond(calendar, CustomMonthView.rangeEndDate) == 0) {
                        sStr = CustomMonthView.attrBean.mEndTopTxt;
                    }
                    break;
            }
            float textWidth = mTopTextpaint.measureText(sStr);
            int textStartX = (int) (mColumnSize * col + (mColumnSize - textWidth) / 2.0f);
            // The top string is centred on the first quarter of the cell height, the day number on
            // the middle and the bottom string on the third quarter.
            int daycircleY = row * mRowSize + mRowSize / 4;
            int textStartY = (int) (daycircleY - (mTopTextpaint.ascent() + mTopTextpaint.descent()) / 2.0f);

            if (monthDiffer <= 0) {
                if (CustomMonthView.attrBean.mDisableTextColor == -1 || CustomMonthView.attrBean.mEnableTextColor == -1) {
                    // 未开启可选择
                    mTopTextpaint.setColor(CustomMonthView.attrBean.mNormalDayColor);
                } else {
                    mTopTextpaint.setColor(CustomMonthView.attrBean.mEnableTextColor);
                    if (calendarViewBeanList != null && calendarViewBeanList.size() > i) {
                        if (calendarViewBeanList.get(i).isEnabled()) {
                            mTopTextpaint.setColor(CustomMonthView.attrBean.mEnableTextColor);
                        } else {
                            // 设置不可点击日期
                            mTopTextpaint.setColor(CustomMonthView.attrBean.mDisableTextColor);
                        }
                    }

                    if (CustomMonthView.attrBean.getEnableDateAfter() != null && calendar.before(CustomMonthView.attrBean.getEnableDateAfter())) {
                        // 设置不可点击日期
                        mTopTextpaint.setColor(CustomMonthView.attrBean.mDisableTextColor);

                    }

                    if (CustomMonthView.attrBean.getEnableDateBefore() != null && calendar.after(CustomMonthView.attrBean.getEnableDateBefore())) {
                        // 设置不可点击日期
                        mTopTextpaint.setColor(CustomMonthView.attrBean.mDisableTextColor);
                    }
                }
            } else {
                mTopTextpaint.setColor(CustomMonthView.attrBean.mPastDayTextColor);
            }
            canvas.drawText(sStr, textStartX, textStartY, mTopTextpaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制下方文字
     */
    private void drawBottomText(Canvas canvas, int col, int row, int i, Calendar calendar, int monthDiffer) {
        try {
            String sStr = "";
            if (calendarViewBeanList != null && calendarViewBeanList.size() > 0 && calendarViewBeanList.size() > i && calendarViewBeanList.get(i).getBottomString() != null) {
                sStr = calendarViewBeanList.get(i).getBottomString();
            }
            // Days without a bottom string draw nothing here.
            if (sStr == null || TextUtils.isEmpty(sStr)) {
                return;
            }
            float textWidth = mBottomTextPaint.measureText(sStr);
            int textStartX = (int) (mColumnSize * col + (mColumnSize - textWidth) / 2.0f);
            int daycircleY = row * mRowSize + mRowSize * 3 / 4;
            int textStartY = (int) (daycircleY - (mBottomTextPaint.ascent() + mBottomTextPaint.descent()) / 2.0f);

            if (monthDiffer <= 0) {
                if (CustomMonthView.attrBean.mDisableTextColor == -1 || CustomMonthView.attrBean.mEnableTextColor == -1) {
                    // 未开启可选择
                    mBottomTextPaint.setColor(CustomMonthView.attrBean.mNormalDayColor);
                } else {
                    if (calendarViewBeanList != null && calendarViewBeanList.size() > i) {
                        if (calendarViewBeanList.get(i).isEnabled()) {
                            mBottomTextPaint.setColor(CustomMonthView.attrBean.mEnableTextColor);
                        } else {
                            // 设置不可点击日期
                            mBottomTextPaint.setColor(CustomMonthView.attrBean.mDisableTextColor);
                        }
                    }
                    mTopTextpaint.setColor(CustomMonthView.attrBean.mEnableTextColor);
                    if (CustomMonthView.attrBean.getEnableDateAfter() != null && calendar.before(CustomMonthView.attrBean.getEnableDateAfter())) {
                        // 设置不可点击日期
                        mBottomTextPaint.setColor(CustomMonthView.attrBean.mDisableTextColor);
                    }

                    if (CustomMonthView.attrBean.getEnableDateBefore() != null && calendar.after(CustomMonthView.attrBean.getEnableDateBefore())) {
                        // 设置不可点击日期
                        mBottomTextPaint.setColor(CustomMonthView.attrBean.mDisableTextColor);

                    }
                }
            } else {
                mBottomTextPaint.setColor(CustomMonthView.attrBean.mPastDayTextColor);
            }
            canvas.drawText(sStr, textStartX, textStartY, mBottomTextPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector and its result becomes this view's result; since onDown
        // returns true, the view keeps receiving the rest of the gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 设置选中年月
     */

    public void setSelectYearMonth(int year, int month, int day) {
        // Only stores the values; the caller is responsible for invalidate, as clickThisMonth
        // does.
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
    }

    /**
     * 点击
     */
    private void doClickAction(int x, int y) {
        // Requires a completed draw, since mRowSize, mColumnSize and mDaysText are only set in
        // onDraw. Taps below the view are dropped, and taps at the far edges are clamped into the
        // last row and column.
        if (y > getHeight()) {
            return;
        }

        int rowIndex = Math.min(y / mRowSize, NUM_ROWS - 1);
        int columnIndex = Math.min(x / mColumnSize, 6);
        // Cells left at 0 after the trailing days stop hold no day and ignore taps.
        if (mDaysText[rowIndex][columnIndex] == 0) {
            return;
        }

        int month = 0;
        int year = mSelYear;
        int selMonth = mSelMonth;

        // Leading cells hold the previous month's last days, which are at least 23 (a 28-day month
        // with selMonthFirstDay 7 gives 28 - 7 + 2), while current days in row 0 are at most 7, so
        // the threshold of 23 tells them apart.
        if (rowIndex == 0 && mDaysText[rowIndex][columnIndex] >= 23) {
            // 点击上个月
            if (selMonth == 0) {
                selMonth = 11;
                year = year - 1;
            } else {
                selMonth = selMonth - 1;
            }
            month = selMonth;
            int selDay = mDaysText[rowIndex][columnIndex];

            // The month is reported 0-based; a tap on a leading cell leaves the selection
            // unchanged.
            if (mDateClickListener != null) {
                mDateClickListener.onClickLastMonth(year, month, selDay);
            }

        } else {
            /*
             1日开始循环到下月的天数
             总数42-当月本身的天数-当月1日为第几天+1
             */
            int nextMonthDays = 42 - CalendarUtils.getMonthDays(mSelYear, mSelMonth) - CalendarUtils.getFirstDayWeek(mSelYear, mSelMonth) + 1;
            // Rows 4 and 5 hold current days only from 23 upwards (position 28 with
            // selMonthFirstDay 7 gives day 23), and trailing values never exceed 14, so a value
            // within nextMonthDays in those rows is a trailing cell.
            if (mDaysText[rowIndex][columnIndex] <= nextMonthDays && rowIndex >= 4) {
                int nextDay = 0;
                int nextMonth = 0;
                int nextYear = 0;
                if (selMonth == 11) {
                    nextMonth = 0;
                    nextYear = mSelYear + 1;
                } else {
                    nextMonth = selMonth + 1;
                    nextYear = mSelYear;
                }
                nextDay = mDaysText[rowIndex][columnIndex];
                if (mDateClickListener != null) {
                    mDateClickListener.onClickNextMonth(nextYear, nextMonth, mDaysText[rowIndex][columnIndex]);
                }
            } else {
                // Everything else is passed to clickThisMonth as a day of the shown month.
                month = mSelMonth;
                int day = mDaysText[rowIndex][columnIndex];
                clickThisMonth(year, month, mDaysText[rowIndex][columnIndex]);
            }
        }
    }

    /**
     * 点击对应月份的日期
     */

    public void clickThisMonth(int year, int month, int day) {
        // The calendar keeps the current time of day; set is lenient, so an out-of-range day rolls
        // into the next month and d holds the normalized day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        // d indexes calendarViewBeanList as d - 1; a disabled entry, a date after
        // getEnableDateBefore or a date before getEnableDateAfter ends the tap with no callback
        // and no selection change.
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        // 是否选择指定的点击时间
        if (calendarViewBeanList != null && calendarViewBeanList.size() >= d && !calendarViewBeanList.get(d - 1).isEnabled()) {
            return;
        }

        // 单独设置可选择的日期之前
        if (CustomMonthView.attrBean.getEnableDateBefore() != null && calendar.after(CustomMonthView.attrBean.getEnableDateBefore())) {
            return;
        }

        // 单独设置可选择的日期之后
        if (CustomMonthView.attrBean.getEnableDateAfter() != null && calendar.before(CustomMonthView.attrBean.getEnableDateAfter())) {
            return;
        }

        // Built lazily on a tap that passes the checks above when no list was supplied, so later
        // draws read these generated entries instead of null.
        if (calendarViewBeanList == null) {
            calendarViewBeanList = initTempMonthView();
        }
        Calendar today = Calendar.getInstance();
        // Same rule as the past-day colour in drawThisMonth: a positive difference from today is
        // refused.
        int differ = CalendarUtils.differentDaysByMillisecond(today, calendar);
        if (differ > 0) {
            return;
        }

        // 点击某天回调
        if (mDateClickListener != null) {
            // The listener runs before the selection below is updated, so it sees the previous
            // state in CustomMonthView.
            mDateClickListener.onClickThisMonth(year, month, day);
        }
        switch (CustomMonthView.attrBean.mSelectMode) {
            case 0:
                // Tapping the selected day again clears it; any other day replaces it.
                if (CustomMonthView.singleSelectData != null && CalendarUtils.differentDaysByMillisecond(calendar, CustomMonthView.singleSelectData) == 0) {
                    CustomMonthView.singleSelectData = null;
                } else {
                    CustomMonthView.singleSelectData = calendar;
                }
                break;
            case 1:
                // The first tap sets the start; a later tap with a positive difference from the
                // start while no end is set becomes the end; any other tap starts a new range and
                // clears the end. Example: taps on 5, 9 and 12 give start 5, then range 5 to 9,
                // then start 12 with no end.
                if (CustomMonthView.rangeStartDate == null) {
                    CustomMonthView.rangeStartDate = calendar;
                } else if (CalendarUtils.differentDaysByMillisecond(calendar, CustomMonthView.rangeStartDate) > 0 && CustomMonthView.rangeEndDate == null) {
                    CustomMonthView.rangeEndDate = calendar;
                } else {
                    CustomMonthView.rangeEndDate = null;
                    CustomMonthView.rangeStartDate = calendar;
                }

                break;
            case 2:

                if (CustomMonthView.multiSelectData == null) {
                    CustomMonthView.multiSelectData = new ArrayList<>();
                }

                // An entry on the same day is removed, otherwise the tapped date is added, so the
                // list never holds two entries for one day.
                int ex = -1;
                for (int i = 0; i < CustomMonthView.multiSelectData.size(); i++) {
                    if (CalendarUtils.differentDaysByMillisecond(calendar, CustomMonthView.multiSelectData.get(i)) == 0) {
                        ex = i;
                        break;
                    }
                }
                if (ex >= 0) {
                    CustomMonthView.multiSelectData.remove(ex);
                } else {
                    CustomMonthView.multiSelectData.add(calendar);
                }
                break;
        }
        // Records the tapped day and redraws this view only; other MonthView instances reading the
        // same static selection are not invalidated here.
        setSelectYearMonth(year, month, day);
        invalidate();
    }

    /**
     * 初始化臨時月份View
     *
     * @return 模擬月份view日歷
     */
    private List<CalendarViewBean> initTempMonthView() {
        // One entry per day of the shown month, each built from that day's yyyy-MM-dd string;
        // calendarDay is reused and reset on every pass.
        List<CalendarViewBean> tempList = new ArrayList<>();
        Calendar calendarDay = Calendar.getInstance();
        for (int j = 0; j < CalendarUtils.getMonthDays(mSelYear, mSelMonth); j++) {
            calendarDay.set(mSelYear, mSelMonth, j + 1);
            CalendarViewBean calendarViewBean = new CalendarViewBean(spf.format(calendarDay.getTime()), null, true, null, null);
            tempList.add(calendarViewBean);
        }
        return tempList;
    }

    /**
     * 返回选中年月
     */
    public int getSelectYear() {
        return mSelYear;
    }

    public int getSelectMonth() {
        // Converts the stored 0-based month to 1-based, unlike getSelectYear and
        // setSelectYearMonth, which work with Calendar.MONTH values.
        return mSelMonth + 1;
    }

    public int getSelectDay() {
        return mSelDay;
    }

    /**
     * 返回宫格数字所在区域高度
     */
    public int getRowSize() {
        // 0 until the view has been drawn once.
        return mRowSize;
    }

    /**
     * 返回选择的日历为一个月的第几周
     */
    public int getWeekRow() {
        // Reflects the last draw in select mode 0 and keeps its old value when no selected day is
        // painted.
        return mWeekRow;
    }

    /**
     * 设置回调
     *
     * @param dateClickListener 回调
     */
    public void setOnDateClickListener(OnMonthClickListener dateClickListener) {
        this.mDateClickListener = dateClickListener;
    }

    public void setCalendarString(List<CalendarViewBean> list) {
        // Replaces the per-day list without redrawing; entries must follow day order starting at
        // day 1.
        calendarViewBeanList = list;
    }

    public List<CalendarViewBean> getCalendarString() {
        return calendarViewBeanList;
    }
}
