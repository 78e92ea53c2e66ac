/*
 * Two-column filter picker built on the same layout as the car picker. The left column lists
 * option groups; the right column lists the children of the tapped group. Each group's is_multiple
 * value decides how child taps work: 1 means toggle, any other value means single-select. Confirm
 * sorts the selected child keys by group name into distance, brands, facilities, rating and
 * bed_type and hands them to comprehensiveOnClick before dismissing. Clear unmarks all children of
 * the list last given to bindFolder. leftCurPos, rightCurPos and isMultiSel carry state between
 * taps.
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
import es.dorlavex.adapter.spots.SpotSearchLeftComAdapter;
import es.dorlavex.adapter.spots.SpotSearchRightComAdapter;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合相关
 */
public class ComprehensivePopWindow extends PopupWindow {
    private Context context;
    private View window,rootView;
    private RecyclerView rvFirst,rvSecond;
    private SpotSearchRightComAdapter spotSearchRightComAdapter;
    private SpotSearchLeftComAdapter spotSearchLeftComAdapter;
    private View rootViewBg;
    private ImageView ivArrowView;
    private boolean isDismiss = false;
    private int maxHeight;
    /**
     * Starts at 0, so the first tap on another group also clears group 0's flag.
     */
    private int leftCurPos;   //一级品牌列表当前选中位置
    /**
     * Written by single-select taps. It is reset to 0 on a group change, on clear and on a nested
     * dismiss.
     */
    private int rightCurPos;   //二级品牌列表当前选中位置
    /**
     * Replaced by the tapped group's is_multiple value on each group tap.
     */
    private int isMultiSel = 1;  //是否多选
    /**
     * Kept only so that clear has a list to rebind; it stays null until bindFolder gets a non-null
     * list.
     */
    private List<ScreenUserBean.ComprehensiveBean> comprehensiveBeans;

    public ComprehensiveOnClick comprehensiveOnClick;

    public ComprehensivePopWindow(Context context) {
        this.context = context;
        // Inflates the same layout as the car picker, so the rv_first, rv_second, tv_confirm and
        // tv_clear ids are shared.
        window = LayoutInflater.from(context).inflate(R.layout.pop_car_search, null);
        setContentView(window);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PictureThemeWindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        maxHeight = (int) (SysUtils.getScreenHeight() * 0.60);
        initView();
        initListener();
    }

    private void initView() {
        rootViewBg = window.findViewById(R.id.rootViewBg);
        spotSearchRightComAdapter = new SpotSearchRightComAdapter();
        spotSearchLeftComAdapter = new SpotSearchLeftComAdapter();
        rvFirst = window.findViewById(R.id.rv_first);
        rvFirst.setLayoutManager(new LinearLayoutManager(context));
        rvFirst.setAdapter(spotSearchLeftComAdapter);

        rvSecond = window.findViewById(R.id.rv_second);
        rvSecond.setLayoutManager(new LinearLayoutManager(context));
        rvSecond.setAdapter(spotSearchRightComAdapter);

        rootView = window.findViewById(R.id.rootView);
    }

    private void initListener() {
        //遮罩层选择
        rootViewBg.setOnClickListener(view -> dismiss());
        // Below Lollipop, a tap on rootView also dismisses.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rootView.setOnClickListener(view -> dismiss());
        }

