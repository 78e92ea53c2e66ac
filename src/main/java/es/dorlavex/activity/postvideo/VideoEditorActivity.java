/*
 * Post-video editing screen that binds its layout through ContentView; init does nothing.
 */
package es.dorlavex.activity.postvideo;

import es.dorlavex.R;

import org.xutils.view.annotation.ContentView;

/**
 * 发布视频编辑
 */
@ContentView(R.layout.activity_video_editor)
public class VideoEditorActivity extends BasePostVideoActivity {

    @Override
    protected void init() {

    }
}
