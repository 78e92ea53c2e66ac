/*
 * Base for the post-video screens: each instance adds itself to its own list when created, and
 * exit finishes every activity in that list and then empties it.
 */
package es.dorlavex.activity.postvideo;

import android.app.Activity;
import android.os.Bundle;

import es.dorlavex.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePostVideoActivity extends BaseActivity {
    private List<Activity> activityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityList.add(this);
    }

    @Override
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
