/*
 * Shows a play-center detail by placing a SpotsDetailFragment built from the detailId and
 * detailType string extras. init does nothing; the work runs in onResume, so the fragment is
 * rebuilt and the container replaced each time the activity resumes.
 */
package es.dorlavex.activity.spots;

import androidx.fragment.app.FragmentTransaction;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.spots.SpotsDetailFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 游玩中心详情
 */
@ContentView(R.layout.activity_spots_detail)
public class SpotsDetailActivity extends BaseActivity {
  private String detailType = "0";
  private String detailId = "0";
  private String TAG = "SpotsDetailActivity";

  @Override
  protected void init() {

  }

  @Override
  protected void onResume() {
    super.onResume();
    // A missing extra comes back as null and overwrites the "0" default.
    detailId = getIntent().getStringExtra("detailId");
    detailType = getIntent().getStringExtra("detailType");
    FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
    new SpotsDetailFragment();
    transaction1.replace(R.id.fl_container, SpotsDetailFragment.getInstance(detailId, detailType)).commit();
  }
}
