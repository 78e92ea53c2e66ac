/*
 * Shows strategies for one city. The title is the city name followed by "攻略", and the body is a
 * StrategyMoreFragment. initCityInfo chooses the city: a non-blank saved selection wins, then the
 * located city from "Sp_Location", then the default city string resource.
 */
package es.dorlavex.activity.strategy;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.strategy.StrategyMoreFragment;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.LinkedHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_strategy_more)
public class StrategyMoreActivity extends BaseActivity {
    private String TAG = "StrategyMoreActivity";
    private String cityName = "";
    private String localName = "";
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @Override
    protected void init() {
        // Has to run before the title is set, because cityName starts as "".
        initCityInfo();
        tvTitle.setText(cityName+"攻略");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        StrategyMoreFragment fragment=new StrategyMoreFragment();
        fragment=fragment.getInstance();
        transaction.add(R.id.fl_container, fragment).commit();
    }



    @RxViewAnnotation({R.id.iv_close})
    private void onClick(View view) {
        finish();
    }

    private void initCityInfo() {
        LinkedHashMap<String, String> mapLocation = SharedPreferencesUtils.getMap("Sp_Location");
        // An empty or missing "cityName" in the location map falls back to the default city name.
        localName = !TextUtils.isEmpty(mapLocation.get("cityName")) ? mapLocation.get("cityName") : getString(R.string.default_city_name);
        String selectCity = SharedPreferencesUtils.getDataString("sp.selectCity", "cityName");
        // For example, a blank selection with the located city "Madrid" gives cityName "Madrid"
        // and the title "Madrid攻略".
        cityName=selectCity.trim().isEmpty()?localName:selectCity;
    }
}
