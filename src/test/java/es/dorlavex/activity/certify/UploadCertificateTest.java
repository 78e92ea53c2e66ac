/*
 * Each test goes from the role list into one role's certificate screen, uploads a picture into
 * each required slot, and submits. certificates opens the role's steps, ticks the agreement once
 * and opens the upload screen. upload waits for each picture to be stored before the next one.
 * submits checks the deposit pay screen's role and member, and the member's stored states. The
 * guide test also checks the licence number, the driver test saving with a slot missing, and the
 * last test a certificate refused in review.
 */
package es.dorlavex.activity.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import backend.Stored;
import es.dorlavex.R;
import es.dorlavex.activity.order.AuthOrderPayActivity;

/** Each role's certificates: its images uploaded, the guide's licence checked, then submitted for the deposit. */
public class UploadCertificateTest extends CertifyRun {

    /** From 加入我们: the role's steps, agreed, then 上传证件. */
    private static <T extends Activity> T certificates(String account, int type, Class<T> cls) {
        // By default the basic details step must read 待认证; the refused-review test passes 已完成
        // instead.
        return certificates(account, type, cls, "待认证");
    }

    private static <T extends Activity> T certificates(String account, int type, Class<T> cls, String basicState) {
        EntryRoleActivity roles = joinUs(account);
        tapRole(roles, type);
        CertifyProcessActivity steps = screen(roles, CertifyProcessActivity.class);
        // Waiting for this state makes sure the steps screen has loaded before the agreement is
        // touched.
        waitFor(() -> ((TextView) steps.findViewById(R.id.tv_basic_state)).getText().toString().equals(basicState));
        // A click toggles the check box, so it is clicked only when unticked; a second click would
        // untick it.
        if (!((CheckBox) steps.findViewById(R.id.iv_agree)).isChecked()) steps.findViewById(R.id.iv_agree).performClick();
        eventTap(steps.findViewById(R.id.toUploadFile));
        return screen(steps, cls);
    }

    /**
     * Counts the member's stored images whose address holds "/media/auth_", so each finished
     * upload raises the count by one.
     */
    private int uploaded(int member) {
        return Stored.find(backend, "auth_images", i -> i.get("member_id").getAsInt() == member
                && i.get("image_url").getAsString().contains("/media/auth_")).size();
    }

    /** A picture from the gallery into each slot, each kept by the stand-in before the next. */
    private void upload(Activity a, int member, int... slots) throws Exception {
        for (int slot : slots) {
            // Taking the count before each tap lets the wait below tell this slot's upload apart
            // from earlier ones.
            int before = uploaded(member);
            eventTap(a.findViewById(slot));
            // Answers the gallery and then the crop screen that the tapped slot opens.
            pickPicture(a);
            // Waits for exactly one more stored image, so slots are uploaded one after another.
            waitFor(() -> uploaded(member) == before + 1);
        }
    }

    /** 保存提交: submitted, the deposit's pay screen opens for the role's member. */
    private void submits(Activity a, int type, int member) {
        eventTap(a.findViewById(R.id.btn_saveInfo));
        confirm("保存提交信息成功");
        Intent pay = nextIntent(a, AuthOrderPayActivity.class);
        // Type and member are compared as one string, so a failure shows both; for the guide it
        // must read "1/6".
        assertEquals(type + "/" + member, pay.getIntExtra("TypeId", 0) + "/" + pay.getIntExtra("NumId", 0));
        assertTrue(a.isFinishing());
        JsonObject m = Stored.find(backend, "auth_members", o -> o.get("member_id").getAsInt() == member).get(0);
        // After submitting, the member's state must be 2 and its certificate state 1.
        assertEquals("2/1", m.get("state").getAsString() + "/" + m.get("certificate_state").getAsString());
    }

