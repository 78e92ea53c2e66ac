package es.dorlavex.activity.certify;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;

/** Runs of the partner certification (加入我们) from the drawer of a logged-in user, and the host's parts they need. */
public abstract class CertifyRun extends AppTest {

    /** LA-3 as the user, then the My tab, its menu and the drawer's 加入我们: the role list once loaded. */
    protected static EntryRoleActivity joinUs(String account) {
        // The controller is dropped here; joinUsScreen gives it to callers that need one.
        return joinUsScreen(account).get();
    }

    protected static ActivityController<EntryRoleActivity> joinUsScreen(String account) {
        ActivityController<MainActivity> c = logIn(account, "123456");
        MainActivity main = c.get();
        main.findViewById(R.id.tab_my).performClick();
        // The menu only exists once the My tab has been built.
        waitFor(() -> main.findViewById(R.id.menu) != null);
        eventTap(main.findViewById(R.id.menu));
        eventTap(main.findViewById(R.id.ll_join_us));
        ActivityController<EntryRoleActivity> roles = launch(main, EntryRoleActivity.class);
        // The list is ready only when all five roles (1 to 5) are listed.
        waitFor(() -> rows(roles.get()).getAdapter().getItemCount() == 5);
        return roles;
    }

    protected static RecyclerView rows(EntryRoleActivity roles) {
        return roles.findViewById(R.id.rv_join_us);
    }

    /** The role's row (1 guide .. 5 photographer), scrolled into view. */
    protected static View row(EntryRoleActivity roles, int type) {
        // Row "type" sits at position type - 1. findViewByPosition returns null for a position not
        // laid out, so the list is scrolled there first.
        rows(roles).scrollToPosition(type - 1);
        waitFor(() -> rows(roles).getLayoutManager().findViewByPosition(type - 1) != null);
        return rows(roles).getLayoutManager().findViewByPosition(type - 1);
    }

    /** Taps the state button of the role's row. */
    protected static void tapRole(EntryRoleActivity roles, int type) {
        row(roles, type).findViewById(R.id.btn_joinUsTourism).performClick();
    }

    /** The next screen the activity started, of the class, set up. */
    protected static <T extends Activity> T screen(Activity from, Class<T> cls) {
        return launch(from, cls).get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> cls) {
        Intent i = nextIntent(from, cls);
        assertNotNull("no " + cls.getSimpleName() + " started", i);
        return Robolectric.buildActivity(cls, i).setup();
    }

    protected static Intent nextIntent(Activity from, Class<?> cls) {
        // Every started intent up to the match is taken off the queue. Skipped ones are lost to
        // later calls, and null means none matched.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        return null;
    }

    /** The next screen started for a result that matches, past the screens started before it. */
    protected static Intent startedForResult(Activity a, java.util.function.Predicate<Intent> which) {
        // An array lets the lambda set the result.
        Intent[] found = {null};
        waitFor(() -> {
            // Taking stops at the match, so screens started after it stay queued for later calls.
            for (ShadowActivity.IntentForResult i; found[0] == null && (i = shadowOf(a).getNextStartedActivityForResult()) != null; )
                if (which.test(i.intent)) found[0] = i.intent;
            return found[0] != null;
        });
        return found[0];
    }

    protected static Intent startedForResult(Activity a, Class<?> cls) {
        return startedForResult(a, i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
    }

    /** The latest shown dialog once it shows the text. */
    protected static Dialog dialogWith(String text) {
        try {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            // The latest dialog's texts go into the message to show what did appear instead.
            Dialog d = ShadowDialog.getLatestDialog();
            throw new AssertionError("no dialog with " + text + "; latest: " + (d == null ? null : texts(d.getWindow().getDecorView())));
        }
        return ShadowDialog.getLatestDialog();
    }

    protected static void confirm(String text) {
        dialogWith(text).findViewById(R.id.tv_popup_confirm).performClick();
    }

    /**
     * The gallery's and the cropper's parts: the gallery hands back a picture, and the crop screen
     * the app then opens hands back its output file.
     */
    protected static void pickPicture(Activity a) throws Exception {
        // The gallery is started with an implicit intent, so it has no component.
        Intent gallery = startedForResult(a, i -> i.getComponent() == null);
        // A small file, so the returned Uri points at something that exists.
        File picked = new File(a.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop screen is recognised by the uCrop package prefix of its class name.
        Intent crop = startedForResult(a, i -> i.getComponent() != null && i.getComponent().getClassName().startsWith("com.yalantis.ucrop"));
        // The test writes the output file at the Uri the app chose, then reports success with that
        // same Uri.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    }
}
