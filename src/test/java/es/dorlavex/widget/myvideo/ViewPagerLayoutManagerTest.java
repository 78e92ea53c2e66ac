package es.dorlavex.widget.myvideo;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import xyz.doikki.videoplayer.player.VideoViewManager;

/** The home feed (VideoFragment2): paging to the next video reports it selected, and its player becomes the category's current one. */
public class ViewPagerLayoutManagerTest extends AppTest {

    private static Object player(RecyclerView rv, int position) {
        return rv.getLayoutManager().findViewByPosition(position).findViewById(R.id.mp_video);
    }

    @Test
    public void pagingToTheNextVideoSelectsItsPage() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            waitFor(() -> texts(main.getWindow().getDecorView()).contains("长隆野生动物世界，一起去看看"));
            RecyclerView rv = main.findViewById(R.id.rv_page2);
            waitFor(() -> VideoViewManager.instance().get("1") == player(rv, 0));   // onInitComplete: the first page plays

            rv.smoothScrollToPosition(1);
            for (int i = 0; i < 100 && (i < 2 || rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertSame(player(rv, 1), VideoViewManager.instance().get("1"));
        }
    }
}
