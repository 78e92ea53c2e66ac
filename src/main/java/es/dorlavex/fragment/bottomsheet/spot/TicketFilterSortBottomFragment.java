/*
 * Shows a bottom sheet in one of two modes chosen at construction: a single sort list, or a filter
 * with categories on the left and their options on the right. initView wires the lists, starts one
 * getAirportScreen request and then installs the click listeners. The reply either fills the sort
 * adapter or caches three option lists, which later left-hand clicks swap into the right-hand
 * adapter. Taps on sort rows report through onSelSortInfo at once. Filter taps only update
 * departureId, airlinecodeId and cabinlevelId, which the confirm button shows in a toast before
 * dismissing.
 */
package es.dorlavex.fragment.bottomsheet.spot;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.AirTicketSiftAdapter;
import es.dorlavex.adapter.spots.AirTicketSortAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.bean.scenic.AirPortScreenBean;
import es.dorlavex.bean.scenic.AirPortScreenBean.RecommendBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.BaseBottomSheetDialog;
import es.dorlavex.utils.SpacesItemDecoration;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 筛选
 */


@ContentView(R.layout.layout_ticket_sort_filter)
public class TicketFilterSortBottomFragment extends BaseBottomSheetDialog {

    @ViewInject(R.id.rv_left)
    RecyclerView rvLeft;
    @ViewInject(R.id.rv_right)
    RecyclerView rvRight;
    @ViewInject(R.id.cl_top_title)
    ConstraintLayout clTopTitle;
    @ViewInject(R.id.tv_cancel)
    TextView tvCancel;
    @ViewInject(R.id.tv_confirm)
    TextView tvConfirm;

    public static final String TAG = "TicketFilterSortBottomFragment";
    /**
     * The sort adapter plays two roles: in sort mode it is the right-hand list of sort options,
     * and in filter mode it is the left-hand category list, so its click listener branches on
     * isSort.
     */
    private AirTicketSiftAdapter airTicketSiftAdapter;
    private AirTicketSortAdapter airTicketSortAdapter;
    private boolean isSort = true;//是否是排序
    /**
     * Each index is the last tapped row in one option list (departure time, airline, cabin) and is
     * used to clear that row when another is tapped; all start at row 0 and keep their value when
     * the category on the left changes, as do the cached lists they index.
     */
    private int rPos1 = 0, rPos2 = 0, rPos3 = 0;//右侧 选择item 索引
    /**
     * Last tapped sort row; it starts at 0, so the first tap on any other row clears row 0.
     */
    private int lPos = 0;//左侧 选择item 索引

    /**
     * 0 or the empty string means nothing is chosen in that category; each value goes back to it
     * when its selected row is tapped again.
     */
    private int departureId = 0;//出发时段
    private String airlinecodeId = "";//航空公司
    private int cabinlevelId = 0;//舱位
    private int sortId = 0;//排序
    private String sortName = "";//排序名称

    /**
     * @param isSort true 显示排序  false 显示筛选
     */
    public TicketFilterSortBottomFragment(boolean isSort) {
        this.isSort = isSort;
        // Kept in the arguments too, so a sheet that the system recreates keeps its mode.
        Bundle args = new Bundle();
        args.putBoolean("isSort", isSort);
        setArguments(args);
    }

    /** For the system to recreate the sheet; initView reads the mode back from its arguments. */
    public TicketFilterSortBottomFragment() {
    }


    @Override
    protected int getHeight() {
        // Sized as a third of the screen height.
        return SysUtils.getScreenHeight() / 3;
    }


