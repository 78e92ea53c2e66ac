/*
 * Shows flights for a round trip and lets the user pick one departure flight, then one return
 * flight, and hands both back to the calling screen as its result. The launch data arrives as an
 * AirTicketIntent under the "airTicket" extra. init copies it into fields and into a single
 * GetAirTicketListRequest, which is reused for every fetch. Picking a sort changes the sort id on
 * that request and refetches. Picking a departure flight swaps the cities and the date on the
 * request and refetches for the return leg. After the second pick, the collected flights are
 * returned under "airTicketList" and the screen closes.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.AirTicketAdapter;
import es.dorlavex.api.request.AirTicketIntent;
import es.dorlavex.api.request.GetAirTicketListRequest;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.scenic.AirportBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.spot.TicketFilterSortBottomFragment;
import es.dorlavex.utils.RxTimerUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 机票变更
 */
@ContentView(R.layout.activity_air_ticket_change)
public class AirTicketChangeActivity extends BaseActivity {

    @ViewInject(R.id.include)
    LinearLayout include;
    @ViewInject(R.id.tv_travel_place)
    TextView tvTravelPlace;
    @ViewInject(R.id.tv_sort)
    TextView tvSort;
    @ViewInject(R.id.tv_sift)
    TextView tvSift;
    @ViewInject(R.id.rv_air_ticket)
    RecyclerView rvAirTicket;//机票列表
    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    private String fromCityCode = "";//出发城市城市code
    private String toCityCode = "";//目的城市城市code
    private String fromAirDate = "";//去程时间
    private String toAirDate = "";//回来程时间
    private String fromCityName = "";//出发城市名称
    private String toCityName = "";//到达城市名称
    private int cabinLevel = 0;//舱位等级
    /**
     * Fixed airline code sent with every list request; nothing on this screen changes it.
     */
    private String airLineCode = "CZ";//航空公司code
    private GetAirTicketListRequest param;
    private AirTicketAdapter airTicketAdapter;
    /**
     * Kept equal to the request's sort id after each pick in the sort sheet.
     */
    private int sortId = 0;
    private TicketFilterSortBottomFragment sortDialog;
    /**
     * Sent in init as the request's departure id; switching to the return leg sends 2.
     */
    private int departureId = 1;//去程:1
    private boolean isDeparture = true;//默认去程
    /**
     * Set when a flight is picked. Item taps are ignored until the 300 ms delay that follows has
     * run, so no second flight can be added in that gap.
     */
    private boolean isPending = false;
    /**
     * Flights picked so far, departure first and return second; this list is the screen's result.
     */
    private List<AirportBean> airportBeanList;//选中的机票
    private AirTicketIntent airTicketIntent;

    //跳转机票列表
    public static void start(Activity context, AirTicketIntent airTicketIntent) {
        Intent intent = new Intent(context, AirTicketChangeActivity.class);
        intent.putExtra("airTicket", airTicketIntent);
        // The order screen's onActivityResult checks request code 1033 to take the chosen flights
        // back.
        context.startActivityForResult(intent, 1033);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(context, include);
        airTicketIntent = (AirTicketIntent) getIntent().getSerializableExtra("airTicket");
        if (null != airTicketIntent) {
            fromCityCode = airTicketIntent.getFromCityCode();
            toCityCode = airTicketIntent.getToCityCode();
            fromAirDate = airTicketIntent.getFromAirDate();
            // The return date is the last picked day, as the order screen reads it; it is only used
            // once the view switches to the return leg.
            toAirDate = airTicketIntent.getToAirDate();
            fromCityName = airTicketIntent.getFromCityName();
            toCityName = airTicketIntent.getToCityName();
            tvTitle.setText(fromCityName + "出发");
            tvTravelPlace.setText("去程：" + fromCityName + "-" + toCityName);
        }
        airportBeanList = new ArrayList<>();
        // Shared by every fetch; later steps change fields on this object rather than building a
        // new one.
        param = new GetAirTicketListRequest();
        airTicketAdapter = new AirTicketAdapter();
        rvAirTicket.setAdapter(airTicketAdapter);
        rvAirTicket.setLayoutManager(new LinearLayoutManager(this));
        param.setFrom_city(fromCityCode);
        param.setTo_city(toCityCode);
        param.setFromdate(fromAirDate);
        param.setCabinlevel(cabinLevel);
        param.setAirLineCode(airLineCode);
        param.setSort_id(sortId);
        param.setDepartureId(departureId);
        getAirTickets(param);
        initListener();
    }

