/*
 * Abstract base for every screen. onCreate requests the progress window feature, injects views
 * with xUtils, registers the activity with ActivityCollectorUtil, creates a ConsumerDialog, sets a
 * process-wide uncaught-exception handler, applies status-bar styling and enter animations, and
 * caches screen size. It then calls initView and finally the subclass's init. onDestroy undoes the
 * registration. The rest are helpers for subclasses: confirm dialogs built with PopupDialog,
 * one-second click throttling, a dial-out dialog, a touch hit test and window tweaks.
 */
package es.dorlavex.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.view.RxView;

import es.dorlavex.R;
import es.dorlavex.activity.ExitActivity;
import es.dorlavex.core.MyApp;
import es.dorlavex.fragment.bottomsheet.EitherOrFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.antishake.RxViewUtils;
import es.dorlavex.widget.common.ConsumerDialog;
import es.dorlavex.widget.common.PopupDialog;

import java.util.concurrent.TimeUnit;

import org.xutils.x;

/**
 * @Description:Activity基类，所有Activity都要继承该类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * getClass() is the runtime subclass, so each screen gets its own simple name here.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Points back at this activity. It is set in onCreate and stays null before that, so helpers
     * that use it only work after onCreate.
     */
    protected BaseActivity context;
    private OnViewClick onViewClick;
    protected ConsumerDialog dialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before content is added to the window, so it comes ahead
        // of the xUtils injection.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        x.view().inject(this);
        RxViewUtils.init(this);

        ActivityCollectorUtil.addActivity(BaseActivity.this);
        context = this;

        dialog = new ConsumerDialog(this);
        // 全局捕获异常
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler());
        setStatusBar();

        //设置页面跳转效果
        setExitAnimation(R.anim.pageleft_enter, R.anim.pageleft_exit);
        getDeviceInfo();
        // initView runs before init, so a subclass's init can rely on whatever initView set up.
        initView(savedInstanceState);
        init();
    }

    /**
     * Subclass hook, called last in onCreate once injection, dialog and screen-size setup are
     * done.
     */
    protected abstract void init();


    public void initView(Bundle savedInstanceState) {
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate, so the collector holds only activities that
        // have not been destroyed.
        ActivityCollectorUtil.removeActivity(BaseActivity.this);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // filterViewByIds returns null by default, which makes isTouchView false; whatever the
        // test gives, the event is passed to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchView(filterViewByIds(), ev)) {
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 返回动画
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Swaps to the right-hand animations, so a transition that follows this pause uses them
        // instead of the left-hand pair set in onCreate.
        setExitAnimation(R.anim.pageright_enter, R.anim.pageright_exit);
    }

    /**
     * 保持屏幕常亮
     */
    protected void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 设置页面跳转效果
     */
    protected void setExitAnimation(int pageEnterAnimation, int pageOutAnimation) {
        BaseActivity.this.overridePendingTransition(pageEnterAnimation, pageOutAnimation);

    }


    /**
     * 判断触摸点是否落在给定的View上
     */
    public boolean isTouchView(View[] views, MotionEvent ev) {
        // A null or empty array never counts as a hit.
        if (views == null || views.length == 0) return false;
        int[] location = new int[2];
        for (View view : views) {
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // The bounds are strict. A view on screen at x=100 with width 50 accepts only touch x
            // values strictly between 100 and 150, so a touch exactly on an edge misses.
            if (ev.getX() > x && ev.getX() < (x + view.getWidth())
                    && ev.getY() > y && ev.getY() < (y + view.getHeight())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取当前Activity名字
     */
    public String getCurrentActivityName() {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads the top activity of the first running task; get(0) throws if the returned list is
        // empty.
        String runningActivity = mActivityManager.getRunningTasks(1).get(0).topActivity
                .getClassName();
        return runningActivity;
    }

    /***
     * 主题透明
     */
    public void themeTransparent() {
        // Runs only on API 21 and up. setSystemUiVisibility replaces the whole flag set, so any
        // earlier system UI flags are cleared and only the light-status-bar flag is left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
    }


    protected void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
    }



    /***
     * 退出apk
     */
    public void exit() {
        Intent mIntent = new Intent();
        mIntent.setClass(this, ExitActivity.class);
        // CLEAR_TASK with NEW_TASK clears the current task, leaving ExitActivity as the only
        // activity in it.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
    }

    public void getDeviceInfo() {
        // Screen size is measured only while either cached value is still zero, so later
        // activities reuse the first measurement held in MyApp's static fields.
        if (MyApp.deviceHeight == 0 || MyApp.deviceWidth == 0) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            MyApp.deviceWidth = screenWidth;
            MyApp.deviceHeight = screenHeight;
        }
    }



    public void showConfirm(String content) {
        // One-button form: the confirm listener does nothing, the cancel text is empty and its
        // listener is null. The two-button overloads below pass true as the first boolean instead
        // of false.
        PopupDialog.create(context, "提示", content,
                "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, "",
                null, false, false, false).show();
    }


    public void showConfirm(String title, String content) {
        PopupDialog.create(context, title, content,
                "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, "",
                null, false, false, false).show();
    }


    /**
     * 输入虚拟框进入事件
     */
    public void showConfirmBtnListener(String title, String content, View.OnClickListener listener1) {
        PopupDialog.create(context, title, content,
                "确认", listener1, "",
                null, false, false, false).show();
    }

    /**
     * 输入虚拟框进入事件
     */
    public void showConfirmBtnListener(String content, View.OnClickListener listener1, View.OnClickListener listener2) {
        PopupDialog.create(context, "提示", content,
                "确认", listener1, "取消",
                listener2, true, false, false).show();
    }


    /**
     * 输入虚拟框进入事件
     */
    public void showConfirmBtnListener(String title, String content, View.OnClickListener listener1, View.OnClickListener listener2) {
        PopupDialog.create(context, title, content,
                "确认", listener1, "取消",
                listener2, true, false, false).show();
    }


    /**
     * 输入虚拟框进入事件
     */
    public void showConfirmBtnListener(String title, String content, View.OnClickListener listener1, View.OnClickListener listener2, boolean is_cancel) {
        // is_cancel goes where the other two-button overloads pass a fixed true.
        PopupDialog.create(context, title, content,
                "确认", listener1, "取消",
                listener2, is_cancel, false, false).show();
    }


    /**
     * 输入虚拟框进入事件(自定义底部按钮文字)
     */
    public void showCoustomConfirmBtnListener(String confirm_btn_text, String cancel_btn_text, String content, View.OnClickListener listener1, View.OnClickListener listener2) {
        PopupDialog.create(context, "提示", content,
                confirm_btn_text, listener1, cancel_btn_text,
                listener2, true, false, false).show();
    }

    /*****************************
     * View的OnClick事件，解决防重复点击问题。 *******************************/
    public interface OnViewClick {
        void onRxOnClick();
    }

    public static void setRvOnClick(final View view, OnViewClick viewClick) {
        // throttleFirst lets the first click through and drops any more within one second. Clicks
        // at 0 ms, 400 ms and 1200 ms fire the callback at 0 and 1200 ms only.
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> viewClick.onRxOnClick());
    }


    /**
     * 联系销售
     */
    public void contactCustomerService(){
        // The listener is assigned after show(), but no click can arrive before this method
        // returns to the main loop. ACTION_DIAL opens the dialer with the number filled in and
        // does not place the call.
        EitherOrFragment dialog = new EitherOrFragment("呼叫\t\t\t13800138000", "", "联系电话");
        dialog.show(getSupportFragmentManager(), "联系电话");
        //拨号：激活系统的拨号组件
        dialog.onItemClick = i -> startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:13800138000")));
    }



    /**
     * Default returns null. Subclasses override it to give the views that dispatchTouchEvent
     * hit-tests on ACTION_DOWN.
     */
    public View[] filterViewByIds() {
        return null;
    }

}
