/*
 * Coordinates the chat input area: the text box, the send and add buttons, the voice/keyboard
 * toggle, the bottom panel that takes the soft keyboard's place, and the content area above it. A
 * helper is created with with(), which captures the activity, the input method service and a
 * private preferences file, and is then wired up through the chained bind methods. The listeners
 * set in bindEditText and bindAudioKeyBoardButton use the other bound views, so every view they
 * touch must be bound before the user interacts. The keyboard height is measured from the window's
 * visible frame and saved to preferences, so the panel can match it later when the keyboard is
 * closed.
 */
package es.dorlavex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.dorlavex.widget.message.RecordButton;

/**
 * 聊天界面输入面板管理
 */
public class ChatUiHelper {
    /**
     * 获得导航栏高度
     *
     * @param context
     * @return
     */
    public int getNavigationHeight(Context context) {
        // Returns 0 for a null context, and also when the platform defines no
        // navigation_bar_height dimension, so callers can subtract the result without checking.
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    // 作用是方便处理表情、图库、拍摄、语音等按钮弹出来的窗口以及软键盘的相互切换
    // 处理滑动冲突，点击空白处收起键盘和底部栏

    public static final int EVERY_PAGE_SIZE = 21;
    /**
     * Private preferences file and key that hold the last measured soft keyboard height in pixels
     * across app sessions.
     */
    private static final String SHARE_PREFERENCE_NAME = "com.chat.ui";
    private static final String SHARE_PREFERENCE_TAG = "soft_input_height";

    private Activity mActivity;
    private LinearLayout mEmojiLayout;
    private ImageView mAddButton;
    private TextView mSendBtn;//字符
    private CheckBox mAudioKeyBtn;//语音
    private LinearLayout mContentLayout;
    private EditText mEditText;
    private RecordButton mRecordBtn;
    private RelativeLayout mBottomLayout;
    private LinearLayout mAddLayout;
    private InputMethodManager mInputManager;//软键盘管理类
    private SharedPreferences mSp;
    /**
     * Resource entry name of the decor child that isNavigationBarExist looks for to detect an
     * on-screen navigation bar.
     */
    private static final String NAVIGATION = "navigationBarBackground";

    /**
     * The only setup step before the bind calls; it stores the activity and fetches the input
     * method manager and preferences once for all later calls.
     */
    public static ChatUiHelper with(Activity activity) {
        ChatUiHelper helper = new ChatUiHelper();
        helper.mActivity = activity;
        helper.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        helper.mSp = activity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);

        return helper;
    }

    /**
     * 绑定内容区域布局(listview的parent)
     *
     * @param contentLayout
     * @return
     */
    public ChatUiHelper bindContentLayout(LinearLayout contentLayout) {
        this.mContentLayout = contentLayout;
        return this;
    }