    @Override
    protected void initView() {
        Log.e(TAG, "-----------------initView");
        // A sheet built with the no-argument constructor has no arguments, so it keeps the default
        // sort mode.
        if (getArguments() != null) isSort = getArguments().getBoolean("isSort");
        airTicketSiftAdapter = new AirTicketSiftAdapter();
        airTicketSortAdapter = new AirTicketSortAdapter();
        if (isSort) {//推荐排序  价格排序
            rvLeft.setVisibility(View.GONE);
            clTopTitle.setVisibility(View.INVISIBLE);
            rvRight.setLayoutManager(new LinearLayoutManager(getContext()));
            rvRight.addItemDecoration(new SpacesItemDecoration(1, ViewUtil.getColorCompat(getResources(), R.color.certify_line)));
            rvRight.setAdapter(airTicketSortAdapter);


        } else {
            rvLeft.setVisibility(View.VISIBLE);
            // The category rows are built locally rather than taken from the server; the click
            // handler switches on their row order 0 to 2, not on the ids 1 to 3.
            List<RecommendBean.ChildsBean> list = new ArrayList<>();
            list.add(new RecommendBean.ChildsBean(1, "起飞时间"));
            list.add(new RecommendBean.ChildsBean(2, "航空公司"));
            list.add(new RecommendBean.ChildsBean(3, "舱位"));
            airTicketSortAdapter.setNewInstance(list);
            airTicketSortAdapter.notifyDataSetChanged();

            rvLeft.setLayoutManager(new LinearLayoutManager(getContext()));
            rvLeft.setAdapter(airTicketSortAdapter);

            rvRight.setLayoutManager(new LinearLayoutManager(getContext()));
            rvRight.setAdapter(airTicketSiftAdapter);
        }

        // The adapters must be created before the request, because the reply callback writes
        // straight into them or into the cached lists they are later given.
        getAirportScreen();
        initListener();


    }

