/*
 * Checks the app's push wiring. At login, the device token in preferences must match the one the
 * backend holds for the user. A custom message handed to the push SDK's handler must show its text
 * as a toast. The IM client's push nickname must be the logged-in user's name.
 */
package es.dorlavex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.hyphenate.chat.EMClient;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import es.dorlavex.AppTest;
import es.dorlavex.activity.MainActivity;

/** Push: the device token kept with the user (PU-1), messages (PU-2), the IM push nickname (PU-3). */
public class PushTest extends AppTest {

    // PU-1
    @Test
    public void deviceTokenIsKeptWithTheUserAtLogin() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            // alin is user 101. The token read from preferences must equal device_token, which
            // users/post_upush_token stores for that user on the backend.
            String token = SharedPreferencesUtils.getString("sp.userData", "sp.deviceToken");
            assertFalse(token.isEmpty());
            assertEquals(token, Accounts.user(backend, 101).get("device_token").getAsString());
        }
    }

    // PU-2
    @Test
    public void passThroughMessageShowsItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the push service hands the app its messages
        UmengMessageHandler messages = PushAgent.getInstance(app).getMessageHandler();
        // A custom display_type message carries its text under body.custom. Only the application
        // is needed, and the toast is waited for because it can appear later.
        messages.handleMessage(app, new UMessage(new JSONObject(
                "{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{\"custom\":\"您的门票已出票\"}}")));
        waitFor(() -> "您的门票已出票".equals(ShadowToast.getTextOfLatestToast()));
    }

    // PU-3
    @Test
    public void imPushNicknameIsTheUsersNameAfterLogin() {
        try (ActivityController<MainActivity> c = logIn("laochen", "123456")) {
            // The nickname is read from the IM client's push configs once logIn has returned.
            assertEquals("老陈", EMClient.getInstance().pushManager().getPushConfigs().getDisplayNickname());
        }
    }
}
