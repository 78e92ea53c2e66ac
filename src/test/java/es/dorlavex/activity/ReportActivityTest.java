/*
 * Reports a feed video as a logged-in user through the action sheet's report entry, then checks
 * the backend's video_informs records. report opens ReportActivity from the sheet and waits for
 * the reason list. send types the content, taps commit and returns the newest dialog that has a
 * confirm button. An attempt without a reason must be refused and store nothing, and a second
 * attempt with the third reason must store exactly one record.
 */
package es.dorlavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.fragment.bottomsheet.VideoBottomShareFragmentTest;
import es.dorlavex.fragment.home.VideoFeedTest;

/** RP-1: a feed video reported from its action sheet (举报). */
public class ReportActivityTest extends AppTest {

    @Before
    public void answered() {
        // Runs VideoFeedTest's answered preparation before each test, so the feed here has the
        // same data that test relies on.
        VideoFeedTest.answered();
    }

    /** 举报 on the sheet: the report screen it opens, its reasons listed. */
    private static ActivityController<ReportActivity> report(MainActivity main, View sheet) {
        sheet.findViewById(R.id.ll_report).performClick();
        // opened, from AppTest, yields a controller for the ReportActivity that the home started.
        ActivityController<ReportActivity> c = opened(main, ReportActivity.class);
        RecyclerView reasons = c.get().findViewById(R.id.rv_report);
        // Waits for two known reasons, so the list has loaded before a test taps a position in it.
        waitFor(() -> listed(reasons).contains("色情低俗") && listed(reasons).contains("虚假广告"));
        return c;
    }

    /** Writes the content and sends it: the dialog with the answer. */
    private static Dialog send(ReportActivity a, String content) {
        ((EditText) a.findViewById(R.id.editReportView)).setText(content);
        // Keeps the dialog shown before the tap, so the wait accepts only a new one; otherwise a
        // leftover dialog from an earlier step would match at once.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.tv_commit).performClick();
        // Also requires a confirm button, so the answer dialog is picked rather than some other
        // dialog shown meanwhile.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test // RP-1
    public void reportAVideoWithAReasonAndWithoutOneIsRefused() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            View sheet = VideoBottomShareFragmentTest.openSheet(c.get());
            // the checked mistake: no reason chosen
            try (ActivityController<ReportActivity> r = report(c.get(), sheet)) {
                Dialog refused = send(r.get(), "内容不实");
                assertTrue(texts(refused.getWindow().getDecorView()).contains("请选择举报类型"));
                refused.findViewById(R.id.tv_popup_confirm).performClick();
                // Confirming the refusal closes the report screen, so the second attempt opens a
                // new one from the same sheet.
                assertTrue(r.get().isFinishing());
            }
            assertTrue(Stored.find(backend, "video_informs", x -> true).isEmpty());

            try (ActivityController<ReportActivity> r = report(c.get(), sheet)) {
                RecyclerView reasons = r.get().findViewById(R.id.rv_report);
                // Position 2 is the third reason, which the backend stores as items "3" below.
                reasons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_report_name).performClick();   // 虚假广告
                Dialog done = send(r.get(), "视频里的价格是假的");
                assertTrue(texts(done.getWindow().getDecorView()).contains("举报成功，我们会尽快处理"));
                done.findViewById(R.id.tv_popup_confirm).performClick();
                assertTrue(r.get().isFinishing());
            }
            List<JsonObject> kept = Stored.find(backend, "video_informs", x -> true);
            // Exactly one record shows the refused attempt stored none; video 1 and user 101 are
            // the reported feed video and the logged-in account.
            assertEquals(1, kept.size());
            assertEquals("3", kept.get(0).get("items").getAsString());
            assertEquals(1, kept.get(0).get("video_id").getAsInt());
            assertEquals(101, kept.get(0).get("user_id").getAsInt());
            assertEquals("视频里的价格是假的", kept.get(0).get("content").getAsString());
        }
    }
}
