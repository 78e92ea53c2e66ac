package es.dorlavex.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Accounts;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.UserInfoUtil;

/** The side menu of the My tab. */
public class MenuFragmentTest extends AppTest {

    // LA-8
    @Test
    public void logOutFromTheSideMenu() {
        try (ActivityController<MainActivity> c = logIn("xiaozhou", "123456")) {
            MainActivity main = c.get();
            assertEquals("hx100", EMClient.getInstance().getCurrentUser());
            main.findViewById(R.id.tab_my).performClick();
            waitFor(() -> main.findViewById(R.id.menu) != null);
            main.findViewById(R.id.menu).performClick();
            assertEquals("退出登录", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
            main.findViewById(R.id.ll_exit_login).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(texts(ask.getWindow().getDecorView()).contains("您确认要退出登录?"));
            ask.findViewById(R.id.tv_popup_confirm).performClick();
            waitFor(main::isFinishing);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(0, UserInfoUtil.getUserId());
            assertNull(EMClient.getInstance().getCurrentUser());
            assertFalse(SharedPreferencesUtils.getBoolean("sp.userData", "sp.isConfirmPolicy", true));
            assertFalse("the login token is void", Accounts.user(backend, 100).has("token"));
        }
    }
}
