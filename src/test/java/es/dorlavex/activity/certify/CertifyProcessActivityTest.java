/*
 * Drives the certification steps screen for the hotel role of user xiaozhou against the test
 * backend, using CertifyRun's joinUs, tapRole, launch, confirm and nextIntent. It checks each
 * step's state label and the progress line. It checks that a finished step or an unagreed edit
 * only shows a tip, and that an agreed edit opens PersonalInfoActivity with type and member id 3.
 * Finally it checks that the protocol sheet loads the backend's protocol page, cannot be swiped
 * away and comes back after recreation.
 */
package es.dorlavex.activity.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import es.dorlavex.R;

/** A role's certification steps with their states, their order and agreement rules, and the protocols. */
public class CertifyProcessActivityTest extends CertifyRun {

    private static String text(CertifyProcessActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // CE-3
    @Test
    public void showsEachStepsStateGatesTheStepsAndOpensTheProtocol() throws Exception {
        EntryRoleActivity roles = joinUs("xiaozhou");
        tapRole(roles, 3);  // 酒店: phone bound, basic information in review
        ActivityController<CertifyProcessActivity> c = launch(roles, CertifyProcessActivity.class);
        CertifyProcessActivity a = c.get();
        // The step states arrive from the backend on the main looper, so the test waits for one of
        // them before asserting the others.
        waitFor(() -> text(a, R.id.tv_basic_state).equals("待认证"));
        assertEquals("已完成", text(a, R.id.tv_bind_state));
        assertEquals("去认证", text(a, R.id.tv_upload_state));
        assertEquals("认证已完成  1/3 ，待认证 1项， 请继续完成余下 1 项", text(a, R.id.tv_certify_process));

        // These views' handlers are xUtils events, so each tap waits out the 300 ms guard since
        // the previous click.
        eventTap(a.findViewById(R.id.bindPhone));
        confirm("已认证完成，无需再认证");
        ((CheckBox) a.findViewById(R.id.iv_agree)).setChecked(false);
        // With the agreement box unchecked, editing the basic information only shows the tip.
        eventTap(a.findViewById(R.id.toEditBaseInfo));
        confirm("请先点击勾选同意按钮，再进行绑定~~");
        ((CheckBox) a.findViewById(R.id.iv_agree)).setChecked(true);
        eventTap(a.findViewById(R.id.toEditBaseInfo));
        Intent info = nextIntent(a, PersonalInfoActivity.class);
        assertEquals(3, info.getIntExtra("typeId", 0));
        assertEquals(3, info.getIntExtra("NumId", 0));  // the hotel's member id

        // PROTOCAL is a static field that is filled in later. The test polls it until it holds the
        // backend's URL, so that the sheet opened below loads that URL.
        Field protocol = CertifyProcessActivity.class.getDeclaredField("PROTOCAL");
        protocol.setAccessible(true);
        String url = backend.baseUrl() + "h5/protocol/certify";
        waitFor(() -> {
            try {
                return url.equals(protocol.get(null));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        eventTap(a.findViewById(R.id.tv_auth_protocol));
        // The sheet is a DialogFragment tagged 相关政策 that is added on the main looper, so the test
        // waits for it to appear.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("相关政策") != null);
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("相关政策");
        WebView web = sheet.getDialog().findViewById(R.id.wv_bottom);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertFalse(BottomSheetBehavior.from(sheet.getDialog().findViewById(R.id.design_bottom_sheet)).isHideable()); // no swipe closes it

        c.recreate();  // turning the phone: the sheet comes back with its protocol
        DialogFragment again = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("相关政策");
        assertEquals(url, shadowOf((WebView) again.getDialog().findViewById(R.id.wv_bottom)).getLastLoadedUrl());
    }
}
