/*
 * Lists departure airport cities fetched by ScenicRequest.getAirCity in a RecyclerView and returns
 * the chosen code and name to the caller. The adapter reports taps through onAirSelCityClick. A
 * valid tap stores the pair in cityCode and cityName, shows the name in the title and, after a
 * half-second timer, returns it with RESULT_OK. Leaving through the back icon or the system back
 * key also returns RESULT_OK, with whatever pair is stored at that moment.
 */
package es.dorlavex.activity.spots;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.AirSiteAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.scenic.AirCityBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.RxTimerUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_air_site)
public class SelectAirSiteActivity extends BaseActivity {

    @ViewInject(R.id.include)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.rv_site)
    RecyclerView rvSite;
    /**
     * Both start empty and change only on a valid tap in the adapter callback. Every exit path
     * puts them into the result.
     */
    private String cityName = "";
    private String cityCode = "";
    private AirSiteAdapter airSiteAdapter;

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(context, llTitle);

        tvTitle.setText("选择出发地");
        airSiteAdapter = new AirSiteAdapter();
        rvSite.setLayoutManager(new LinearLayoutManager(this));
        rvSite.setAdapter(airSiteAdapter);

        // Runs after the adapter is attached, so the response can be rendered as soon as it
        // arrives.
        getAirCity();

        initListener();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onBackPressed() {
        // Returns the currently stored pair, which still holds its initial values if nothing was
        // selected.
        Intent intent = new Intent();
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("cityName", cityName);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }


    private void getAirCity() {
        // cityName is sent with the request; at this point it still holds its initial value.
        ScenicRequest.getAirCity(context, cityName, new RequestObserver<List<AirCityBean>>(context) {

            @Override
            public void onSuccess(List<AirCityBean> data) {
                // A null or empty list leaves the adapter unchanged, and failures are ignored the
                // same way.
                if (data != null && data.size() > 0) {
                    // mark the site matching the current city code as selected
                    for (int i = 0; i < data.size(); i++) {
                        List<AirCityBean.ListBean> item = data.get(i).getList();
                        // Groups without sites are skipped, so a null inner list cannot break the
                        // loop.
                        if (item == null || item.size() <= 0) continue;
                        for (int j = 0; j < item.size(); j++) {
                            if (cityCode.equals(item.get(j).getCityCode()))
                                item.get(j).setSelect(true);
                        }
                    }
                    // Hands the marked list to the adapter, then refreshes every row.
                    airSiteAdapter.setNewInstance(data);
                    airSiteAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    private void initListener() {
        // The callback receives the site code and name, and both must be non-empty. Otherwise the
        // title goes back to the default prompt and nothing is returned.
        airSiteAdapter.onAirSelCityClick = (siteCode, siteName) -> {
            if (!TextUtils.isEmpty(siteCode) && !TextUtils.isEmpty(siteName)) {
                cityName = siteName;
                cityCode = siteCode;
                tvTitle.setText(siteName);
                // The result is sent 500 ms later, so the chosen name stays visible in the title
                // for that time before the screen closes.
                RxTimerUtil.timer(500L, time -> {
                    Intent intent = new Intent();
                    intent.putExtra("cityCode", siteCode);
                    intent.putExtra("cityName", siteName);
                    setResult(RESULT_OK, intent);
                    finish();
                });
            } else
                tvTitle.setText("选择出发地");
        };

    }

    /**
     * Bound to the back icon through the annotation. It returns the same stored pair as the system
     * back key.
     */
    @RxViewAnnotation(R.id.iv_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent();
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("cityName", cityName);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }
}
