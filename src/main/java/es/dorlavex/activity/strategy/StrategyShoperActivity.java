/*
 * Shows a shop's strategies in a StrategyShoperFragment, keyed by the "shoperId" intent extra, and
 * builds the fragment in onResume rather than init.
 */
package es.dorlavex.activity.strategy;

import androidx.fragment.app.FragmentTransaction;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.strategy.StrategyShoperFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_strategy_shoper)
public class StrategyShoperActivity extends BaseActivity {
    private String TAG = "StrategyShoperActivity";

    private String shoperId = "0";

    @Override
    protected void init() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra is read again on each resume.
        shoperId = getIntent().getStringExtra("shoperId");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        StrategyShoperFragment fragment=new StrategyShoperFragment();
        fragment=fragment.getInstance(shoperId);
        // replace rather than add, so each resume swaps in a new fragment for fl_container instead
        // of stacking another one on top.
        transaction.replace(R.id.fl_container, fragment).commit();
    }
}
