/*
 * Opens the video editor for a draft. init reads the video path, music id and draft id from the
 * intent and mounts a VideoEditorFragment built from them into the container. onExitEditor, the
 * editor's exit hook, goes through onBackPressed, the same path as the system back key.
 */
package es.dorlavex.activity.postvideo;

import es.dorlavex.R;
import es.dorlavex.fragment.postvideo.VideoEditorFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 入口
 */
@ContentView(R.layout.activity_draft_video_editor)
public class DraftVideoEditorActivity extends BaseVideoEditorActivity {

    public static final String TAG = "DraftVideoEditorActivity";
    public static final String PARAM_VIDEO_PATH = "PARAM_VIDEO_PATH";
    public static final String PARAM_MUSIC_ID = "PARAM_MUSIC_ID";
    public static final String PARAM_DRAFT_ID = "PARAM_DRAFT_ID";


    private String videoPath = null;
    private int musicID = -1;
    private Long draftId = (long) -1;
    private VideoEditorFragment videoEditorFragment;

    @Override
    protected void init() {
        videoPath = getIntent().getStringExtra(PARAM_VIDEO_PATH);
        musicID = getIntent().getIntExtra(PARAM_MUSIC_ID, -1);
        // Missing extras become -1 for both ids and null for the path; the fragment receives these
        // values unchanged.
        draftId = getIntent().getLongExtra(PARAM_DRAFT_ID, -1L);
        videoEditorFragment = new VideoEditorFragment(draftId, videoPath, musicID);
        // Commits synchronously, so the fragment exists when init returns, and does not throw if
        // the state was already saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.cl_containt, videoEditorFragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onExitEditor() {
        onBackPressed();
    }

}
