/*
 * Hosts ScenicDetailFragment for one scenic id: start puts the id in the intent, and init reads it
 * back (0 if absent) and shows the fragment in fl_container.
 */
package es.dorlavex.activity.trip;

import android.content.Context;
import android.content.Intent;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.home.ScenicDetailFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 景点品牌旅游产品详情
 */
@ContentView(R.layout.activity_trip)
public class TripDetailActivity extends BaseActivity {
    private static final String TRAVEL_TOC_ID = "scenicId";
    private int scenicId = 0;


    public static void start(Context context, int scenicId) {
        Intent intent = new Intent(context, TripDetailActivity.class);
        intent.putExtra(TRAVEL_TOC_ID, scenicId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

        scenicId = getIntent().getIntExtra(TRAVEL_TOC_ID, 0);
        // replace removes any fragment already in fl_container, so the container holds just this
        // detail fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, ScenicDetailFragment.newtInstance(scenicId))
                .commit();
    }
}
