/*
 * Walks user alin through the guide role's basic-information form against the test backend. Saving
 * the empty form is refused, then a head photo is picked and uploaded. The service area is chosen
 * twice, first through the province, city and area lists and then through a hot city. Name, sex,
 * birth date, address (on the map screen), languages (on their own screen) and guide level are
 * then set, and the form is saved. The test then checks the stored auth_members row and that the
 * reopened form shows the saved values. The helpers wait for a tagged sheet, find a list item by
 * its exact text, and run a screen started for a result, handing its result back to the form.
 */
package es.dorlavex.activity.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Stored;
import es.dorlavex.R;

/** A role's basic information: the guide's form, with its pickers, saved and read back. */
public class PersonalInfoActivityTest extends CertifyRun {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The bottom sheet shown under the tag, once shown. */
    private static Dialog sheet(FragmentActivity a, String tag) {
        // The fragment is added before its dialog exists, so the test waits for both.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** The item of the list showing the text, once listed. */
    private static View item(RecyclerView list, String text) {
        // The test first waits until the list shows the text at all. It then scans only the
        // attached children and matches a whole TextView text: texts ends each text with a bar, so
        // "|桂林|" does not match a label reading 桂林市.
        waitFor(() -> texts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++)
            if (("|" + texts(list.getChildAt(i))).contains("|" + text + "|")) return list.getChildAt(i);
        throw new AssertionError(text);
    }

    /** A screen the form started for a result, run by the given taps, its result handed back. */
    private static <T extends Activity> void forResult(Activity form, Class<T> cls, java.util.function.Consumer<T> taps) {
        // The result screen is built from the same intent the form started, driven by the taps,
        // and must have finished. Its result code and intent are then delivered to the form as the
        // platform would deliver them.
        Intent asked = startedForResult(form, cls);
        T screen = Robolectric.buildActivity(cls, asked).setup().get();
        taps.accept(screen);
        assertTrue(screen.isFinishing());
        shadowOf(form).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    // CE-5
    @Test
    public void theGuidesFormIsFilledWithItsPickersSavedAndReadBack() throws Exception {
        EntryRoleActivity roles = joinUs("alin");
        tapRole(roles, 1);
        ActivityController<CertifyProcessActivity> steps = launch(roles, CertifyProcessActivity.class);
        waitFor(() -> text(steps.get(), R.id.tv_basic_state).equals("去认证"));
        eventTap(steps.get().findViewById(R.id.toEditBaseInfo));
        // The steps screen is paused while the form is open; resuming it later makes it show the
        // step states again.
        steps.pause();
        PersonalInfoActivity a = screen(steps.get(), PersonalInfoActivity.class);
        a.findViewById(R.id.btn_saveInfo).performClick();
        // With nothing filled in, saving stops at the picture check first.
        confirm("请上传图片");  // a required part left empty

        a.findViewById(R.id.upload_head_photo).performClick();
        confirm("请选择获取图片的方式");  // 相册选择
        pickPicture(a);
        // The upload of the picked picture completes asynchronously, so the test waits for the
        // form's flag.
        waitFor(() -> a.isUploadBaseImage);

        a.findViewById(R.id.cl_spot_address).performClick();  // 服务区域: province, city, area, back to the provinces, then another city
        Dialog picker = sheet(a, "城市选择");
        int[] lists = {R.id.rv_provice_picker, R.id.rv_city_picker, R.id.rv_area_picker};
        // Each round reopens the province tab and taps down the lists. The second round stops at a
        // city, and the form shows only the last choice, 广西 and 桂林.
        for (String[] step : new String[][]{{"四川", "成都", "锦江区"}, {"广西", "桂林"}}) {
            eventTap(picker.findViewById(R.id.tv_area));
            for (int i = 0; i < step.length; i++) item(picker.findViewById(lists[i]), step[i]).performClick();
        }
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_save_submite_city).getVisibility());
        eventTap(picker.findViewById(R.id.tv_save_submite_city));
        assertEquals("广西\n桂林", text(a, R.id.tv_address));

        // This view accepts one click a second, so the second tap waits that second out.
        tapAgain(a.findViewById(R.id.cl_spot_address));       // then a hot city
        Dialog area = sheet(a, "城市选择");
        // A hot city sets its province too, replacing the earlier 广西 and 桂林.
        item(area.findViewById(R.id.rv_hot_city), "深圳").findViewById(R.id.tv_hot_city_name).performClick();
        assertEquals("广东\n深圳", text(a, R.id.tv_address));

        ((EditText) a.findViewById(R.id.et_user_name)).setText("林小导");
        a.findViewById(R.id.cl_sex).performClick();
        sheet(a, "性别选择").findViewById(R.id.tv_sel2).performClick();  // 女
        a.findViewById(R.id.cl_birth_email).performClick();
        Dialog date = (Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.dp)).updateDate(1992, 5, 18);
        // updateDate takes a zero-based month, so 5 is June, and the saved birthday below is
        // 1992-06-18.
        date.findViewById(R.id.tv_done_timepick).performClick();
        a.findViewById(R.id.cl_user_address).performClick();
        forResult(a, MapAddressChooseActivity.class, map -> {
            ((EditText) map.findViewById(R.id.et_address)).setText("中山市东区兴中道1号");
            eventTap(map.findViewById(R.id.tv_confirm));
        });
        a.findViewById(R.id.cl_brand_language).performClick();
        forResult(a, TourLanguageActivity.class, langs -> {
            RecyclerView list = langs.findViewById(R.id.rv_lang);
            item(list, "英语").findViewById(R.id.tv_lang).performClick();
            item(list, "日语").findViewById(R.id.tv_lang).performClick();
            eventTap(langs.findViewById(R.id.tv_save));
        });
        // The languages are shown as 日语,英语 and saved as ja,en, which is not the order they were
        // tapped in.
        assertEquals("日语,英语", text(a, R.id.tv_lang));
        a.findViewById(R.id.tv_guide_level2).performClick();

        a.findViewById(R.id.btn_saveInfo).performClick();
        confirm("资料已提交，请等待审核");
        confirm("提交成功");
        assertTrue(a.isFinishing());
        // Every field is joined into one line. The service area saved is the hot city picked last,
        // not the earlier 广西 and 桂林 choice.
        JsonObject saved = Stored.find(backend, "auth_members", m -> m.get("member_id").getAsInt() == 7).get(0);
        assertEquals("林小导|2|1992-06-18|中山市东区兴中道1号|ja,en|440000|440300|1|2", String.join("|",
                saved.get("real_name").getAsString(), saved.get("gender").getAsString(), saved.get("birthday").getAsString(),
                saved.get("address").getAsString(), saved.get("lang").getAsString(), saved.get("service_province_id").getAsString(),
                saved.get("service_city_id").getAsString(), saved.get("base_state").getAsString(), saved.get("guide_level").getAsString()));

        // the steps show it in review; the form opens again with what was saved
        steps.resume();
        // Back on the steps screen, the basic information now shows as being in review.
        waitFor(() -> text(steps.get(), R.id.tv_basic_state).equals("待认证"));
        eventTap(steps.get().findViewById(R.id.toEditBaseInfo));
        PersonalInfoActivity again = screen(steps.get(), PersonalInfoActivity.class);
        // The form fills itself from the backend, so the test waits for the languages before
        // checking the other fields.
        waitFor(() -> text(again, R.id.tv_lang).equals("日语,英语"));
        assertEquals("林小导", text(again, R.id.et_user_name));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("广东\n深圳", text(again, R.id.tv_address));
        assertEquals("中山市东区兴中道1号", text(again, R.id.tv_user_address));
    }
}
