/*
 * Exposes a row of speed radio buttons as a stream of speed levels. The view inflates its layout
 * into itself and forwards every checked-change of the radio group to the emitter captured by the
 * Observable from updateSpeedSetting, which turns button ids into levels.
 */
package es.dorlavex.widget.videorecord.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import es.dorlavex.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class SpeedControlView extends FrameLayout {
    public static final String TAG = "SpeedControlView";

    private RadioGroup radioGroup;
    private Context mContext;

    /**
     * Set only when an Observable from updateSpeedSetting is subscribed; each new subscription
     * overwrites it, so only the latest subscriber gets selections.
     */
    private ObservableEmitter<Integer> emitter;

    public SpeedControlView(Context context) {
        this(context, null);
    }

    public SpeedControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // Passing this as the root attaches the inflated children directly to this FrameLayout,
        // which lets the later lookup find the radio group.
        LayoutInflater.from(context).inflate(R.layout.layout_speedcontrol_view, this);

        initView();
    }

    private void initView() {
        findViewById();
        // Relies on updateSpeedSetting's Observable having been subscribed first, so that the
        // emitter field is set before the first change.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> emitter.onNext(group.getCheckedRadioButtonId()));
    }

    private void findViewById() {
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
    }

    public Observable<Integer> updateSpeedSetting() {
        // Maps the checked radio button id to a speed level (0 = slowest, 4 = fastest)
        return Observable.<Integer>create(emitter -> SpeedControlView.this.emitter = emitter)
                .map(rbId -> {
                    int speedSelect;
                    switch (rbId) {
                        case R.id.rb_ext_slow:
                            speedSelect = 0;
                            break;
                        case R.id.rb_slow:
                            speedSelect = 1;
                            break;
                        case R.id.rb_normal:
                            speedSelect = 2;
                            break;
                        case R.id.rb_fast:
                            speedSelect = 3;
                            break;
                        case R.id.rb_ext_fast:
                            speedSelect = 4;
                            break;
                        // Any id outside the five buttons falls back to 2, the same level as the
                        // normal button; for example, rb_fast gives 3.
                        default:
                            speedSelect = 2;
                            break;
                    }

                    return speedSelect;
                });
    }
}
