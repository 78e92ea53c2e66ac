/*
 * Hosts a single StrategyShoperFragment in fl_container for the scenic id taken from the launching
 * intent.
 */
package es.dorlavex.activity.spots;

import androidx.fragment.app.FragmentTransaction;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.strategy.StrategyShoperFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_scenic_introduce)
public class ScenicIntroduceActivity extends BaseActivity {


    /**
     * Becomes "0" when the intent has no id, because getIntExtra falls back to 0.
     */
    private String scenicId = "0";
    private String TAG = "ScenicIntroduceActivity";

    @Override
    protected void onResume() {
        super.onResume();

        // ActivityCollectorUtil.toScenicIntroduce puts the id as an int.
        scenicId = String.valueOf(getIntent().getIntExtra("scenicId", 0));
        // The fragment is added only while the container is empty. Later onResume calls, such as
        // on returning from another screen, keep the existing fragment instead of replacing it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        FragmentTransaction mFragTransaction = getSupportFragmentManager()
                .beginTransaction();
        new StrategyShoperFragment();
        mFragTransaction.replace(R.id.fl_container,
                StrategyShoperFragment.getInstance(scenicId)).commit();
    }

    @Override
    protected void init() {

    }
}
