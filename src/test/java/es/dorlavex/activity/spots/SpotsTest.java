package es.dorlavex.activity.spots;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.utils.agentweb.AndroidInterface;
import es.dorlavex.widget.calendar.CustomMonthView;
import es.dorlavex.widget.calendar.MonthView;

/** What the scenic package screens' tests share: reaching the package screen, and the user's taps on lists, sheets and calendars. */
public abstract class SpotsTest extends AppTest {
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    protected static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    protected static final String DAY_AFTER = LocalDate.now().plusDays(2).toString();

    /**
     * After LA-3, the strategy tab's page opens a spot as its link would (AndroidInterface.toScienceDetail):
     * TouristSpotActivity for spot 1, its page loaded.
     */
    protected TouristSpotActivity openSpot() {
        ActivityController<MainActivity> login = logIn("alin", "123456");
        SCREENS.add(login);
        MainActivity main = login.get();
        main.findViewById(R.id.tab_strategy).performClick();
        waitFor(() -> main.findViewById(R.id.ll_web) != null);
        WebView web = (WebView) ((ViewGroup) main.findViewById(R.id.ll_web)).getChildAt(0);
        ((AndroidInterface) shadowOf(web).getJavascriptInterface("android")).toScienceDetail("1");
        TouristSpotActivity spot = reach(main, TouristSpotActivity.class);
        waitFor(() -> "长隆野生动物世界".equals(text(spot, R.id.tv_spot_title)) && item(spot.findViewById(R.id.rv_ticket), 0) != null);
        return spot;
    }

    /** An order of one 成人票 from the package screen (结算): its confirm screen, loaded. */
    protected static SpotConfirmOrderActivity confirmOrder(TouristSpotActivity spot) {
        RecyclerView tickets = spot.findViewById(R.id.rv_ticket);
        tapItem(tickets, 0, R.id.tv_schedule);
        tapItem(tickets, 0, R.id.tv_add);
        spot.findViewById(R.id.tv_settle).performClick();
        SpotConfirmOrderActivity confirm = reach(spot, SpotConfirmOrderActivity.class);
        waitFor(() -> "¥300".equals(text(confirm, R.id.tv_amount)));
        return confirm;
    }

    /** Sets up the screen of the given class once the activity has started it. */
    protected static <T extends Activity> T reach(Activity from, Class<T> cls) {
        return open(cls, started(from, cls));
    }

    /** Sets up a screen for an intent as the system would; it is closed after the test. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        SCREENS.add(c);
        return c.get();
    }

    /** Turns the phone on a screen that reach or open set up: the system recreates it; answers the new screen. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T turned(T screen) {
        for (ActivityController<?> c : SCREENS) if (c.get() == screen) return (T) c.recreate().get();
        throw new AssertionError("not a screen of this test");
    }

    /** The screens a test opened, closed newest first: no screen of one test lives on into the next. */
    @After
    public void closeScreens() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) SCREENS.get(i).close();
        SCREENS.clear();
    }

    /** The intent with which the activity started a screen of the given class, once it has. */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent[] found = {null};
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown row of a list at a position, laid out as the screen lays it out; null while it has none. */
    protected static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps a view of a row (the row itself for id 0) once the row is shown. */
    protected static void tapItem(RecyclerView list, int position, int id) {
        waitFor(() -> item(list, position) != null);
        View row = item(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** The bottom sheet (or other dialog fragment) shown under a tag, once it is on screen. */
    protected static View sheet(FragmentActivity a, String tag) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    protected static boolean closed(FragmentActivity a, String tag) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null || !f.getDialog().isShowing();
    }

    /** Taps days (yyyy-MM-dd) on a calendar, as a tap on each day's cell does. */
    protected static void pickDays(View calendar, String... days) {
        MonthView month = (MonthView) ((CustomMonthView) calendar).getChildAt(2);
        for (String d : days) {
            LocalDate day = LocalDate.parse(d);
            month.clickThisMonth(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        }
    }
}
