package es.dorlavex.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;

/** The My tab (ME-1) and what opens from its header. */
public class MineFragmentTest extends AppTest {

    // ME-1
    @Test
    public void myPageShowsCountersWorksAndDynamics() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            View page = myTab(c.get());
            waitFor(() -> "2".equals(text(page, R.id.tv_fans_num)));
            assertEquals("阿琳", text(page, R.id.user_name));
            assertEquals("2|2|2|0", text(page, R.id.tv_follow_num) + "|" + text(page, R.id.tv_fans_num) + "|"
                    + text(page, R.id.tv_like_num) + "|" + text(page, R.id.tv_collect_num));
            RecyclerView works = fragment(c.get().getSupportFragmentManager(), MyVideoFragment.class).requireView().findViewById(R.id.rv_center);
            waitFor(() -> ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() == 3); // videos 1, 3 and 5 are alin's
            ((com.google.android.material.tabs.TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(1).select();
            RecyclerView dynamics = fragment(c.get().getSupportFragmentManager(), DynamicFragment.class).requireView().findViewById(R.id.rv_center);
            waitFor(() -> listed(dynamics).contains("沙溪凉茶真不错"));
            assertTrue(listed(dynamics).contains("周末去长隆，玩了一整天"));
        }
    }

    /** The My tab of the main screen, shown. */
    static View myTab(MainActivity a) {
        a.findViewById(R.id.tab_my).performClick();
        waitFor(() -> fragment(a.getSupportFragmentManager(), MineFragment.class) != null);
        return fragment(a.getSupportFragmentManager(), MineFragment.class).requireView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
