/*
 * Bottom sheet with a 24-hour time picker. Confirming passes the chosen time to the listener as
 * zero-padded text and closes the sheet; cancelling only closes it.
 */
package es.dorlavex.fragment.bottomsheet;

import android.view.View;
import android.widget.TimePicker;

import es.dorlavex.R;
import es.dorlavex.impl.OnTimePickerSelectListener;

import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 时间选择(如预计到店时间)，确定后以 "HH:mm" 回传
 */
@ContentView(R.layout.fragment_time_picker_bottom)
public class TimePickerBottomFragment extends BaseBottomSheetDialog {
    @ViewInject(R.id.tp_time)
    TimePicker tpTime;

    private OnTimePickerSelectListener listener;

    public TimePickerBottomFragment(OnTimePickerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getHeight() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_time_picker_bottom;
    }

    @Override
    protected void initView() {
        // With the 24-hour view the picker yields hours 0 to 23, which the confirm format relies
        // on.
        tpTime.setIs24HourView(true);
    }

    @Event(R.id.tv_confirm)
    private void onConfirm(View view) {
        // %02d pads both parts, so 9 hours 5 minutes becomes "09:05"; the listener is called
        // before the sheet is dismissed.
        listener.timePickerSelectListener(String.format(Locale.CHINA, "%02d:%02d", tpTime.getCurrentHour(), tpTime.getCurrentMinute()));
        dismiss();
    }

    @Event(R.id.tv_cancel)
    private void onCancel(View view) {
        dismiss();
    }
}
