package es.dorlavex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import es.dorlavex.AppTest;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.push.UmengPushActivity;

/** Push: the device token kept with the user (PU-1), messages (PU-2), the IM push nickname (PU-3). */
public class PushTest extends AppTest {

    // PU-1
    @Test
    public void deviceTokenIsKeptWithTheUserAtLogin() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            String token = SharedPreferencesUtils.getString("sp.userData", "sp.deviceToken");
            assertFalse(token.isEmpty());
            assertEquals(token, Accounts.user(backend, 101).get("device_token").getAsString());
        }
    }

    // PU-2
    @Test
    public void passThroughMessageToastsAndANotificationOpensThePushScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the push service hands the app its messages
        UmengMessageHandler messages = PushAgent.getInstance(app).getMessageHandler();
        messages.handleMessage(app, new UMessage(new JSONObject(
                "{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{\"custom\":\"您的门票已出票\"}}")));
        waitFor(() -> "您的门票已出票".equals(ShadowToast.getTextOfLatestToast()));

        messages.handleMessage(app, new UMessage(new JSONObject("{\"msg_id\":\"m2\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"行程提醒\",\"text\":\"明天出发\",\"after_open\":\"go_activity\","
                + "\"activity\":\"es.dorlavex.activity.push.UmengPushActivity\"}}")));
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("行程提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        shown.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertTrue(open.getStringExtra("body").contains("明天出发"));
        UmengPushActivity screen = Robolectric.buildActivity(UmengPushActivity.class, open).setup().get();
        assertFalse(screen.isFinishing());
    }

    // PU-3
    @Test
    public void imPushNicknameIsTheUsersNameAfterLogin() {
        try (ActivityController<MainActivity> c = logIn("laochen", "123456")) {
            assertEquals("老陈", EMClient.getInstance().pushManager().getPushConfigs().getDisplayNickname());
        }
    }
}