    /**
     * @param param 请求参数
     */
    private void getAirTickets(GetAirTicketListRequest param) {
        ScenicRequest.getAirTicketList(context, param, new RequestObserver<List<AirportBean>>(context) {
            @Override
            public void onSuccess(List<AirportBean> requestBean) {
                // On a null result the current list stays on screen; failures empty the list
                // without any message to the user.
                if (requestBean != null) {
                    airTicketAdapter.getData().clear();
                    // The adapter's data is replaced with the received list for the current leg
                    // and sort.
                    airTicketAdapter.setNewInstance(requestBean);
                    airTicketAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                airTicketAdapter.getData().clear();
                airTicketAdapter.notifyDataSetChanged();
            }
        });
    }

    @RxViewAnnotation(value = {R.id.tv_sort, R.id.tv_sift, R.id.iv_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sort://排序
                sortDialog = new TicketFilterSortBottomFragment(true);
                sortDialog.show(getSupportFragmentManager(), "sort");
                // The sheet reports the chosen sort id and label. The label goes on the sort
                // button, the list is fetched again with that sort, and the sheet closes 500 ms
                // later.
                sortDialog.onSelSortInfo = (id, sortName) -> {
                    tvSort.setText(sortName);
                    sortId = id;
                    param.setSort_id(id);
                    airTicketAdapter.getData().clear();
                    getAirTickets(param);
                    RxTimerUtil.timer(500, l ->
                            sortDialog.closeDialog());
                };
                break;
            case R.id.tv_sift://筛选
                // The filter sheet is opened without a callback, so the request is not changed
                // from here.
                new TicketFilterSortBottomFragment(false).show(getSupportFragmentManager(), "sift");
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initListener() {
        airTicketAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<AirportBean> datas = airTicketAdapter.getData();
            if (isPending) {
                return;
            }
            if (datas != null && datas.size() > 0) {
                // Tapping any row except the first unmarks the first row. For example, tapping row
                // 3 clears row 0's mark before row 3 is toggled.
                if (0 != position) {
                    datas.get(0).setSelect(false);
                }
                // Tapping a row that is already marked only unmarks it; the flight is not taken
                // out of airportBeanList.
                if (datas.get(position).isSelect()) {
                    datas.get(position).setSelect(false);
                } else {
                    datas.get(position).setSelect(true);
                    airportBeanList.add(datas.get(position));
                    isPending = true;
                    if (isDeparture) {
                        ToastUtils.showToastMsg("请选择返程机票");
                        // After 300 ms the same request is turned round for the return leg. The
                        // cities swap, the date becomes toAirDate and the departure id becomes 2,
                        // so a search from A to B becomes B to A.
                        RxTimerUtil.timer(300, l -> {
                            isDeparture = false;
                            isPending = false;
                            tvTravelPlace.setText("返程：" + toCityName + "-" + fromCityName);
                            param.setFrom_city(toCityCode);
                            param.setTo_city(fromCityCode);
                            param.setFromdate(toAirDate);
                            param.setDepartureId(2);
                            getAirTickets(param);
                        });
                    } else {
                        RxTimerUtil.timer(300, l -> {
                            Intent intent = new Intent();
                            // The cast works because airportBeanList is the ArrayList created in
                            // init.
                            intent.putExtra("airTicketList", (Serializable) airportBeanList);
                            setResult(RESULT_OK, intent);
                            finish();
                        });
                    }
                }
            }
            airTicketAdapter.notifyDataSetChanged();
        });
    }

}
