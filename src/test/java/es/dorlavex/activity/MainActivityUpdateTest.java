package es.dorlavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.fragment.home.VideoFragment2;
import es.dorlavex.utils.PathUtil;
import es.dorlavex.widget.videorecord.CircleProgressDialog;

/** VU-1: an older install is made to update at the start. */
public class MainActivityUpdateTest extends AppTest {

    @Before
    public void installedVersionIsOlder() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
    }

    // VU-1
    @Test
    public void confirmDownloadsTheServedFileWhichFailsTheSignatureCheck() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            Dialog ask = updateDialog();
            waitFor(() -> fragment(main.getSupportFragmentManager(), VideoFragment2.class) != null);  // the home feed has come
            ask.findViewById(R.id.tv_popup_confirm).performClick();
            CircleProgressDialog progress = (CircleProgressDialog) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CircleProgressDialog).findFirst().get();
            TextView percent = progress.getView().findViewById(R.id.tv_progress);
            Bundle saved = new Bundle();
            c.pause().saveInstanceState(saved).stop();  // the user leaves the app while it downloads
            waitFor(() -> !progress.isAdded());          // and the dialog closes in the background when it ends
            assertEquals("100%", percent.getText().toString());
            // the placeholder is no archive signed as this app: deleted, no install offered
            assertFalse(new File(PathUtil.getInstance(main).getVersionApkPath(), "banlv.apk").exists());
            assertTrue(ShadowDialog.getShownDialogs().stream()
                    .noneMatch(d -> texts(d.getWindow().getDecorView()).contains("伴旅更新提示")));

            // the system ends the app in the background; back in it, the dialog it had saved has no download to show and closes
            try (ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class).setup(saved)) {
                waitFor(() -> back.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof CircleProgressDialog));
            }
        }
    }

    @Test
    public void cancelClosesTheApp() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            updateDialog().findViewById(R.id.tv_popup_cancel).performClick();
            assertTrue(c.get().isFinishing());
        }
    }

    /** The forced-update dialog with the served version's title and text. */
    private static Dialog updateDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本 1.0"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("修复已知问题，体验更流畅"));
        return ask;
    }
}