    private void getAirportScreen() {
        ScenicRequest.getAirportScreen(getContext(), new RequestObserver<AirPortScreenBean>(getContext()) {
            @Override
            public void onSuccess(AirPortScreenBean airPortScreenBean) {
                if (airPortScreenBean != null) {
                    if (isSort) {//推荐排序  价格排序
                        RecommendBean recommend = airPortScreenBean.getRecommend();
                        // A missing or empty recommendation list leaves the sort adapter
                        // unchanged.
                        if (recommend != null && recommend.getChilds() != null && recommend.getChilds().size() > 0)
                            airTicketSortAdapter.setNewInstance(recommend.getChilds());
                    } else {
                        // Filter mode only caches the three option lists here; none is shown until
                        // a category on the left is tapped.
                        departuretime = airPortScreenBean.getDeparturetime().getChilds();
                        airlinecode = airPortScreenBean.getAirlinecode().getChilds();
                        cabinlevel = airPortScreenBean.getCabinlevel().getChilds();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });
    }

    private List<AirPortScreenBean.DeparturetimeBean.ChildsBeanX> departuretime;
    private List<AirPortScreenBean.AirlinecodeBean.AirLineChildBean> airlinecode;
    private List<AirPortScreenBean.CabinlevelBean.ChildsBeanXX> cabinlevel;

    private void initListener() {
        airTicketSortAdapter.setOnItemClickListener((adapter, view, postion) -> {
            if (isSort) {
                List<RecommendBean.ChildsBean> data = airTicketSortAdapter.getData();
                // Single choice: the previous row is cleared unless it is the row being tapped
                // again, which the branch below toggles instead. Example: lPos 0, tap row 2 → row
                // 0 cleared, row 2 selected, sortId is row 2's id, lPos 2; tap row 2 again → row 2
                // cleared and the listener gets (0, "").
                if (lPos != postion) {
                    data.get(lPos).setSelect(false);
                }
                if (data.get(postion).isSelect()) {//取消选中后需要变x为0
                    data.get(postion).setSelect(false);
                    sortId = 0;
                    sortName = "";
                } else {
                    sortId = data.get(postion).getSort_id();
                    sortName = data.get(postion).getSort_name();
                    data.get(postion).setSelect(true);
                }
                lPos = postion;
                airTicketSortAdapter.notifyDataSetChanged();
                // The listener fires on every tap in sort mode, including one that deselects.
                if (onSelSortInfo != null) {
                    onSelSortInfo.onSelSort(sortId, sortName);
                }

            } else {//左右展示
                switch (postion) {
                    case 0:
                        // setLeftPos records which category the right list holds, so the
                        // right-hand click handler knows which cached list and id field to update.
                        airTicketSiftAdapter.setNewInstance(departuretime);
                        airTicketSiftAdapter.setLeftPos(0);
                        airTicketSiftAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        airTicketSiftAdapter.setNewInstance(airlinecode);
                        airTicketSiftAdapter.setLeftPos(1);
                        airTicketSiftAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        airTicketSiftAdapter.setNewInstance(cabinlevel);
                        airTicketSiftAdapter.setLeftPos(2);
                        airTicketSiftAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        airTicketSiftAdapter.setOnItemClickListener((adapter, view, postion) -> {

            switch (airTicketSiftAdapter.getLeftPos()) {
                case 0:
                   // Re-reads the list from the adapter so that the field and the adapter hold the
                   // same list before rows are flipped.
                   departuretime = airTicketSiftAdapter.getData();
                    if (rPos1 != postion) {
                        departuretime.get(rPos1).setSelect(false);
                    }
                    // Flips the tapped row, then records its departure id if it is now selected,
                    // or 0 if not. Example: rPos1 0, tap row 1 → row 0 cleared, row 1 selected,
                    // departureId is its id, rPos1 1.
                    departuretime.get(postion).setSelect(!departuretime.get(postion).isSelect());
                    if (departuretime.get(postion).isSelect()) {
                        departuretime.get(postion).setSelect(true);
                        departureId = departuretime.get(postion).getDeparture_id();
                    } else {
                        departureId = 0;
                        departuretime.get(postion).setSelect(false);
                    }
                    rPos1 = postion;
                    break;
                case 1:
                   airlinecode = airTicketSiftAdapter.getData();
                    if (rPos2 != postion) {
                        airlinecode.get(rPos2).setSelect(false);
                    }
                    // The row is toggled once more below, so an unselected row is recorded here.
                    if (!airlinecode.get(postion).isSelect()) {
                        airlinecode.get(postion).setSelect(false);
                        airlinecodeId = airlinecode.get(postion).getAir_code();
                    } else {
                        airlinecodeId = "";
                        airlinecode.get(postion).setSelect(true);
                    }
                    // This final flip sets the row's end state: an unselected row ends selected
                    // with its air code recorded, and a selected row ends unselected with
                    // airlinecodeId empty.
                    airlinecode.get(postion).setSelect(!airlinecode.get(postion).isSelect());
                    rPos2 = postion;
                    break;
                case 2:
                   cabinlevel = airTicketSiftAdapter.getData();
                    if (rPos3 != postion) {
                        cabinlevel.get(rPos3).setSelect(false);
                    }
                    // Same toggle as the other categories, with the cabin code stored as an int
                    // and 0 meaning none.
                    if (cabinlevel.get(postion).isSelect()) {
                        cabinlevel.get(postion).setSelect(false);
                        cabinlevelId = 0;
                    } else {
                        cabinlevelId = cabinlevel.get(postion).getCab_code();
                        cabinlevel.get(postion).setSelect(true);
                    }
                    cabinlevel.get(postion).getCab_code();
                    rPos3 = postion;
                    break;
            }
            // One refresh after any branch redraws the right list with the new selection flags.
            airTicketSiftAdapter.notifyDataSetChanged();
        });

        tvConfirm.setOnClickListener(v -> {
            // Confirm only displays the three filter values and dismisses; they are not passed to
            // onSelSortInfo.
            ToastUtils.showToastMsg("departureId:"+departureId+"  airlinecodeId:"+airlinecodeId+"  cabinlevelId:"+cabinlevelId);
            dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ticket_sort_filter;
    }


    public interface OnSelSortInfo {
        void onSelSort(int sortId, String sortName);
    }

    /**
     * Assigned by the caller and may stay null, in which case sort taps only change the sheet
     * itself.
     */
    public OnSelSortInfo onSelSortInfo;
}
