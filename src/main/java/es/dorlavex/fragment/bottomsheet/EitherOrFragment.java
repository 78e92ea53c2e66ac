/*
 * Shows a bottom sheet with one or two options, an optional title and a cancel control, and
 * reports the tapped option as 1 or 2 through OnItemClick. The options and title come in through
 * the constructor and are mirrored into the arguments, which onCreateView reads back. onStart
 * sizes the sheet from which texts are empty, opens it expanded and posts a step that makes it
 * unswipeable. It then fills and wires the views in initView. Every close path goes through the
 * behavior field that onStart sets.
 */
package es.dorlavex.fragment.bottomsheet;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import es.dorlavex.R;
import es.dorlavex.utils.SysUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_either_or)
public class EitherOrFragment extends BottomSheetDialogFragment {
    private View view;
    private BottomSheetBehavior<FrameLayout> behavior;

    @ViewInject(R.id.tv_sel1)
    TextView tvSel1;
    @ViewInject(R.id.tv_sel2)
    TextView tvSel2;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.iv_close)
    ImageView ivClose;
    @ViewInject(R.id.view3)
    View view3;
    @ViewInject(R.id.view4)
    View view4;

    /**
     * Set by the caller before either option is tapped; a recreated sheet has none.
     */
    public OnItemClick onItemClick;

    private String sel1 = "";
    private String sel2 = "";
    private String title = "";

    /**
     * An empty sel2 means a single option, and an empty title hides the header. Neither may be
     * null, since initView and getPeekHeight call equals on them.
     */
    public EitherOrFragment(String sel1, String sel2, String title) {
        this.sel1 = sel1;
        this.sel2 = sel2;
        this.title = title;
        // Kept in the arguments too, so a sheet that the system recreates shows the same options.
        Bundle args = new Bundle();
        args.putString("sel1", sel1);
        args.putString("sel2", sel2);
        args.putString("title", title);
        setArguments(args);
    }

    /**
     * For the system to recreate the sheet; onCreateView reads the options back from its
     * arguments. The caller's onItemClick is not recreated, so a tap then only closes the sheet.
     */
    public EitherOrFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            sel1 = getArguments().getString("sel1");
            sel2 = getArguments().getString("sel2");
            title = getArguments().getString("title");
        }
        view = inflater.inflate(R.layout.fragment_either_or, container, false);
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        Window window = dialog.getWindow();
        // Clearing the container's background lets only the layout's own background show.
        window.findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The container height and the peek height both come from getPeekHeight, so the
            // expanded sheet and the peeking sheet are the same height.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Runs after layout and turns hideable off, so a swipe cannot hide the sheet. The
            // option taps and hideBottom are what close it.
            view.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) view.getParent();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                    bottomSheetBehavior.setHideable(false);
                }
            });
        }
        initView();
    }

    private void initView() {
        tvSel1.setText(sel1);
        tvSel2.setText(sel2);
        //如果没有Title
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }
        //如果只有一个选项
        if (sel2.equals("")) {
            tvSel2.setVisibility(View.GONE);

            view4.setVisibility(View.GONE);
        }
        tvSel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is 1-based. With no callback set, as after recreation, the tap only
                // affects the sheet.
                if (onItemClick != null) onItemClick.onClick(1);
                // The sheet is hidden only when its behavior reports hideable at the moment of the
                // tap. Setting hideable to true again inside the check keeps the hidden state
                // allowed.
                if (behavior.isHideable()) {
                    behavior.setHideable(true);
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        tvSel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) onItemClick.onClick(2);
                if (behavior.isHideable()) {
                    behavior.setHideable(true);
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
    }

    protected int getPeekHeight() {
        // There are three cases. No second option and no title gives 60dp and also recolors the
        // lone option. Both present gives 150dp. Exactly one of them present gives 100dp. onStart
        // calls this twice, so the recolor runs twice with the same result.
        if (sel2.equals("") && title.equals("")) {
            tvSel1.setTextColor(getResources().getColor(R.color.colorIndexBottomText));
            return SysUtils.dp2px(60);
        } else if (!sel2.equals("") && !title.equals("")) {
            return SysUtils.dp2px(150);
        } else return SysUtils.dp2px(100);
    }

    //隐藏底部布局
    @Event(R.id.tv_diss)
    private void hideBottom(View view) {
        // The hidden state needs a hideable behavior, and the post in onStart turned that off, so
        // it is switched back on first.
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Receives 1 for the first option and 2 for the second.
     */
    public interface OnItemClick {
        void onClick(int index);
    }
}
