/*
 * Boots the application under Robolectric as a device would: it finds the activity the manifest
 * marks as launcher, drives it to resumed, then spins the main looper for a fixed wall-clock
 * window so asynchronous loading can land. After that it walks the decor view tree into an
 * indented text dump on standard output. When the launch.png property names a file, it also
 * renders the same tree into a PNG. The backend field comes from AppTest and is only read here for
 * its base URL in the log line.
 */
package es.dorlavex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, against the backend stand-in: resolves the manifest's
 * launcher, runs it to resumed, waits for the first screen's data and prints its view tree
 * (and a PNG with -Dlaunch.png=FILE). Not in Surefire's default includes: run it with
 *   mvn -B test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage answers null when no activity declares MAIN/LAUNCHER, and the
        // assertion below turns that into a readable failure instead of a NullPointerException on
        // getComponent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
        // asSubclass throws ClassCastException if the launcher class is not an Activity, so
        // buildActivity below gets a properly typed class.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("application: " + app.getClass().getName() + ", launcher: " + cls.getName() + ", backend: " + backend.baseUrl());

        // setup() runs create, start, postCreate, resume and visible; try-with-resources closes
        // the controller, which destroys the activity even if dumping or drawing fails.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup()) {
            // The wait is a fixed window, not a condition: with the default 3000 ms and 50 ms
            // sleeps the looper is idled about 60 times; -Dlaunch.wait=MILLIS changes the window.
            long end = System.currentTimeMillis() + Long.getLong("launch.wait", 3000);
            while (System.currentTimeMillis() < end) {
                // Idling runs the main-thread tasks queued so far, including callbacks posted by
                // background work, and the sleep gives that work real time to finish.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = c.get().getWindow().getDecorView();
            StringBuilder sb = new StringBuilder();
            dump(root, 0, sb);
            System.out.print(sb);

            String png = System.getProperty("launch.png");
            if (png != null && !png.isEmpty()) {
                // Uses the laid-out size of the decor view; createBitmap throws if either
                // dimension is zero, so this relies on layout having run during setup.
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
                File f = new File(png);
                // getParentFile is null for a bare file name, which then lands in the working
                // directory; the result of mkdirs is ignored, so a failure surfaces when the
                // stream opens.
                if (f.getParentFile() != null) f.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(f)) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                System.out.println("screenshot: " + f.getAbsolutePath());
            }
        }
    }

    /**
     * Appends one line per view in pre-order, indented two spaces per level, so a view at depth 2
     * gets four spaces before its class name.
     */
    private static void dump(View v, int depth, StringBuilder sb) {
        sb.append("  ".repeat(depth)).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName gives only the name after the slash, such as tv_login; ids
                // without a resource entry throw NotFoundException and are printed as raw hex
                // instead.
                sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        // Bounds are the left and top offsets within the parent followed by the size, giving a
        // suffix such as [0,63 1080x1794].
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        // Only non-visible views get a marker, so an unmarked line means VISIBLE.
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Recurses into every child whatever its visibility, so hidden subtrees appear in the
            // dump too.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
