package es.dorlavex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.mine.CouponActivity;
import es.dorlavex.activity.mine.ScenicTicketActivity;
import es.dorlavex.fragment.BlankView;

/** BaseRVAdapter's blank view (setBlankView) is the only row of an empty list, and absent from a filled one. */
public class BaseRVAdapterTest extends AppTest {

    @Test
    public void emptyListShowsTheBlankViewAndAFilledListItsRows() {
        try (ActivityController<ScenicTicketActivity> c = Robolectric.buildActivity(ScenicTicketActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rv = c.get().findViewById(R.id.rv_like);
            assertEquals(1, rv.getChildCount());
            assertTrue(rv.getChildAt(0) instanceof BlankView);
            assertTrue(texts(rv).contains("暂无门票,快去抢票吧"));
        }
        try (ActivityController<CouponActivity> c = Robolectric.buildActivity(CouponActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rv = c.get().findViewById(R.id.rv_like);
            assertEquals(4, rv.getAdapter().getItemCount());
            assertFalse(rv.getChildAt(0) instanceof BlankView);
            assertFalse(texts(rv).contains("暂无可用的优惠券"));
        }
    }
}
