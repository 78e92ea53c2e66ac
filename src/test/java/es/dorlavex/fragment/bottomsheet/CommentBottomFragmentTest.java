/*
 * Drives the comment sheet of the first feed video as the logged-in user alin and checks each
 * action both on screen and in the backend's stored rows: listing and expanding replies, posting a
 * comment that mentions a friend, replying to a comment, liking one, and refusing an empty post.
 * The comment count goes from 3 to 5 across the test, and each step builds on the one before, so
 * the order of the sections matters. The row helper finds list items by their text, and send fills
 * whichever reply dialog was opened last.
 */
package es.dorlavex.fragment.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.fragment.home.VideoFeedTest;

/** HV-4: the comment sheet of a feed video. */
public class CommentBottomFragmentTest extends AppTest {

    @Before
    public void answered() {
        // Makes the app's io-scheduled requests run on the main looper, so their answers arrive
        // when a waitFor idles it.
        VideoFeedTest.answered();
    }

    /** The row of the list that shows the text, scrolled into view; null if none does. */
    private static View row(RecyclerView rv, String text) {
        // Each position is scrolled to in turn because a RecyclerView only has view holders for
        // rows laid out on screen; the short idle lets that layout happen before the holder is
        // looked up.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && texts(h.itemView).contains(text)) return h.itemView;
        }
        // Returning null instead of failing lets callers poll with waitFor until the row appears.
        return null;
    }

    /** The reply box that a tap opened: types the text and sends it. */
    private static void send(String text) {
        // Only the newest dialog is used, so this must run right after the tap that opened the
        // box.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_content)).setText(text);
        box.findViewById(R.id.iv_submit).performClick();
    }

    /**
     * Stored comments whose content matches the given text exactly.
     */
    private List<JsonObject> comments(String content) {
        return Stored.find(backend, "video_comments", c -> content.equals(c.get("content").getAsString()));
    }

    @Test // HV-4
    public void listReplyWriteAndLikeCommentsAndTheVideoCountFollows() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            MainActivity main = c.get();
            View video = VideoFeedTest.item(main, 0);
            TextView count = video.findViewById(R.id.tv_comment_num);
            // Three comments before the test; the later sections take this same view to 4 and then
            // 5.
            assertEquals("3", count.getText().toString());
            video.findViewById(R.id.message).performClick();
            waitFor(() -> fragment(main.getSupportFragmentManager(), CommentBottomFragment.class) != null);
            View sheet = fragment(main.getSupportFragmentManager(), CommentBottomFragment.class).requireView();
            RecyclerView list = sheet.findViewById(R.id.rv_comment);
            // the top-level comments, newest first, and the reply under one of them on demand
            waitFor(() -> row(list, "展开1条回复") != null);
            assertTrue(texts(sheet), texts(sheet).contains("评论3|"));
            assertTrue(texts(row(list, "周末一起去")).contains("老陈"));
            row(list, "展开1条回复").performClick();
            waitFor(() -> row(list, "熊猫超可爱") != null);

            // a comment that @mentions a friend: the sheet and the video count it
            sheet.findViewById(R.id.tv_comment).performClick();
            Dialog box = ShadowDialog.getLatestDialog();
            box.findViewById(R.id.iv_itel).performClick();
            RecyclerView friends = box.findViewById(R.id.rv_intel);
            waitFor(() -> row(friends, "小周") != null);   // whom alin follows come first
            row(friends, "小周").performClick();
            send("下次带孩子去");
            waitFor(() -> texts(sheet).contains("评论4|"));
            assertTrue(texts(row(list, "下次带孩子去")).contains("@小周下次带孩子去|阿琳"));
            // The mention is stored in the comment's follow array by user id, and 100 is the id of
            // 小周, the user logged in as xiaozhou in the feed tests.
            assertEquals(100, comments("下次带孩子去").get(0).getAsJsonArray("follow").get(0).getAsJsonObject().get("user_id").getAsInt());
            assertEquals("4", count.getText().toString());
            // The count is kept in the video's stored row as well as on screen.
            assertEquals(4, Stored.find(backend, "videos", v -> v.get("video_id").getAsInt() == 1).get(0).get("comment_amount").getAsInt());

            // a reply to 老陈's comment
            row(list, "周末一起去").findViewById(R.id.rl_parent_root).performClick();
            assertEquals("回复@老陈", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).getHint().toString());
            send("好呀");
            waitFor(() -> texts(sheet).contains("评论5|"));
            // The reply records, by name, the user whose comment it answers.
            assertEquals("老陈", comments("好呀").get(0).get("to_comment_user").getAsString());

            // a like on a comment
            View liked = row(list, "看起来很好玩");
            liked.findViewById(R.id.iv_comment_like).performClick();
            waitFor(() -> texts(row(list, "看起来很好玩")).contains("|1|"));
            assertEquals(1, Stored.find(backend, "comment_likes", l -> l.get("comment_id").getAsInt() == 1).size());

            // the checked mistake: sending with nothing written posts nothing
            sheet.findViewById(R.id.tv_comment).performClick();
            send("");
            assertEquals("输入您要评论内容", ShadowToast.getTextOfLatestToast());
            // Five is the three comments at the start plus the two posted above, so the empty send
            // stored nothing.
            assertEquals(5, Stored.find(backend, "video_comments", x -> x.get("video_id").getAsInt() == 1).size());
        }
    }
}