    // CE-6
    @Test
    public void guideCertificatesWithTheLicenceChecked() throws Exception {
        UploadGuideCertificateActivity a = certificates("laochen", 1, UploadGuideCertificateActivity.class);
        // The deposit price shown means the screen's data has loaded before any upload starts.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_cost_price)).getText().toString().equals("500.0"));
        upload(a, 6, R.id.iv_idcard_f, R.id.iv_idcard_b, R.id.iv_guide_qualify_f, R.id.iv_guide_license_f, R.id.iv_guide_license_b);

        EditText number = a.findViewById(R.id.et_guide_num);
        // This number fails the format check, and the second one has the right format but no
        // licence is found for it.
        number.setText("4400123456");
        eventTap(a.findViewById(R.id.tv_verify_guide_num));
        confirm("导游证号格式不正确");
        number.setText("D-4400-999999");  // no such licence
        eventTap(a.findViewById(R.id.tv_verify_guide_num));
        confirm("未查询到该导游证，请检查导游证号输入是否正确。");
        // Saving before the number has been verified is refused.
        eventTap(a.findViewById(R.id.btn_saveInfo));
        confirm("导游证号验证失败，请检查后重试");
        number.setText("D-4400-123456");
        eventTap(a.findViewById(R.id.tv_verify_guide_num));
        // Only a found licence shows the pass panel, with the holder's name, number, level and
        // language.
        waitFor(() -> a.findViewById(R.id.ll_certify_pass).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) a.findViewById(R.id.tv_guide_info)).getText().toString().startsWith("姓         名：林晓\n导游证号：D-4400-123456\n导游级别：中级\n导游语种：英语\n"));

        submits(a, 1, 6);
    }

    // CE-7
    @Test
    public void driverCertificates() throws Exception {
        UploadDriverCertificateActivity a = certificates("alin", 2, UploadDriverCertificateActivity.class);
        upload(a, 8, R.id.iv_idcard_f, R.id.iv_idcard_b, R.id.iv_driver_license_f, R.id.iv_driver_license_b,
                R.id.iv_driving_license_f, R.id.iv_driving_license_b, R.id.iv_car_f);
        eventTap(a.findViewById(R.id.btn_saveInfo));
        // Seven of the eight slots have been uploaded, so saving is refused.
        confirm("请检查图片是否全部上传完成。");  // the car's back is missing
        upload(a, 8, R.id.iv_car_b);
        submits(a, 2, 8);
    }

    // CE-8
    @Test
    public void hotelCertificates() throws Exception {
        UploadHotelCertificateActivity a = certificates("xiaozhou", 3, UploadHotelCertificateActivity.class);
        // The hotel's deposit is 1000.0, twice the guide's.
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_cost_price)).getText().toString().equals("1000.0"));
        upload(a, 3, R.id.iv_business_licence, R.id.iv_health_permit, R.id.iv_food_beverages, R.id.iv_fire_inspection,
                R.id.iv_special_trade, R.id.iv_tax_registration);
        submits(a, 3, 3);
    }

    // CE-9
    @Test
    public void scenicSpotCertificate() throws Exception {
        UploadScenicCertificateActivity a = certificates("laochen", 4, UploadScenicCertificateActivity.class);
        // The scenic spot needs only one image.
        upload(a, 10, R.id.iv_scenic_f);
        submits(a, 4, 10);
    }

    // CE-10
    @Test
    public void photographerCertificates() throws Exception {
        UploadCamerCertificateActivity a = certificates("laochen", 5, UploadCamerCertificateActivity.class);
        upload(a, 11, R.id.iv_idcard_f, R.id.iv_idcard_b, R.id.iv_camer_license_f);
        submits(a, 5, 11);
    }

    /** A refused review: the certificate shows the server's reason, and saving waits for it to be uploaded again. */
    @Test
    public void aRefusedCertificateShowsItsReasonUntilUploadedAgain() throws Exception {
        // xiaozhou's driver details are already done, and the identity card's front was refused in
        // review.
        UploadDriverCertificateActivity a = certificates("xiaozhou", 2, UploadDriverCertificateActivity.class, "已完成");
        TextView reason = a.findViewById(R.id.tv_upload_msg_idcard_front_id);
        waitFor(() -> reason.getText().toString().equals("身份证照片模糊，请重新上传"));
        eventTap(a.findViewById(R.id.btn_saveInfo));
        confirm("还有未认证成功的图片未重新上传，请检查未认证成功的图片是否已重新上传成功。");
        upload(a, 2, R.id.iv_idcard_f);
        // Once the slot is uploaded again, its refusal reason is hidden but still takes up its
        // space.
        waitFor(() -> reason.getVisibility() == View.INVISIBLE);
        submits(a, 2, 2);
    }
}
