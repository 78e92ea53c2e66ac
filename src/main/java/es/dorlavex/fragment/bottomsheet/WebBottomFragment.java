/*
 * Shows a web page and a title in a bottom sheet that takes two thirds of the screen height.
 * onCreateView reads the URL and title from the arguments, then lets xUtils inflate the layout,
 * fill the annotated fields and bind the cancel handler. onStart sizes and expands the sheet,
 * turns off drag-to-hide once layout is done, and calls initView to load the page. hideBottom
 * closes the sheet through the behavior kept from onStart.
 */
package es.dorlavex.fragment.bottomsheet;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import es.dorlavex.R;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.widget.MyVebVIew;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_bottom_web)
public class WebBottomFragment extends BottomSheetDialogFragment {

    /**
     * Filled by x.view().inject in onCreateView, so they are null before that.
     */
    @ViewInject(R.id.wv_bottom)
    private MyVebVIew wvBottom;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    private View view;
    /**
     * Set in onStart only when the sheet container is found; hideBottom relies on it.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    private String webUrl="",title="";

    /**
     * Both values also go into the arguments, so a sheet that the system recreates shows them
     * again.
     */
    public WebBottomFragment(String url,String title) {
        this.webUrl = url;
        this.title = title;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        setArguments(args);
    }

    /** For the system to recreate the sheet; onCreateView reads the values back from its arguments. */
    public WebBottomFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        return bottomSheetDialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Clears the container's default background, so only the layout's own background shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Posted so it runs after layout, when the view's parent is the sheet holding the
            // behavior; with hiding off, a drag cannot dismiss the sheet.
            view.post(new Runnable() {
                @Override
                public void run() {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
                    BottomSheetBehavior bshBehavior = (BottomSheetBehavior) params.getBehavior();
                    bshBehavior.setHideable(false);
                }
            });
        }
        // Runs on each onStart, so the page is loaded again every time the sheet starts.
        initView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the system recreates the sheet only the no-argument constructor runs, so these
        // arguments are the only source of the URL and title.
        if (getArguments() != null) {
            webUrl = getArguments().getString("url");
            title = getArguments().getString("title");
        }
        // The shown view, so the post in onStart finds the sheet as its parent.
        view = x.view().inject(this,inflater,container);
        return view;
    }

    private void initView() {
        tvTitle.setText(title);
        // Required by pages that need JavaScript.
        wvBottom.getSettings().setJavaScriptEnabled(true);
        wvBottom.loadUrl(webUrl);
        LogUtil.INSTANCE.e(webUrl);
        wvBottom.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is left to the WebView's default handling.
                if (url == null) {
                    return false;
                }
                // 只在WebView内加载http/https链接，其他协议拦截
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                }
                // Any other scheme is blocked, so a tel: or intent: link does nothing.
                return true;

            }
        });
    }

    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        // On a 2400 px screen the unit is 800, so the sheet is 1600 px tall.
        int unitHeight = peekHeight / 3;
        return peekHeight - unitHeight;
    }

    /**
     * Bound by the inject call in onCreateView; behavior must have been set in onStart, or this
     * has nothing to hide.
     */
    @Event(R.id.cancel_dialog)
    private void hideBottom(View view){
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
