/*
 * Option button with an icon and a label, whose look follows two flags, enabled and selected. When
 * disabled, the icon and text use the disable color. When enabled and selected, both use the
 * selected color; when enabled and unselected, the icon is untinted and the text uses the normal
 * color. The icon, text and colors are read from XML attributes at construction. setButtonSelected
 * and setButtonEnable repaint through changeState only when their flag actually changes.
 */
package es.dorlavex.widget.videorecord.extra;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import es.dorlavex.R;

public class CameraOptionCheckBox extends FrameLayout {

    private ImageView iv;
    private TextView tv;
    private boolean isSelected = false;
    /**
     * A value of -1 here means no value; for colors, changeImageTint reads -1 as "no tint".
     */
    private int imageSrc = -1;
    private int colorNormal = -1;
    private int colorSelected = -1;
    private int colorDisable = -1;
    private String textString = "";
    /**
     * The button starts disabled, so the first paint uses the disable color.
     */
    private boolean isEnable = false;

    public CameraOptionCheckBox(Context context) {
        this(context, null);
    }

    public CameraOptionCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;

    public CameraOptionCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.item_video_record_beauty, this);
        // initView must run before initAttrs, because initAttrs writes the icon, text and colors
        // into iv and tv.
        initView();
        initAttrs(context, attrs);
    }

    private void initView() {
        iv = (ImageView) findViewById(R.id.iv);
        tv = (TextView) findViewById(R.id.tv);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CameraOptionCheckBox);
        Resources res = context.getResources();
        imageSrc = ta.getResourceId(R.styleable.CameraOptionCheckBox_drawableImage, -1);
        // The icon id is kept in imageSrc because every later repaint reloads or tints the icon
        // from it.
        iv.setImageResource(imageSrc);
        // each color attribute may be a color resource or a literal color value
        int colorNormalInt = ta.getResourceId(R.styleable.CameraOptionCheckBox_colorNormal, -1);
        // getResourceId yields -1 when the attribute is a literal color rather than a reference,
        // so getColor then reads the literal value, with -1 as its default.
        if (colorNormalInt == -1) {
            colorNormal = ta.getColor(R.styleable.CameraOptionCheckBox_colorNormal, -1);
        } else {
            colorNormal = res.getColor(colorNormalInt);
        }
        int colorDisableInt = ta.getResourceId(R.styleable.CameraOptionCheckBox_colorDisable, -1);
        if (colorDisableInt == -1) {
            colorDisable = ta.getColor(R.styleable.CameraOptionCheckBox_colorDisable, -1);
        } else {
            colorDisable = res.getColor(colorDisableInt);
        }
        int colorSelectedInt = ta.getResourceId(R.styleable.CameraOptionCheckBox_colorSelected, -1);
        if (colorSelectedInt == -1) {
            colorSelected = ta.getColor(R.styleable.CameraOptionCheckBox_colorSelected, -1);
        } else {
            colorSelected = res.getColor(colorSelectedInt);
        }
        textString = ta.getString(R.styleable.CameraOptionCheckBox_textString);
        tv.setText(textString);
        tv.setTextColor(colorNormal);
        // The first paint runs with isEnable false, so the label set just above is overwritten
        // with the disable color.
        changeState();
    }


    public void setButtonSelected(boolean selected) {
        // Returning early when the flag is unchanged skips reloading and re-tinting the icon.
        if (isSelected == selected) return;
        isSelected = selected;
        changeState();
    }

    public void setButtonEnable(boolean enable) {
        if (isEnable == enable) return;
        isEnable = enable;
        changeState();
    }

    private void changeState() {
        if (isEnable) {
            if (isSelected) {
                changeImageTint(iv, colorSelected);
                tv.setTextColor(colorSelected);
            } else {
                changeImageTint(iv, -1);
                tv.setTextColor(colorNormal);
            }
        } else {
            changeImageTint(iv, colorDisable);
            tv.setTextColor(colorDisable);
        }
    }

    private void changeImageTint(ImageView iv, int color) {

        // A color of -1 restores the plain icon from its resource without any tint.
        if (color == -1) {
            iv.setImageResource(imageSrc);
        } else {

            // The drawable is copied through its constant state and mutated, so the tint does not
            // change other users of the same resource drawable.
            Drawable d = ContextCompat.getDrawable(mContext, imageSrc);
            Drawable.ConstantState state = d.getConstantState();
            Drawable drawable = DrawableCompat.wrap(state == null ? d : state.newDrawable()).mutate();
            DrawableCompat.setTint(drawable, color);
            iv.setImageDrawable(drawable);
        }
    }

}
