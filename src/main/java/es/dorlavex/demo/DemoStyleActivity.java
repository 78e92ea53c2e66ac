/*
 * Screen on BaseActivity for the activity_get_like layout: init clears the title, and the back
 * icon closes the screen.
 */
package es.dorlavex.demo;

import android.view.View;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_get_like)
public class DemoStyleActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void init() {
        tvTitle.setText("");
    }

    @Event(value = {R.id.iv_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
