/*
 * Tests the dynamics tab of alin's own page: liking a dynamic, commenting through the shared
 * comment sheet and deleting that comment with a long press, refusing an empty comment, playing a
 * video dynamic in its full-screen player, and opening pictures full screen, including the spot
 * banner on the home page. dynamics opens the tab and waits for its list to load; row scrolls the
 * list to the item showing a text, and fails the test if no item does. Each test logs in afresh
 * and checks both the screen and the backend's stored rows.
 */
package es.dorlavex.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.mine.ImagePreActivity;
import es.dorlavex.activity.mine.MyVideoPlayerActivity;
import es.dorlavex.fragment.bottomsheet.CommentBottomFragment;
import es.dorlavex.fragment.bottomsheet.EitherOrFragment;
import es.dorlavex.fragment.home.ScenicDetailFragment;
import xyz.doikki.videoplayer.player.VideoView;

/** The dynamics tab of my page: like, comment, delete my comment (ME-4), a video dynamic (ME-14), pictures (CM-5). */
public class DynamicFragmentTest extends AppTest {

    // ME-4
    @Test
    public void likeCommentAndDeleteMyComment() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            RecyclerView list = dynamics(c.get());
            TextView like = row(list, "周末去长隆，玩了一整天").findViewById(R.id.tv_like);
            assertEquals("1", like.getText().toString());
            like.performClick();
            waitFor(() -> "2".equals(like.getText().toString()));
            // The like is stored for user 101 (alin) and dynamic 1.
            assertEquals(1, Stored.find(backend, "dynamic_likes", l -> l.get("user_id").getAsInt() == 101 && l.get("msg_id").getAsInt() == 1).size());

