/*
 * Panel with a switch and a horizontal list of the built-in filters. The switch drives
 * FilterAdapter.setEnable, which recolors the list and allows or blocks selection. setData wraps
 * each PLBuiltinFilter in a FilterBean and marks the one whose name matches the given name,
 * ignoring case. When a match is found it also turns the switch on. updateFilterSetting exposes
 * the adapter's throttled stream, which carries the selected filter name, or an empty string when
 * filtering is switched off.
 */
package es.dorlavex.widget.videorecord.extra;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

import es.dorlavex.R;
import es.dorlavex.utils.HorizontalItemDecoration;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.widget.videorecord.FilterBean;
import es.dorlavex.widget.videorecord.adapter.FilterAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FilterControlView extends FrameLayout {
    public final static String TAG = "FilterControlView";
    private Context mContext;
    private SwitchCompat swFilter;
    private RecyclerView rvList;
    private FilterAdapter filterAdapter;
    private TextView tvStatus;

    public FilterControlView(Context context) {
        this(context, null);
    }

    public FilterControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_filtercontrol_view, this);
        initView();
    }


    /**
     * Filled again on every setData call.
     */
    private List<FilterBean> dataList = new ArrayList<>();

    private void initView() {
        findViewById();
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The list items are spaced 15 dp apart, converted to pixels.
        rvList.addItemDecoration(new HorizontalItemDecoration(SysUtils.dp2px(15)));
        filterAdapter = new FilterAdapter();
        rvList.setAdapter(filterAdapter);
        // The listener runs only when the checked state actually changes, and
        // FilterAdapter.setEnable also ignores repeated values.
        swFilter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            filterAdapter.setEnable(isChecked);
            tvStatus.setEnabled(isChecked);
            if (isChecked) {
                tvStatus.setText("已开启");
            } else {
                tvStatus.setText("已关闭");
            }
        });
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
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        swFilter = (SwitchCompat) findViewById(R.id.sw_filter);
        tvStatus = (TextView) findViewById(R.id.tv_status);
    }

    public void setData(PLBuiltinFilter[] filters, String filterName) {
        // A null or empty array leaves the current list and the switch unchanged.
        if (filters != null && filters.length > 0) {
            dataList.clear();
            for (PLBuiltinFilter filter : filters) {
                // An empty or null filterName matches no filter, so every item is unselected and
                // the switch keeps its current state.
                if (!TextUtils.isEmpty(filterName) && filterName.equalsIgnoreCase(filter.getName())) {
                    dataList.add(new FilterBean(filter, true));
                    // Checking the switch here runs the adapter's setEnable(true) before the new
                    // list is handed over below.
                    swFilter.setChecked(true);
                } else {
                    dataList.add(new FilterBean(filter, false));
                }
            }
            // Binding the new list lets convert record the matched item as the adapter's last
            // selected position.
            filterAdapter.setNewInstance(dataList);
        }
    }


    public Observable<String> updateFilterSetting() {
        // Each call builds a new observable. Subscribing it replaces the adapter's single emitter,
        // so only the latest subscriber receives names.
        return filterAdapter.updateFilterSetting();
    }
}
