/*
 * Drives the action sheet that the share button of the first feed video opens, with alin logged
 * in: collecting the video, saving its file to storage and the gallery, copying the share link,
 * and sharing to WeChat, Moments, Weibo and Qzone. Each action is checked through what the user
 * would see (a selected icon, a toast, the clipboard, a started activity) and through the
 * backend's stored rows. openSheet is public so other tests can reach the same sheet.
 */
package es.dorlavex.fragment.bottomsheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.fragment.home.VideoFeedTest;

/** The action sheet of a feed video (its share button), after a login. */
public class VideoBottomShareFragmentTest extends AppTest {

    @Before
    public void answered() {
        // Routes io-scheduled requests onto the main looper so waitFor can settle their answers.
        VideoFeedTest.answered();
    }

    /** Taps share on the first video of the feed: the sheet it opens. */
    public static View openSheet(MainActivity main) {
        View video = VideoFeedTest.item(main, 0);
        video.findViewById(R.id.share).performClick();
        // The sheet may not be added at once after the tap, so it is polled for before its view is
        // read.
        waitFor(() -> fragment(main.getSupportFragmentManager(), VideoBottomShareFragment.class) != null);
        return fragment(main.getSupportFragmentManager(), VideoBottomShareFragment.class).requireView();
    }

    private static boolean toast(String text) {
        // Compares against only the latest toast, and calls equals on the expected text so that no
        // toast yet (null) just gives false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private int shares(String platformState) {
        // Each share target sets its own flag column to 1 in a video_shares row, so counting by
        // column tells which target was recorded.
        return Stored.find(backend, "video_shares", s -> s.get(platformState).getAsInt() == 1).size();
    }

    @Test // HV-5
    public void collectSaveToTheGalleryAndCopyTheLink() throws Exception {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            MainActivity main = c.get();
            View sheet = openSheet(main);
            ImageView collect = sheet.findViewById(R.id.iv_collect);
            assertFalse(collect.isSelected());
            sheet.findViewById(R.id.ll_collect).performClick();
            waitFor(collect::isSelected);
            // User 101 is alin, the logged-in user.
            assertEquals(1, Stored.find(backend, "video_collects", x -> x.get("user_id").getAsInt() == 101 && x.get("video_id").getAsInt() == 1).size());

            // the video file the stand-in serves, saved under the video's name
            sheet.findViewById(R.id.ll_save_video).performClick();
            waitFor(() -> toast("下载完成"));
            File saved = new File(Environment.getExternalStorageDirectory(), "长隆野生动物世界.mp4");
            // The saved file must match, byte for byte, the media file read from the project's
            // stubs folder.
            byte[] served = Files.readAllBytes(Paths.get("stubs/backend/media/video1.mp4"));
            assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
            // and in the gallery
            try (Cursor gallery = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{saved.getName()}, null)) {
                // A MediaStore row with the same display name shows the file was also registered
                // in the gallery; its content must match too.
                assertTrue(gallery.moveToFirst());
                Uri video = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gallery.getLong(0));
                try (InputStream in = main.getContentResolver().openInputStream(video)) {
                    assertArrayEquals(served, in.readAllBytes());
                }
            }

            sheet.findViewById(R.id.ll_copy).performClick();
            waitFor(() -> toast("复制成功"));
            ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
            // The link names the video (1) and the sharing user (101).
            assertEquals(backend.baseUrl() + "h5/video_share?video_id=1&share_user=101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test // SH-1
    public void shareToWeChatMomentsAndWeiboWhenTheirAppsAreThere() throws Exception {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            MainActivity main = c.get();
            View sheet = openSheet(main);
            // no WeChat on the device: the app says so and counts nothing
            sheet.findViewById(R.id.ll_wx_share).performClick();
            waitFor(() -> toast("分享失败，请检测是否安装微信应用"));
            sheet.findViewById(R.id.ll_sina_share).performClick();
            waitFor(() -> toast("分享失败：没有安装应用"));
            // Neither failed attempt stores a share row of any kind.
            assertEquals(0, Stored.find(backend, "video_shares", s -> true).size());

            // With both packages installed, the same taps succeed.
            install("com.tencent.mm");
            install("com.sina.weibo");
            sheet.findViewById(R.id.ll_wx_share).performClick();
            waitFor(() -> shares("wechat_friend_state") == 1);
            sheet.findViewById(R.id.ll_friend_share).performClick();
            waitFor(() -> shares("wechat_friend_group_state") == 1);
            sheet.findViewById(R.id.ll_sina_share).performClick();
            waitFor(() -> shares("sina_state") == 1);
            assertTrue(toast("分享成功"));
            // Started activities are drained until one is aimed at the Weibo package, skipping any
            // started before it.
            Intent weibo = shadowOf(main).getNextStartedActivity();
            while (weibo != null && !"com.sina.weibo".equals(weibo.getPackage())) weibo = shadowOf(main).getNextStartedActivity();
            assertEquals(backend.baseUrl() + "h5/video_share?video_id=1&share_user=101", weibo.getStringExtra(Intent.EXTRA_TEXT));

            sheet.findViewById(R.id.ll_zone_share).performClick();
            assertTrue(toast("开发中..."));
            // 1 + 3 is the count before the test plus the three successful shares; the failed taps
            // and the Qzone tap add nothing.
            assertEquals(1 + 3, Stored.find(backend, "videos", v -> v.get("video_id").getAsInt() == 1).get(0).get("share_amount").getAsInt());
        }
    }
}
