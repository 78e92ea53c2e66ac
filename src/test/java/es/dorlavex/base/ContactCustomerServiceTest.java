/*
 * Takes a new user through joining as a role and the certification steps screen into the scenic
 * certificate upload screen. There, the contact button opens the customer service sheet. The sheet
 * must list the service number, and its choice must start the dialer with that number.
 */
package es.dorlavex.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;

import es.dorlavex.R;
import es.dorlavex.activity.certify.CertifyProcessActivity;
import es.dorlavex.activity.certify.CertifyRun;
import es.dorlavex.activity.certify.EntryRoleActivity;
import es.dorlavex.activity.certify.UploadScenicCertificateActivity;

/** BaseActivity.contactCustomerService, as a screen that offers 联系客服 opens it. */
public class ContactCustomerServiceTest extends CertifyRun {

    // CM-3 (customer service)
    @Test
    public void theSheetShowsTheServiceNumberAndItsChoiceOpensTheDialer() {
        EntryRoleActivity roles = joinUs("laochen");
        tapRole(roles, 4);
        CertifyProcessActivity steps = screen(roles, CertifyProcessActivity.class);
        waitFor(() -> ((TextView) steps.findViewById(R.id.tv_basic_state)).getText().toString().equals("待认证"));
        // The box is clicked only when unticked, because a click on a ticked box would clear it.
        if (!((CheckBox) steps.findViewById(R.id.iv_agree)).isChecked()) steps.findViewById(R.id.iv_agree).performClick();
        eventTap(steps.findViewById(R.id.toUploadFile));
        UploadScenicCertificateActivity a = screen(steps, UploadScenicCertificateActivity.class);

        eventTap(a.findViewById(R.id.iv_contact));
        // The sheet is a dialog fragment found under the tag 联系电话; its view is read only once the
        // fragment has been added.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("联系电话") != null);
        View sheet = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("联系电话")).getView();
        assertEquals("呼叫\t\t\t13800138000", ((TextView) sheet.findViewById(R.id.tv_sel1)).getText().toString());
        sheet.findViewById(R.id.tv_sel1).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer is only filled in with the service number; nothing is dialled.
        assertEquals("tel:13800138000", dial.getDataString());
    }
}