            TextView count = row(list, "沙溪凉茶真不错").findViewById(R.id.tv_comment);
            // The dynamic's comment count opens the same CommentBottomFragment the video feed
            // uses.
            count.performClick();
            waitFor(() -> fragment(c.get().getSupportFragmentManager(), CommentBottomFragment.class) != null);
            CommentBottomFragment sheet = fragment(c.get().getSupportFragmentManager(), CommentBottomFragment.class);
            RecyclerView comments = sheet.requireView().findViewById(R.id.rv_comment);
            waitFor(() -> listed(comments).contains("看着就好喝"));
            // The existing reply stays collapsed behind its expand row.
            assertTrue(listed(comments).contains("展开1条回复"));
            sheet.requireView().findViewById(R.id.tv_comment).performClick();
            // The reply box is the newest dialog; its views are found through its decor view.
            View reply = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) reply.findViewById(R.id.et_content)).setText("一起去喝凉茶");
            reply.findViewById(R.id.iv_submit).performClick();
            waitFor(() -> listed(comments).contains("一起去喝凉茶"));
            assertEquals("评论3", ((TextView) sheet.requireView().findViewById(R.id.tv_total_comment)).getText().toString());
            // The count in the dynamic's row, read before the sheet opened, follows the new total.
            assertEquals("3", count.getText().toString());

            // A long press on one's own comment opens an either-or sheet whose first choice
            // deletes it.
            row(comments, "一起去喝凉茶").findViewById(R.id.rl_parent_root).performLongClick();
            waitFor(() -> fragment(c.get().getSupportFragmentManager(), EitherOrFragment.class) != null);
            fragment(c.get().getSupportFragmentManager(), EitherOrFragment.class).requireView().findViewById(R.id.tv_sel1).performClick(); // 删除评论
            // The row count drops back to 2 once the delete is answered.
            waitFor(() -> "2".equals(count.getText().toString()));
            assertFalse(listed(comments).contains("一起去喝凉茶"));
            assertTrue(Stored.find(backend, "dynamic_comments", m -> m.get("content").getAsString().equals("一起去喝凉茶")).isEmpty());
        }
    }

    /** A reply with nothing typed is not sent. */
    @Test
    public void emptyCommentIsNotSent() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            row(dynamics(c.get()), "沙溪凉茶真不错").findViewById(R.id.tv_comment).performClick();
            waitFor(() -> fragment(c.get().getSupportFragmentManager(), CommentBottomFragment.class) != null);
            fragment(c.get().getSupportFragmentManager(), CommentBottomFragment.class).requireView().findViewById(R.id.tv_comment).performClick();
            // Submit is tapped with the text field left untouched.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.iv_submit).performClick();
            assertEquals("输入您要评论内容", ShadowToast.getTextOfLatestToast());
            // Dynamic 2 still has just its two stored comments.
            assertEquals(2, Stored.find(backend, "dynamic_comments", m -> m.get("share_id").getAsInt() == 2).size());
        }
    }

    // ME-14
    @Test
    public void videoDynamicPlaysFullScreen() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            row(dynamics(c.get()), "漓江竹筏").findViewById(R.id.vv_dynamic).performClick();
            try (ActivityController<MyVideoPlayerActivity> p = opened(c.get(), MyVideoPlayerActivity.class)) {
                // The player's VideoView is taken as the first child of rl_root.
                VideoView video = (VideoView) ((android.view.ViewGroup) p.get().findViewById(R.id.rl_root)).getChildAt(0);
                waitFor(video::isPlaying);
                assertTrue(p.get().getIntent().getStringExtra("VIDEO").endsWith("media/video1.mp4"));
                // A tap anywhere on the root closes the player.
                p.get().findViewById(R.id.rl_root).performClick();
                assertTrue(p.get().isFinishing());
            }
        }
    }

    // CM-5
    @Test
    public void dynamicPicturesOpenFullScreen() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            RecyclerView pics = row(dynamics(c.get()), "沙溪凉茶真不错").findViewById(R.id.rv_dynamic_pic);
            assertEquals(2, pics.getAdapter().getItemCount());
            pics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pic_item).performClick();
            try (ActivityController<ImagePreActivity> p = opened(c.get(), ImagePreActivity.class)) {
                TextView index = p.get().findViewById(R.id.tv_index);
                // The index is 1-based: tapping the second picture shows 2 of 2, and paging to
                // item 0 shows 1 of 2.
                assertEquals("2/2", index.getText().toString());
                ((ViewPager) p.get().findViewById(R.id.vp_image)).setCurrentItem(0);
                assertEquals("1/2", index.getText().toString());
                // The intent carries the dynamic's full list of image paths, first one first.
                assertTrue(p.get().getIntent().getStringArrayListExtra("imageList").get(0).endsWith("media/pic1.png"));
            }
            // the spot banner of the home video's second page
            c.get().findViewById(R.id.tab_home).performClick();
            ((ViewPager) c.get().findViewById(R.id.viewpager)).setCurrentItem(1); // the swipe to the left
            Banner banner = fragment(c.get().getSupportFragmentManager(), ScenicDetailFragment.class).requireView().findViewById(R.id.banner);
            // getRealCount counts the banner's own images, not any extra pages a looping pager
            // adds.
            waitFor(() -> banner.getRealCount() == 2);
            // The first child of a ViewPager2 is its internal RecyclerView, whose holders are the
            // slides.
            RecyclerView slides = (RecyclerView) banner.getViewPager2().getChildAt(0);
            // The slide is found at the pager's current item, which need not be 0, and only once
            // it has a view holder.
            waitFor(() -> slides.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()) != null);
            slides.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView.performClick();
            try (ActivityController<ImagePreActivity> p = opened(c.get(), ImagePreActivity.class)) {
                // Which slide is current is not pinned down, so only the total after the slash is
                // checked.
                assertTrue(((TextView) p.get().findViewById(R.id.tv_index)).getText().toString().endsWith("/2"));
                assertEquals(2, p.get().getIntent().getStringArrayListExtra("imageList").size());
            }
        }
    }

    /** The dynamics tab of my page, loaded. */
    private static RecyclerView dynamics(MainActivity a) {
        View page = MineFragmentTest.myTab(a);
        ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = fragment(a.getSupportFragmentManager(), DynamicFragment.class).requireView().findViewById(R.id.rv_center);
        // Waiting for a known item means the list has loaded before any row is looked for.
        waitFor(() -> listed(list).contains("周末去长隆"));
        return list;
    }

    /** The item of the list that shows the text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // idle runs the main looper's pending work so the scrolled-to row is laid out and has
            // a holder.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && texts(h.itemView).contains(text)) return h.itemView;
        }
        // Unlike the polling helper in the comment sheet test, this one fails at once when no item
        // shows the text.
        throw new AssertionError("no item shows " + text);
    }
}
