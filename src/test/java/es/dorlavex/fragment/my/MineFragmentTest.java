package es.dorlavex.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Accounts;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.mine.PersonalDataActivity;

/** The My tab (ME-1) and what opens from its header: the profile (LA-9). */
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

    // LA-9 (real bitmaps, which the crop screen measures)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editedProfileIsSavedAndShownOnTheMyTab() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            MainActivity main = c.get();
            myTab(main).findViewById(R.id.user_name).performClick();
            ActivityController<PersonalDataActivity> pc = Robolectric.buildActivity(PersonalDataActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            PersonalDataActivity data = pc.get();
            EditText name = data.findViewById(R.id.et_name);
            waitFor(() -> "阿琳".equals(name.getText().toString()));

            // the avatar: picked in the gallery (the run is the gallery), cropped, uploaded
            data.findViewById(R.id.iv_header).performClick();
            Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
            Uri picked = Uri.parse("content://gallery.provider/images/7");
            shadowOf(data.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png()));
            shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            Intent crop = shadowOf(data).getNextStartedActivityForResult().intent;
            // the crop screen is laid out before its image arrives (as on a device, where decoding takes longer)
            List<Runnable> decoding = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(decoding::add);
            UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            View frame = cropper.findViewById(R.id.view_overlay);
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                return frame.getHeight() > 0 && !frame.isLayoutRequested();
            });
            ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            decoding.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
            Menu menu = ((Toolbar) cropper.findViewById(R.id.toolbar)).getMenu();
            // its crop button shows once the image is laid out in the crop frame (frames pass meanwhile)
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                return menu.findItem(R.id.menu_crop) != null && menu.findItem(R.id.menu_crop).isVisible();
            });
            shadowOf(cropper).clickMenuItem(R.id.menu_crop);
            waitFor(cropper::isFinishing);
            shadowOf(data).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            waitFor(() -> Accounts.user(backend, 101).get("userPhoto").getAsString().contains("/media/user101-2-"));

            name.setText("阿琳琳");
            ((EditText) data.findViewById(R.id.et_sign)).setText("周末去海边");
            data.findViewById(R.id.tv_save).performClick();
            waitFor(data::isFinishing);
            assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
            JsonObject stored = Accounts.user(backend, 101);
            assertEquals("阿琳琳", stored.get("userName").getAsString());
            assertEquals("周末去海边", stored.get("signature").getAsString());
            View page = fragment(main.getSupportFragmentManager(), MineFragment.class).requireView();
            assertEquals("阿琳琳", text(page, R.id.user_name));
            assertEquals("周末去海边", text(page, R.id.tv_user_desc));
        }
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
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