        //确认选择
        window.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            List<ScreenUserBean.ComprehensiveBean> brandBeans = spotSearchLeftComAdapter.getData();
            List<Integer>brands = new ArrayList<>();   //品牌
            List<Integer>facilities = new ArrayList<>();   //设施
            List<Integer>bed_type = new ArrayList<>();   //床型
            // Both stay 0 when their group has no selected child.
            int rating=0,distance=0;   //评分等级,距离
            for (int i = 0; i < brandBeans.size(); i++) {
                List<ScreenUserBean.ComprehensiveBean.ChildsBean> brandChildsBeans = brandBeans.get(i).getChilds();
                // Groups are matched by exact name, and a group with any other name is skipped.
                // For the distance and rating groups the last selected child in list order wins:
                // if children with keys 1 and 3 are both marked, 3 is sent.
                if (brandBeans.get(i).getName().equals("距离")){
                    for (int j = 0; j < brandChildsBeans.size(); j++) {
                        if (brandChildsBeans.get(j).isSelect()){
                            distance = brandChildsBeans.get(j).getKey();
                        }
                    }
                }else if (brandBeans.get(i).getName().equals("品牌")){
                    for (int j = 0; j < brandChildsBeans.size(); j++) {
                        if (brandChildsBeans.get(j).isSelect()){
                            brands.add(brandChildsBeans.get(j).getKey());
                        }
                    }
                }else if (brandBeans.get(i).getName().equals("设施")){
                    for (int j = 0; j < brandChildsBeans.size(); j++) {
                        if (brandChildsBeans.get(j).isSelect()){
                            facilities.add(brandChildsBeans.get(j).getKey());
                        }
                    }
                }else if (brandBeans.get(i).getName().equals("评分")){
                    for (int j = 0; j < brandChildsBeans.size(); j++) {
                        if (brandChildsBeans.get(j).isSelect()){
                            rating = brandChildsBeans.get(j).getKey();
                        }
                    }
                }else if (brandBeans.get(i).getName().equals("床型")){
                    for (int j = 0; j < brandChildsBeans.size(); j++) {
                        if (brandChildsBeans.get(j).isSelect()){
                            bed_type.add(brandChildsBeans.get(j).getKey());
                        }
                    }
                }
            }
            // The arguments go in the interface's order, and the lists are empty when nothing is
            // selected in their group.
            if (comprehensiveOnClick!=null){
                comprehensiveOnClick.OnSel(distance,brands,facilities,rating,bed_type);
            }
            dismiss();
        });

        //清除选择
        window.findViewById(R.id.tv_clear).setOnClickListener(view -> {
            // Clear unselects every child, rebinds the list last given to bindFolder and redraws
            // both columns.
            if (comprehensiveBeans != null) {
                for (ScreenUserBean.ComprehensiveBean bean : comprehensiveBeans) {
                    for (ScreenUserBean.ComprehensiveBean.ChildsBean child : bean.getChilds()) {
                        child.setSelect(false);
                    }
                }
            }
            // Group select flags and leftCurPos are kept, so the highlighted group stays as it
            // was.
            rightCurPos = 0;
            // Rebinds the stored list. The right column is not rebound: it still shows the last
            // tapped group's children, now unmarked, and the notify redraws them.
            spotSearchLeftComAdapter.setNewInstance(comprehensiveBeans);
            spotSearchLeftComAdapter.notifyDataSetChanged();
            spotSearchRightComAdapter.notifyDataSetChanged();
        });

        //一级列表item
        spotSearchLeftComAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<ScreenUserBean.ComprehensiveBean> comBeans = spotSearchLeftComAdapter.getData();
            if (comBeans != null && comBeans.size() > 0) {
                // Switching groups unmarks the old group's highlight only. Its children keep their
                // picks, which confirm still reads.
                if (leftCurPos!=position){
                    comBeans.get(leftCurPos).setSelect(false);   //初始化上次选中的列表 是否选中
                    rightCurPos = 0;
                }
                leftCurPos = position;
                // For example, a group with is_multiple 1 makes right taps toggle, while 0 makes
                // them single-select.
                isMultiSel = comBeans.get(position).getIs_multiple();
                comBeans.get(position).setSelect(true);   //列表是否选中
                List<ScreenUserBean.ComprehensiveBean.ChildsBean> childsBeans = comBeans.get(position).getChilds();
                // The right column shows the tapped group's own child beans, so flags set there
                // are the ones confirm reads.
                spotSearchRightComAdapter.setNewInstance(childsBeans);
            }
            spotSearchRightComAdapter.notifyDataSetChanged();
            spotSearchLeftComAdapter.notifyDataSetChanged();
        });

        //二级列表item
        spotSearchRightComAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<ScreenUserBean.ComprehensiveBean.ChildsBean> childsBeans = spotSearchRightComAdapter.getData();
            if (childsBeans!=null && childsBeans.size()>0){
                if (isMultiSel==1){  //是否多选  1多选
                    // Toggles the tapped child only. In this mode any number of children may be
                    // selected.
                    childsBeans.get(position).setSelect(!childsBeans.get(position).isSelect());
                }else {
                    // In single-select mode every other child is cleared and the tapped child is
                    // set. Tapping the current pick again keeps it selected.
                    for (int i = 0; i < childsBeans.size(); i++) {
                        if (i != position){
                            childsBeans.get(i).setSelect(false);  //初始化右侧上次选中的列表 是否选中
                        }
                    }
                    childsBeans.get(position).setSelect(true);
                    rightCurPos = position;  //右侧列表当前选中
                }
                spotSearchRightComAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setArrowImageView(ImageView ivArrowView) {
        this.ivArrowView = ivArrowView;
    }

    /**
     * A null list returns early and keeps the previous list and rows. The list is stored for
     * clear.
     */
    public void bindFolder(List<ScreenUserBean.ComprehensiveBean> comprehensiveBeans) {
        if (comprehensiveBeans == null) return;
        this.comprehensiveBeans = comprehensiveBeans;
        spotSearchLeftComAdapter.setNewInstance(comprehensiveBeans);
        spotSearchLeftComAdapter.notifyDataSetChanged();
        // Fixes the group column to half the screen height, e.g. 1920 px gives 960.
        rvFirst.getLayoutParams().height = SysUtils.getScreenHeight()/2;
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 the window is placed with showAtLocation below the anchor. Other versions
            // use the standard drop-down. Exceptions are caught and printed, and the fade is
            // skipped.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            } else {
                super.showAsDropDown(anchor);
            }
            isDismiss = false;
            // The fade waits 250 ms and then runs for 250 ms.
            rootViewBg.animate().alpha(1f).setDuration(250).setStartDelay(250).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Only a nested call made while super.dismiss is running takes this branch, and it resets
        // rightCurPos before returning. A normal dismiss leaves rightCurPos unchanged.
        if (isDismiss) {
            rightCurPos = 0;
            return;
        }
        rootViewBg.animate().alpha(0f).setDuration(50).start();
        isDismiss = true;
        super.dismiss();
        isDismiss = false;
    }

    public interface ComprehensiveOnClick {
        /**
         * distance and rating carry one key each, or 0 when nothing is selected; the three lists
         * carry every selected key of their group.
         */
        void OnSel(int distance, List<Integer> brands,List<Integer> facilities,int rating,List<Integer> bed_type);
    }
}