    /**
     * 绑定输入框
     *
     * @param editText
     * @return
     */
    public ChatUiHelper bindEditText(EditText editText) {
        this.mEditText = editText;
        // Focus is requested as soon as the box is bound, so it is the target when the keyboard is
        // shown later.
        editText.requestFocus();
        mEditText.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Switching from the panel to the keyboard: the content height is locked first
                    // so the list does not jump while the panel disappears and the keyboard rises.
                    if (mBottomLayout.isShown()) {
                        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                        hideBottomLayout(true);//隐藏底部栏，显示软件盘
                        //软件盘显示后，释放内容高度
                        mEditText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delays add up: 200 ms here plus the 200 ms inside
                                // unlockContentHeightDelayed, so the weight returns to 1 about 400
                                // ms after the tap.
                                unlockContentHeightDelayed();
                            }
                        }, 200L);
                    }
                    break;
            }
            // Returning false lets the EditText still handle the touch itself, so the cursor and
            // focus behave as usual.
            return false;
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The test uses trimmed text, so typing "  " still shows the add button; any
                // visible character swaps it for the send button.
                if (mEditText.getText().toString().trim().length() > 0) {
                    mSendBtn.setVisibility(View.VISIBLE);
                    mAddButton.setVisibility(View.GONE);
                } else {
                    mSendBtn.setVisibility(View.GONE);
                    mAddButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return this;
    }


    /**
     * 绑定语音面板按钮
     *
     * @param recordBtn
     * @return
     */
    public ChatUiHelper bindRecordBtn(RecordButton recordBtn) {
        this.mRecordBtn = recordBtn;
        return this;
    }

    /**
     * 绑定底部栏区域(软键盘取代它的位置)
     *
     * @param bottomLayout
     * @return
     */
    public ChatUiHelper bindBottomLayout(RelativeLayout bottomLayout) {
        this.mBottomLayout = bottomLayout;
        return this;
    }

    /**
     * 绑定表情布局
     *
     * @param emojiLayout
     * @return
     */
    public ChatUiHelper bindEmojiLayout(LinearLayout emojiLayout) {
        this.mEmojiLayout = emojiLayout;

        return this;
    }

    /**
     * 绑定加号展开面板
     *
     * @param addPanelLayout
     * @return
     */
    public ChatUiHelper bindAddLayout(LinearLayout addPanelLayout) {
        this.mAddLayout = addPanelLayout;
        return this;
    }

    /**
     * 绑定发送消息按钮
     *
     * @param btn
     * @return
     */
    public ChatUiHelper bindttToSendButton(TextView btn) {
        this.mSendBtn = btn;
        return this;
    }

    /**
     * 绑定底部表情按钮
     *
     * @param btn
     * @return
     */
    public ChatUiHelper bindToEmojiButton(ImageView btn) {
        return this;
    }

    /**
     * 绑定Voice按钮，监听复选框
     * checked 语音
     * unchecked 文本
     *
     * @param btn
     * @return
     */
    public ChatUiHelper bindAudioKeyBoardButton(CheckBox btn) {
        this.mAudioKeyBtn = btn;
        // Checked means voice input: the text box is hidden and the record button shown. Unchecked
        // means text input: the box returns and the keyboard is opened.
        btn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                mEditText.setVisibility(View.VISIBLE);
                mRecordBtn.setVisibility(View.GONE);
                mEditText.requestFocus();
                showSoftInput();
            } else {
                mEditText.clearFocus();
                mEditText.setVisibility(View.GONE);
                mRecordBtn.setVisibility(View.VISIBLE);
                // In voice mode neither the panel nor the keyboard should stay open; the panel is
                // closed with false so that closing it does not bring the keyboard up.
                if (mBottomLayout.isShown()) {
                    hideBottomLayout(false);//隐藏底部面板，不显示软键盘
                } else {
                    hideSoftInput();
                }
            }
        });
        return this;
    }

    /**
     * 绑定添加
     *
     * @param btn
     * @return
     */
    public ChatUiHelper bindToAddButton(ImageView btn) {
        this.mAddButton = btn;
        return this;
    }

    //-------------------------底部布局弹出------start-------------------------


    /**
     * 隐藏添加的布局
     */
    private void hideMoreLayout() {
        mAddLayout.setVisibility(View.GONE);
    }

    /**
     * 显示添加的布局
     */
    private void showMoreLayout() {
        mAddLayout.setVisibility(View.VISIBLE);
    }

    /***
     * 隐藏底部表情布局
     */
    public void hideBottomLayout(boolean showSoftInput) {
        // Does nothing unless the panel is actually on screen; isShown is also false when an
        // ancestor is hidden or the view is detached.
        if (mBottomLayout.isShown()) {
            mBottomLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * 显示默认的表情布局
     */
    private void showBottomLayout() {
        // Uses the live keyboard height when the keyboard is open. When it measures 0, the saved
        // height is used, and 270 dp if nothing has been saved yet.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = mSp.getInt(SHARE_PREFERENCE_TAG, dip2Px(270));
        }
        hideSoftInput();
        // The panel takes exactly the keyboard's height, so the content above keeps its position
        // when one replaces the other.
        mBottomLayout.getLayoutParams().height = softInputHeight;//设置底部布局的高度---软件盘高度系统会做处理，底部高度要补充上
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏语音按钮
     */
    private void hideAudioButton() {
        mAudioKeyBtn.setChecked(false);
    }

    /**
     * 显示语音按钮
     */
    private void showAudioButton() {
        mAudioKeyBtn.setChecked(true);
    }

    /**
     * 获得软盘的高度
     *
     * @return
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        /*
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
		 * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
		 */
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        //获取屏幕的高度
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        //计算界面高度(键盘高度 + 虚拟键盘)
        int statusHeight = screenHeight - r.bottom;

        boolean navigationBarExist = isNavigationBarExist(mActivity);
        if (navigationBarExist) {
            // Continuing the example, a 130 px navigation bar leaves 810 px for the keyboard;
            // Math.max stops a closed keyboard from giving a negative height.
            statusHeight = Math.max(0, statusHeight - getNavigationHeight(mActivity));
        }

        if (statusHeight > 0) {
            // Only positive heights are saved, so a measurement taken while the keyboard is closed
            // never overwrites the last good value.
            mSp.edit().putInt(SHARE_PREFERENCE_TAG, statusHeight).apply();
        }
        return statusHeight;
    }

    /**
     * 显示软件盘
     */
    public void showSoftInput() {
        mEditText.requestFocus();
        // The show call is posted so it runs on a later turn of the UI message loop, after the
        // focus request has been handled.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    /**
     * 是否显示了软件盘
     */
    public boolean isSoftInputShown() {
        // Because it goes through getSupportSoftInputHeight, this check also saves the current
        // height when the keyboard is open.
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
        // Pins the content to its current pixel height with weight 0, so the layout stops resizing
        // it while the keyboard and panel swap.
        params.height = mContentLayout.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 释放内容高度
     */
    public void unlockContentHeightDelayed() {
        // Restores weight 1 after a 200 ms delay so the content again fills whatever space the
        // keyboard or panel leaves.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentLayout.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    /**
     * dip 转换为px
     */
    public int dip2Px(int dip) {
        float density = mActivity.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 270 dp at density
        // 2.625 gives 708.75 + 0.5 = 709 px.
        return (int) ((float) dip * density + 0.5F);
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Real display height minus usable height is the bar's size, for example 2400 − 2270 = 130
        // px; it is 0 when the two are equal.
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }


    public boolean isNavigationBarExist(Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Scans only the decor view's direct children and checks each child with an id for
                // the entry name navigationBarBackground; the first match means a navigation bar
                // is present.
                if (vp.getChildAt(i).getId() != View.NO_ID && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }


}
