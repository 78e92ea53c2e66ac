package es.dorlavex.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.fragment.message.MessageFragment;

/** The message tab and its notices (MS-1, MS-4, MS-5, MS-6). */
public class NoticesTest extends AppTest {

    // MS-1
    @Test
    public void messageTabShowsUnreadCountsAndNotices() {
        MainActivity main = logIn("alin", "123456").get();
        View tab = messageTab(main);
        assertEquals("3", ((TextView) tab.findViewById(R.id.tv_system_count)).getText().toString());
        assertEquals("6", ((TextView) tab.findViewById(R.id.tv_order_count)).getText().toString());
        System.out.println(texts(tab));
        tab.findViewById(R.id.ll_system).performClick();
        assertEquals(SystemNoticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row at position of the list, once shown. */
    static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    static View messageTab(MainActivity main) {
        main.findViewById(R.id.tab_message).performClick();
        waitFor(() -> main.findViewById(R.id.tv_system_count) != null && main.findViewById(R.id.tv_system_count).isShown());
        return main.findViewById(R.id.tv_system_count).getRootView();
    }
}
