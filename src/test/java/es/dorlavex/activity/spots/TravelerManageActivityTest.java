/*
 * Drives the traveller list reached from an order's confirm screen through adding, editing and
 * deleting travellers, checking the masked rows, the toasts and the backend data after each step.
 * The edit helper opens the form screen, fills it and sends it. The returned helper then completes
 * the round trip: it waits for the form to finish and feeds the form's result intent back into the
 * list screen by hand, as the system would on return.
 */
package es.dorlavex.activity.spots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.TravelInfoAdapter;

/** My travellers (出行人管理), as an order's confirm screen opens them. */
public class TravelerManageActivityTest extends SpotsTest {

    @Test // SP-9
    public void travellersAreAddedEditedAndDeleted() throws Exception {
        SpotConfirmOrderActivity confirm = confirmOrder(openSpot());
        // An id of 0 taps the row itself; on the confirm screen, tapping the first traveller row
        // opens the traveller list.
        tapItem(confirm.findViewById(R.id.rv_travel), 0, 0);
        TravelerManageActivity manage = reach(confirm, TravelerManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.rv_travel);
        // Only the last four characters of each ID number stay readable in a row; the rest show as
        // asterisks.
        waitFor(() -> listed(list).startsWith("阿琳\t\t***************1234|林小宝\t\t***************123X|"));  // ID numbers masked

        manage.findViewById(R.id.rl_add_travel).performClick();
        // A ten-digit ID number is sent first, so the form refuses it with a toast and stays open.
        // The full eighteen-character number is then typed into the same form and sent again.
        Activity add = edit(manage, "张三", "4401011992", "13900000000");
        assertEquals("输入正确身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_id_card)).setText("440101199203033456");
        eventTap(add.findViewById(R.id.tv_finish));
        returned(manage, add, "添加成功");
        waitFor(() -> listed(list).contains("张三\t\t***************3456"));

        // By the order checked above, row 1 is 林小宝. The change is then confirmed in the backend
        // data, where element 1 of the listed data must carry the new mobile.
        tapItem(list, 1, R.id.iv_edit);                          // 林小宝's new number
        returned(manage, edit(manage, "林小宝", "44010120150202123X", "13900000001"), "修改成功");
        assertEquals("13900000001", backendData("trip/get_trip_info_list", "page=1&limit=10").getAsJsonObject()
                .getAsJsonArray("data").get(1).getAsJsonObject().get("mobile").getAsString());

        // Tapping row 2 first selects 张三, so the delete removes a selected traveller. The final
        // tap checks that selecting still works on the shortened list.
        tapItem(list, 2, 0);                                     // 张三 picked, then he goes again
        tapItem(list, 2, R.id.iv_edit);
        Activity delete = reach(manage, EditTravelerActivity.class);
        eventTap(delete.findViewById(R.id.tv_del_traveler));
        // Delete asks for confirmation in a dialog, and the form finishes only after its confirm
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_confirm).performClick();
        returned(manage, delete, "删除成功");
        waitFor(() -> listed(list).startsWith("阿琳\t\t***************1234|林小宝\t\t***************123X|No more data|"));
        tapItem(list, 0, 0);                                     // a pick in the shorter list
        assertTrue(((TravelInfoAdapter) list.getAdapter()).getData().get(0).isSelect());
    }

    /** The traveller form, filled in and sent (确定/完成). */
    private static Activity edit(TravelerManageActivity manage, String name, String id, String mobile) {
        Activity form = reach(manage, EditTravelerActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_id_card)).setText(id);
        ((EditText) form.findViewById(R.id.et_phone)).setText(mobile);
        eventTap(form.findViewById(R.id.tv_finish));
        return form;
    }

    /** The form closes with its toast and hands its traveller back to the list. */
    private static void returned(TravelerManageActivity manage, Activity form, String toast) {
        // The form finishes itself, but the list screen sees its result only through the
        // receiveResult call below.
        waitFor(form::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(form).getResultIntent().hasExtra("TravelerInfo"));
        Intent request = form.getIntent();
        // receiveResult finds the request code the list screen started the form with by matching
        // this intent. It then calls the list screen's onActivityResult with the form's result
        // code and data.
        shadowOf(manage).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertFalse(manage.isFinishing());
    }
}
