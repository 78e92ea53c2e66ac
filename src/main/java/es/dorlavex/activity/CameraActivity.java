/*
 * Shows the "father" string extra from the launching Intent in the title TextView.
 */
package es.dorlavex.activity;

import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 示例页：显示上一页传来的 "father"
 */
@ContentView(R.layout.activity_camera)
public class CameraActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void init() {
        // getStringExtra returns null when the extra is absent, and the title then shows empty.
        tvTitle.setText(getIntent().getStringExtra("father"));
    }
}
