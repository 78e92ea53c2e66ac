/*
 * Panel that edits a shared PLFaceBeautySetting. A switch turns the setting and the three option
 * buttons on or off. Tapping an option selects it and shows the single seek bar at that option's
 * level, scaled from 0–1 to 0–100. Moving the bar writes the level back into the setting and
 * signals through the throttled observable from updateFaceSetting. setData must run before the
 * switch is toggled or the bar is moved, because buttonEnable and setSeek call
 * mPLFacebeautySetting directly.
 */
package es.dorlavex.widget.videorecord.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;

import es.dorlavex.R;
import es.dorlavex.widget.videorecord.extra.seekbar.DiscreteSeekBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

public class BeautyControlView extends FrameLayout implements View.OnClickListener {
    public final static String TAG = "BeautyControlView";
    private Context mContext;
    private SwitchCompat swBeauty;
    private DiscreteSeekBar mBeautySeekBar;
    private CameraOptionCheckBox cocBeauty;
    private CameraOptionCheckBox cocWhite;
    private CameraOptionCheckBox cocRed;
    private TextView tvStatus;


    public BeautyControlView(Context context) {
        this(context, null);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_beatycontrol_view, this);
        initView();
    }

    private void initView() {
        findViewById();
        // A checked-state listener runs when setData changes the switch, so setData can enable or
        // disable the setting and the buttons as well.
        swBeauty.setOnCheckedChangeListener((buttonView, isChecked) -> {
            buttonEnable(isChecked);
            tvStatus.setEnabled(isChecked);
            if (isChecked) {
                tvStatus.setText("已开启");
            } else {
                tvStatus.setText("已关闭");
            }
        });
        mBeautySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                setSeek(value);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        cocBeauty.setOnClickListener(this);
        cocWhite.setOnClickListener(this);
        cocRed.setOnClickListener(this);
        tvStatus.setEnabled(swBeauty.isChecked());
        // Consuming every touch on the panel's own area keeps those touches from reaching the
        // views behind it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    private void findViewById() {
        swBeauty = (SwitchCompat) findViewById(R.id.sw_beauty);
        mBeautySeekBar = (DiscreteSeekBar) findViewById(R.id.beauty_seek_bar);
        cocBeauty = findViewById(R.id.coc_beauty);
        cocWhite = findViewById(R.id.coc_white);
        cocRed = findViewById(R.id.coc_red);
        tvStatus = findViewById(R.id.tv_status);
    }

    private PLFaceBeautySetting mPLFacebeautySetting;
    /**
     * The three levels are kept as fractions between 0 and 1 and are converted to and from the
     * bar's 0–100 range.
     */
    private float sBeautyLevel = 0;  // [0 ~ 1]
    private float sWhiteLevel = 0;   // [0 ~ 1]
    private float sRedLevel = 0;     // [0 ~ 1]

    public void setData(PLFaceBeautySetting facebeautySetting, float beautyLevel, float whiteLevel, float redLevel) {
        mPLFacebeautySetting = facebeautySetting;
        sBeautyLevel = beautyLevel;
        sWhiteLevel = whiteLevel;
        sRedLevel = redLevel;
        // The switch is derived from the levels: it is off only when all three are exactly zero.
        // For example, levels 0, 0.3 and 0 turn it on.
        if (sBeautyLevel == 0 && sWhiteLevel == 0 && sRedLevel == 0) {
            swBeauty.setChecked(false);
        } else {
            swBeauty.setChecked(true);
        }

    }

    /**
     * Id of the option that the seek bar is editing, or -1 for none; with -1, setSeek changes no
     * level but still signals.
     */
    private int selectedId = -1;

    @Override
    public void onClick(View v) {
        // Option taps are ignored while beauty is switched off.
        if (!swBeauty.isChecked()) return;
        selectedId = v.getId();
        switch (v.getId()) {
            case R.id.coc_beauty:
                cocBeauty.setButtonSelected(true);
                cocWhite.setButtonSelected(false);
                cocRed.setButtonSelected(false);
                // A stored level of 0.4 moves the bar to progress 40.
                seekToSeekBar(sBeautyLevel, 0, 100);
                break;
            case R.id.coc_white:
                cocBeauty.setButtonSelected(false);
                cocWhite.setButtonSelected(true);
                cocRed.setButtonSelected(false);
                seekToSeekBar(sWhiteLevel, 0, 100);
                break;
            case R.id.coc_red:
                cocBeauty.setButtonSelected(false);
                cocWhite.setButtonSelected(false);
                cocRed.setButtonSelected(true);
                seekToSeekBar(sRedLevel, 0, 100);
                break;
        }
    }

    private void buttonEnable(boolean isEnable) {
        // The setting's enable flag always follows the switch, whatever the stored levels are.
        mPLFacebeautySetting.setEnable(isEnable);
        if (!isEnable) {
            cocBeauty.setButtonSelected(false);
            cocRed.setButtonSelected(false);
            cocWhite.setButtonSelected(false);
            // Switching off hides the bar and clears selectedId, so a later bar change cannot
            // write into a level.
            mBeautySeekBar.setVisibility(View.GONE);
            selectedId = -1;
        }
        cocBeauty.setButtonEnable(isEnable);
        cocRed.setButtonEnable(isEnable);
        cocWhite.setButtonEnable(isEnable);
    }


    private void seekToSeekBar(float toValue, int minValue, int maxValue) {
        mBeautySeekBar.setVisibility(VISIBLE);
        mBeautySeekBar.setMin(minValue);
        mBeautySeekBar.setMax(maxValue);
        // The cast truncates; for example, a level of 0.567 gives 56.7, which becomes progress 56.
        mBeautySeekBar.setProgress((int) (minValue + (maxValue - minValue) * toValue));
    }

    /**
     * Progress is divided by 100 to get back a fraction; for example, 56 becomes 0.56 and is
     * written to whichever level selectedId names.
     */
    private void setSeek(int value) {
        switch (selectedId) {
            case R.id.coc_beauty:
                sBeautyLevel = value / 100f;
                mPLFacebeautySetting.setBeautyLevel(sBeautyLevel);
                break;
            case R.id.coc_white:
                sWhiteLevel = value / 100f;
                mPLFacebeautySetting.setWhiten(sWhiteLevel);
                break;
            case R.id.coc_red:
                sRedLevel = value / 100f;
                mPLFacebeautySetting.setRedden(sRedLevel);
                break;
        }
        // The emitted 0 only signals a change; the new levels themselves live in the shared
        // setting object.
        if (faceUpdateEmitter != null) {
            faceUpdateEmitter.onNext(0);
        }
    }

    /**
     * Assigned when the observable from updateFaceSetting is subscribed; a later subscription
     * replaces it.
     */
    private ObservableEmitter<Integer> faceUpdateEmitter;

    public Observable<Integer> updateFaceSetting() {
        // throttleLast collapses a burst of bar changes into the latest signal within each 300 ms
        // window.
        return Observable.<Integer>create(emitter -> {
            faceUpdateEmitter = emitter;
        })
                .throttleLast(300, TimeUnit.MILLISECONDS);
    }
}
