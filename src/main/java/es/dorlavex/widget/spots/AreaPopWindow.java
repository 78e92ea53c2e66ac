/*
 * Shows a drop-down list of one area's children and reports the tapped child to a listener.
 * bindFolder loads the children into the adapter and caps the list height. showAsDropDown places
 * the window below an anchor and fades the backdrop in. Tapping a row updates the select flags,
 * calls onAreaItemClick and then dismiss, which fades the backdrop out. The isDismiss flag stops
 * dismiss from running its body again while super.dismiss is still in progress.
 */
package es.dorlavex.widget.spots;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.SpotAreaAdapter;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.utils.SysUtils;

import java.util.List;

public class AreaPopWindow extends PopupWindow {

    private Context context;
    private View window;

    private RecyclerView mRecyclerView;

    private ImageView ivArrowView;

    private SpotAreaAdapter adapter;

    private View rootViewBg;
    private boolean isDismiss = false;
    /**
     * Set to 60% of the screen height, e.g. a 2000 px screen gives 1200; bindFolder applies it
     * only when there are more than eight rows.
     */
    private int maxHeight;

    /**
     * May stay null; the row handler checks it before each call.
     */
    public OnAreaItemClick onAreaItemClick;

    public AreaPopWindow(Context context) {
        this.context = context;
        window = LayoutInflater.from(context).inflate(R.layout.pop_spot_search, null);
        setContentView(window);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PictureThemeWindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        maxHeight = (int) (SysUtils.getScreenHeight() * 0.60);
        initView();
    }

    private void initView() {
        rootViewBg = window.findViewById(R.id.rootViewBg);
        adapter = new SpotAreaAdapter();
        mRecyclerView = window.findViewById(R.id.folder_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        View rootView = window.findViewById(R.id.rootView);
        rootViewBg.setOnClickListener(v -> dismiss());
        // Below Lollipop, a tap on rootView also dismisses; from Lollipop on, only backdrop taps
        // and outside touches close the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView.setOnClickListener(v -> dismiss());
        }

        // Flips the tapped row and clears every other row, so at most one child stays selected.
        // Tapping the selected row again unselects it and still reports it, so the listener must
        // read isSelect to tell a pick from an unpick.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            List<ScreenUserBean.AreaBean.ChildsBean> childsBeanList = AreaPopWindow.this.adapter.getData();
            if (null != childsBeanList && childsBeanList.size() > 0) {
                for (int i = 0; i < childsBeanList.size(); i++) {
                    if (position == i) {
                        childsBeanList.get(position).setSelect(!childsBeanList.get(position).isSelect());
                        if (onAreaItemClick != null) {
                            onAreaItemClick.onAreaClick(childsBeanList.get(position));
                        }
                    } else {
                        childsBeanList.get(i).setSelect(false);
                    }
                }
            }
            // Redraws the new flags before the window closes.
            AreaPopWindow.this.adapter.notifyDataSetChanged();
            dismiss();
        });
    }

    public void setArrowImageView(ImageView ivArrowView) {
        this.ivArrowView = ivArrowView;
    }

    public void bindFolder(ScreenUserBean.AreaBean areaBean) {
        if (areaBean == null) return;
        List<ScreenUserBean.AreaBean.ChildsBean> childsBeanList = areaBean.getChilds();
        // A null area returns early, as does an empty child list, and both leave the rows from the
        // last bind in place.
        if (childsBeanList.size() == 0) return;
        adapter.setNewInstance(childsBeanList);
        // With 9 children the list is fixed at maxHeight and scrolls; with 8 or fewer it wraps its
        // content.
        mRecyclerView.getLayoutParams().height = areaBean != null && childsBeanList.size() > 8 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Stays true until bindFolder is given a non-empty child list.
     */
    public boolean isEmpty() {
        return adapter.getData().size() == 0;
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 the window is placed with showAtLocation at x 0 and at the anchor's window
            // y plus its height. Other versions use the standard drop-down.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            } else {
                super.showAsDropDown(anchor);
            }
            // If showing throws, the catch prints the exception and skips the flag reset and the
            // fade.
            isDismiss = false;
            // The fade waits 250 ms and then runs for 250 ms.
            rootViewBg.animate().alpha(1f).setDuration(250).setStartDelay(250).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Returns while super.dismiss is already running, so a nested call does not repeat the
        // fade or the dismiss.
        if (isDismiss) {
            return;
        }
        rootViewBg.animate().alpha(0f).setDuration(50).start();
        isDismiss = true;
        super.dismiss();
        isDismiss = false;
    }

    public interface OnAreaItemClick {
        void onAreaClick(ScreenUserBean.AreaBean.ChildsBean areaBean);
    }

}
