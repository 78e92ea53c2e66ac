/*
 * Shows one strategy ranking in a StrategyRankDetailFragment. The ranking id comes from the "id"
 * extra and the title from the "title" extra, and the share button opens a bottom sheet with a
 * link to that ranking's page.
 */
package es.dorlavex.activity.strategy;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.core.MyApp;
import es.dorlavex.fragment.bottomsheet.StrategyBottomShareFragment;
import es.dorlavex.fragment.strategy.StrategyRankDetailFragment;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_strategy_rank_detail)
public class StrategyRankDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    private String TAG = "StrategyRankDetailActivity";
    /**
     * Set in init from the "id" extra and used both to build the fragment and in the share link.
     */
    public String navId = "";

    @Override
    protected void init() {
        navId = getIntent().getStringExtra("id");
        tvTitle.setText(getIntent().getStringExtra("title"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        StrategyRankDetailFragment fragment=new StrategyRankDetailFragment();
        // getInstance(navId) supplies the fragment used in the transaction; the instance made on
        // the line above is only used to call it.
        fragment=fragment.getInstance(navId);
        transaction.add(R.id.fl_container, fragment).commit();
    }

    @RxViewAnnotation({R.id.iv_close})
    private void onClick(View view) {
        finish();
    }

    @RxViewAnnotation(R.id.iv_share)
    private void onShare(View view) {
        // For navId "7" the shared link is MyApp.webUrl followed by "/detail?navId=7".
        StrategyBottomShareFragment shareFragment = new StrategyBottomShareFragment(MyApp.webUrl+"/detail?navId="+navId);
        shareFragment.show(getSupportFragmentManager(), "strategyBottomShare");
    }
}
