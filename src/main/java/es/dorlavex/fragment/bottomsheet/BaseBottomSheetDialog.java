/*
 * Base for bottom sheet dialogs whose subclasses supply a height and initView. xUtils builds the
 * content view; on the first start, onStart makes the sheet background transparent, dims the
 * screen by half, sizes and expands the sheet, and blocks swipe-to-dismiss before calling
 * initView. closeDialog hides the sheet through the same behavior.
 */
package es.dorlavex.fragment.bottomsheet;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import es.dorlavex.R;

import org.xutils.x;

/**
 * 底部弹出框
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    private BottomSheetBehavior<FrameLayout> behavior;
    private BottomSheetDialog dialog;
    /**
     * Root content view kept from onCreateView so onStart can post to it.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = x.view().inject(this, inflater, container);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setup runs only on the first start of each dialog; later starts just show the existing dialog again.
        if (dialog != getDialog()) {
            dialog = (BottomSheetDialog) getDialog();
            dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //设置背景变暗程度
            dialog.getWindow().setDimAmount(0.5f);
            FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                //获取到container
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                // A height of 0 from the subclass means wrap content; the same 0 is also passed as
                // the peek height below.
                if (getHeight() == 0) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams.height = getHeight();
                }
                bottomSheet.setLayoutParams(layoutParams);
                behavior = BottomSheetBehavior.from(bottomSheet);
                //设置弹窗高度
                behavior.setPeekHeight(getHeight());
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // Posted so it runs after the view has been attached, when its parent holds the
                // sheet's behavior; with hideable false, a downward drag cannot dismiss the sheet.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        View parent = (View) view.getParent();
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                        BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                        //禁止下滑隐藏弹窗
                        behavior.setHideable(false);
                    }
                });
            }

            initView();
        } else {
            dialog.show();
        }
    }

    /**
     * Sheet height in pixels, or 0 to wrap the content.
     */
    protected abstract int getHeight();

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void closeDialog() {
        // Hiding must be re-enabled first, since onStart turned it off and the behavior does not
        // accept STATE_HIDDEN while not hideable; this needs onStart to have found the sheet so
        // that behavior is set.
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
