/*
 * Shows a bottom sheet with a text box held to 100 characters and hands the typed text to an
 * OnHotelRoomEditListener when the area outside the card is tapped. onCreateView binds the
 * layout's views through xUtils injection. onStart sizes the sheet, opens it expanded, stops it
 * from being swiped away and attaches the counting watcher. hideBottom then checks the count
 * before delivering the text and dismissing. The watcher keeps nowNumber current, and that is the
 * value hideBottom tests.
 */
package es.dorlavex.fragment.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import es.dorlavex.R;
import es.dorlavex.adapter.hotel.HotelRoomTagAdapter;
import es.dorlavex.impl.OnHotelRoomEditListener;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_edit_bottom)
public class EditBottomFragment extends BottomSheetDialogFragment {
    private String TAG = "EditBottomFragment";
    private View view;
    private Context mContext;
    @ViewInject(R.id.tv_input_done)
    TextView tvInputDone;
    @ViewInject(R.id.et_input)
    EditText etInput;
    @ViewInject(R.id.tv_tip_text_number)
    TextView tvTipTextNumber;
    @ViewInject(R.id.cl_root_view)
    ConstraintLayout clRootView;

    private HotelRoomTagAdapter hotelRoomTagAdapter;
    //最大输入字数
    private int maxNumber = 100;
    //当前输入的字数
    private int nowNumber = 0;

    private OnHotelRoomEditListener onHotelRoomEditListener;

    public EditBottomFragment() {
    }

    /**
     * The listener may be null, as with the empty constructor; closing then drops the text and
     * only dismisses.
     */
    public EditBottomFragment(OnHotelRoomEditListener onHotelRoomEditListener) {
        this.onHotelRoomEditListener = onHotelRoomEditListener;
    }

    private BottomSheetBehavior<FrameLayout> behavior;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        view = inflater.inflate(R.layout.fragment_edit_bottom, container, false);
        // The injected view, not the one inflated on the line above, is what the dialog shows and
        // what the @ViewInject fields point into.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        Window window = dialog.getWindow();
        // Clearing the sheet container's background lets only the layout's own background show.
        window.findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = -1;
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // This touches the same params object as the height set to -1 just above, so the
            // container's height ends up as getPeekHeight, 300dp.
            params.height = getPeekHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Posted so it runs after the sheet is laid out. Turning hideable off means a downward
            // swipe cannot close the sheet, which leaves hideBottom as the way out.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet));
                    bottomSheetBehavior.setHideable(false);
                }
            });
        }

        //初始化文本监听
        initEditListener();
    }

    /**
     * SysUtils.dp2px turns 300dp into pixels for the current screen. Overriding this changes both
     * the container height and the peek height.
     */
    protected int getPeekHeight() {
        return SysUtils.dp2px(300);
    }

    //隐藏底部布局
    @Event(R.id.fl_outside)
    private void hideBottom(View view) {
        // For example, 101 characters shows the toast and keeps the sheet open, while exactly 100
        // passes through.
        if (nowNumber > maxNumber) {
            ToastUtils.showToastMsg("超过最大字数限制，最多输入100字");
            return;
        }
        //确定
        if (onHotelRoomEditListener != null) {
            // Appending to an empty string turns the Editable into a plain String, so an empty box
            // delivers an empty string.
            onHotelRoomEditListener.onCallHotelRoomEdit(etInput.getText() + "");
        }
        this.dismiss();

    }

    private void initEditListener() {
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole text after each edit. For example, 101 characters gives the
                // hint "101/100" and disables the done button, and dropping back to 100 or below
                // enables it again.
                nowNumber = etInput.getText().length();
                tvTipTextNumber.setText(nowNumber + "/" + maxNumber);

                if (nowNumber <= maxNumber) tvInputDone.setEnabled(true);
                else tvInputDone.setEnabled(false);
            }
        });
    }

}
