/*
 * Hosts StrategyHotRankListFragment and passes it nothing directly; instead the "json" intent
 * extra is saved to SharedPreferences under "jsonParam"/"jsonData" before the fragment is added.
 */
package es.dorlavex.activity.strategy;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.strategy.StrategyHotRankListFragment;
import es.dorlavex.utils.SharedPreferencesUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_strategy_hot_rank_list)
public class StrategyHotRankListActivity extends BaseActivity {
    private String TAG = "StrategyHotRankListActivity";
    /**
     * The "1" default is overwritten in init by the intent extra.
     */
    private String json="1";

    @Override
    protected void init() {
        json=getIntent().getStringExtra("json");
        // Written before the fragment transaction is committed.
        SharedPreferencesUtils.putDataString("jsonParam","jsonData",json);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_container,new StrategyHotRankListFragment())
                .commit();
    }
}
