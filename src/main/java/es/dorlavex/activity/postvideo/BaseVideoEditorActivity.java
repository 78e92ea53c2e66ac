/*
 * Adds an abstract exit hook that editor screens implement.
 */
package es.dorlavex.activity.postvideo;

public abstract class BaseVideoEditorActivity extends BasePostVideoActivity {
    public abstract void onExitEditor();
}
