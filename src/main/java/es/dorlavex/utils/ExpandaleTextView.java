/*
 * Shows a text either clamped to a set number of lines or in full, with a toggle that appears only
 * when the text is longer than the clamp. Two TextViews hold the same string, one limited by
 * maxLines and one unlimited. After each setContent, a one-shot layout listener compares their
 * measured heights, hides the full view, and shows the toggle if the clamped one is shorter.
 * Tapping the toggle swaps which view is visible and tells an optional listener which way it went.
 */
package es.dorlavex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.dorlavex.R;

/**
 * 可展开详情的动态TextView
 */
public class ExpandaleTextView extends RelativeLayout {


    private static final boolean DEBUG = true;
    private static final String TAG = "ExpandaleTextView";
    private TextView tv_arrow;
    private TextView tv_long;
    private TextView tv_short;
    private FrameLayout fl;

    private String textShow;
    private int textShowColor;
    private float textShowSize;
    /**
     * Line limit for the collapsed view; 5 unless the XML attribute sets another value.
     */
    private int shortLines;
    private int downdrawableId;
    private int updrawableId;

    //是否展开
    private boolean isExpandale = false;
    private onArrowClickListener onArrowClickListener;

    public ExpandaleTextView(Context context) {
        this(context, null);
    }

    public ExpandaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContentView(context, attrs);
    }


    /**
     * Must run after layout, because getHeight is 0 before the views are measured; setContent
     * leaves both views visible, so both heights are real here. Heights of 120 and 300 mean the
     * text was clamped, so the arrow is shown; equal heights mean the text fits and the arrow
     * stays hidden.
     */
    private void init() {
        int shortHeight = tv_short.getHeight();
        int longHeight = tv_long.getHeight();

        if (shortHeight >= longHeight) {//短内容不小于长内容，不需要展开收起

            tv_long.setVisibility(View.GONE);
        } else {
            //短内容超可视屏
            tv_long.setVisibility(View.GONE);
            tv_arrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param context
     * @param attrs
     */
    private void initContentView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandaleTextView);
        textShow = typedArray.getString(3);
        textShowColor = typedArray.getColor(4, Color.parseColor("#6A6A6A"));
        // getDimension returns pixels, and dividing by scaledDensity turns them into the sp units
        // that setTextSize expects; 30px at a scaled density of 3 gives 10sp.
        textShowSize = typedArray.getDimension(5, 10) / context.getResources().getDisplayMetrics().scaledDensity;
        shortLines = typedArray.getInt(2, 5);
        typedArray.recycle();

        // Inflating with a null root drops the layout_* attributes of the layout file's root, so
        // addView below gives it default layout parameters.
        View inflate = LayoutInflater.from(context).inflate(R.layout.expandale_textview, null);
        tv_short = (TextView) inflate.findViewById(R.id.tv_short);
        tv_long = (TextView) inflate.findViewById(R.id.tv_long);
        tv_arrow = (TextView) inflate.findViewById(R.id.tv_arrow);
        fl = (FrameLayout) inflate.findViewById(R.id.fl);

        // Size, color and line limit from XML are applied only when XML also supplies text;
        // otherwise the views keep the layout file's styling until the setters are called.
        if (!TextUtils.isEmpty(textShow)) {
            setContent(textShow);
            setContentSize(textShowSize);
            setContentColor(textShowColor);
            setShortLines(shortLines);
        }
        tv_arrow.setText("详细内容");
        addView(inflate);
    }

    /**
     * 设置默认的行数 默认5行
     */
    public void setShortLines(int shortLines) {
        this.shortLines = shortLines;
        // Takes effect on the collapsed view at once, but whether the arrow is needed is only
        // rechecked on the next setContent.
        tv_short.setMaxLines(shortLines);
    }

    public void setContentSize(float textShowSize) {
        this.textShowSize = textShowSize;
        tv_short.setTextSize(textShowSize);
        tv_long.setTextSize(this.textShowSize);
    }

    public void setContentColor(int textShowColor) {
        this.textShowColor = textShowColor;
        tv_short.setTextColor(textShowColor);
        tv_long.setTextColor(this.textShowColor);
    }

    /**
     * 向上箭头
     */
    public void setUpdrawableId(int updrawableId) {
        this.updrawableId = updrawableId;
    }

    /**
     * 向下箭头
     */
    public void setDowndrawableId(int downdrawableId) {
        this.downdrawableId = downdrawableId;
    }

    /**
     * Each call adds a new one-shot layout listener and replaces the arrow click listener. The
     * expand state is reset, so new content starts collapsed.
     */
    public void setContent(String content) {
        // Both views are made visible and the arrow hidden before the new text goes in, so the
        // coming layout pass measures both at their real heights for init.
        isExpandale = false;
        tv_short.setVisibility(View.VISIBLE);
        tv_long.setVisibility(View.VISIBLE);
        tv_arrow.setVisibility(View.GONE);
        tv_short.setText(content);
        tv_long.setText(content);
        tv_short.setMaxLines(shortLines);

        fl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //只处理一次布局回调，随后移除Listener
                if (Build.VERSION.SDK_INT >= 16) {
                    // removeOnGlobalLayoutListener exists only from API 16; the older, deprecated
                    // name does the same job on earlier versions.
                    fl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    fl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                init();
            }
        });


        tv_arrow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Expanding calls onDownClickListener and collapsing calls onUpClickListener, each
                // before the views are swapped.
                isExpandale = !isExpandale;
                if (isExpandale) {//展开
                    if (onArrowClickListener != null) onArrowClickListener.onDownClickListener();
                    tv_short.setVisibility(View.GONE);
                    tv_long.setVisibility(View.VISIBLE);

                } else {//收起
                    if (onArrowClickListener != null) onArrowClickListener.onUpClickListener();
                    tv_short.setVisibility(View.VISIBLE);
                    tv_long.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 设置箭头点击监听
     *
     * @param listener
     */
    public void setOnArrowClickListener(onArrowClickListener listener) {
        this.onArrowClickListener = listener;
    }

    /**
     * Callbacks for the arrow toggle; neither is called when no listener is set.
     */
    public interface onArrowClickListener {
        void onUpClickListener();

        void onDownClickListener();
    }

}
