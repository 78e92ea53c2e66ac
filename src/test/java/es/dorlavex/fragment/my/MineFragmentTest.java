package es.dorlavex.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import backend.Accounts;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.mine.PersonalDataActivity;

/** The My tab: a guest is asked to log in (AP-2); the user edits the profile (LA-9). */
public class MineFragmentTest extends AppTest {

    // AP-2
    @Test
    public void guestOnTheMyTabIsAskedToLogInAndConfirmOpensTheLoginScreen() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            main.findViewById(R.id.tab_my).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(texts(ask.getWindow().getDecorView()).contains("请先登录"));
            ask.findViewById(R.id.tv_popup_confirm).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        }
    }

    // LA-9 (real bitmaps, which the crop screen measures)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editedProfileIsSavedAndShownOnTheMyTab() throws Exception {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            MainActivity main = c.get();
            main.findViewById(R.id.tab_my).performClick();
            waitFor(() -> main.findViewById(R.id.user_name) != null);
            main.findViewById(R.id.user_name).performClick();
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
            UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            waitFor(() -> ((android.widget.ImageView) cropper.findViewById(R.id.image_view_crop)).getDrawable() != null);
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
            String shown = texts(main.findViewById(R.id.user_name).getRootView());
            assertTrue(shown, shown.contains("阿琳琳") && shown.contains("周末去海边"));
        }
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
