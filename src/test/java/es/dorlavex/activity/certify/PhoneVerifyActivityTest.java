/*
 * As laochen, opens the guide role's certification steps, ticks the agreement and goes to phone
 * binding. There it asks for an SMS code for a number, and a wrong code is refused with a toast.
 * The issued code then binds the phone, and confirming the success dialog closes the binding
 * screen. Once the steps screen resumes, its binding step reads done.
 */
package es.dorlavex.activity.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import es.dorlavex.R;

/** Binding a phone for certification with the SMS code sent to it. */
public class PhoneVerifyActivityTest extends CertifyRun {

    // CE-4
    @Test
    public void theCodeSentToThePhoneBindsItAndAWrongOneIsRefused() {
        EntryRoleActivity roles = joinUs("laochen");
        tapRole(roles, 1);
        ActivityController<CertifyProcessActivity> c = launch(roles, CertifyProcessActivity.class);
        CertifyProcessActivity steps = c.get();
        TextView bindState = steps.findViewById(R.id.tv_bind_state);
        // Waits for the unbound state, so the steps screen has loaded before it is used.
        waitFor(() -> bindState.getText().toString().equals("去绑定"));
        steps.findViewById(R.id.iv_agree).performClick();
        eventTap(steps.findViewById(R.id.bindPhone));
        // The steps screen is paused while binding is in front and resumed when it closes, so its
        // bind state can refresh.
        c.pause();
        PhoneVerifyActivity a = screen(steps, PhoneVerifyActivity.class);

        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000102");
        eventTap(a.findViewById(R.id.tv_code));
        // The code button turns disabled only once sending starts the resend countdown.
        waitFor(() -> !a.findViewById(R.id.tv_code).isEnabled());  // sent: the resend count runs
        // The wrong code is whichever of 000000 and 000001 differs from the issued one, so it can
        // never match.
        String code = Accounts.smsCode(backend, "13800000102");
        ((EditText) a.findViewById(R.id.et_code)).setText(code.equals("000000") ? "000001" : "000000");
        eventTap(a.findViewById(R.id.btn_commit));
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        eventTap(a.findViewById(R.id.btn_commit));
        confirm("绑定成功");
        assertTrue(a.isFinishing());
        c.resume();
        waitFor(() -> bindState.getText().toString().equals("已完成"));
    }
}
