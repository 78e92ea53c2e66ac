package es.dorlavex.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import es.dorlavex.AppTest;
import es.dorlavex.utils.UserInfoUtil;

/** Login and account (LA-*). */
public class LoginActivityTest extends AppTest {

    // LA-3
    @Test
    public void accountLoginOpensTheHomeAsTheUser() {
        try (ActivityController<MainActivity> main = logIn("alin", "123456")) {
            assertEquals(101, UserInfoUtil.getUserId());
            assertEquals("hx101", UserInfoUtil.getUserInfo().getHxId());
        }
    }
}
