/*
 * Binds a phone number to the current user with an SMS code. Typing in either field reruns
 * checkIsCanClickBtn, which enables or disables the submit button. Tapping the code link requests
 * a code, keeps the returned code in phoneCode and starts a 60-second countdown that disables the
 * link. Submit checks the phone format and compares the typed code with phoneCode on the device
 * before calling bindPhone. bindPhone sends the user id, phone and code, then closes the screen
 * when the success dialog is dismissed.
 */
package es.dorlavex.activity.certify;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.api.request.LoginRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.SMScodeBean;
import es.dorlavex.bean.request.BindPhoneRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.RegExUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_phone_verify)
public class PhoneVerifyActivity  extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.et_phone)
    private EditText etPhone;
    @ViewInject(R.id.tv_code)
    private TextView tvCode;
    @ViewInject(R.id.et_code)
    private EditText etCode;
    @ViewInject(R.id.btn_commit)
    Button btnCommit;
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    private Disposable timer;
    /**
     * Stays 1 when no stored user info exists, and that value is then sent in the bind request.
     */
    private int userId = 1;
    /**
     * Empty until a code request succeeds, so submit rejects any typed code before then.
     */
    private String phoneCode = "";
    /**
     * Set from the phone field only at submit; bindPhone reads this field, not the input.
     */
    private String mobild = "";

    @Override
    protected void init() {
        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        StatusBarUtil.setPaddingSmart(this,llTitle);
        tvTitle.setText("手机验证");
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkIsCanClickBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkIsCanClickBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    private void getPhoneCode(String phone) {
        LoginRequest.getSmsLoginCode(context, phone, new RequestObserver<SMScodeBean>(context, true) {
            @Override
            public void onSuccess(SMScodeBean s) {
                // An empty returned code counts as failure: no countdown starts and phoneCode
                // keeps its previous value.
                if (TextUtils.isEmpty(s.getCode())) {
                    showConfirm(getString(R.string.api_call_failure) + "，请稍后再试");
                    return;
                }
                startResendCount();
                phoneCode = s.getCode();

            }

            @Override
            public void onFailure(Throwable th, String e) {
                showConfirm(e);
            }
        });
    }

    public void bindPhone(){
        // The typed code is read again here, after onClick has already matched it against
        // phoneCode.
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest(userId,mobild,etCode.getText().toString(),1);
        LoginRequest.postMobileBind(context, bindPhoneRequest, new RequestObserver(context,true) {
            @Override
            public void onSuccess(Object s) {
                // The dialog is shown on the UI thread, and the screen closes only when its button
                // is clicked.
                runOnUiThread(()->showConfirmBtnListener("提示","绑定成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }));
            }

            @Override
            public void onFailure(Throwable th, String e) {
                ToastUtils.showToastMsg(e);
            }
        });
    }

    @Event(value = {R.id.iv_back,R.id.tv_code,R.id.btn_commit},type = View.OnClickListener.class)
    private void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                mobild = etPhone.getText().toString().trim();
                // The phone must pass both validators; failing either one stops the submit.
                if(!RegExUtil.isMobileNum(mobild)||!RegExUtil.checkPhone(mobild) ){
                    ToastUtils.showToastMsg("请输入正确的手机号");
                    return;
                }else {
                    // The empty check matters because phoneCode starts as "", which would
                    // otherwise equal an empty code field before any code was fetched.
                    if (etCode.getText().toString().equals("")||!phoneCode.equals(etCode.getText().toString())) {
                        ToastUtils.showToastMsg("验证码有误");
                        return;
                    }else {
                        bindPhone();
                    }
                }
                break;
            case R.id.tv_code:
                // A code request is validated with checkUserName, not the two mobile checks used
                // at submit, so the two paths can accept different inputs.
                if(RegExUtil.checkUserName(etPhone.getText().toString())){
                    getPhoneCode(etPhone.getText().toString());
                    etCode.requestFocus();
                }else {
                    ToastUtils.showToastMsg("请输入正确的手机号");
                }
                break;
        }
    }

    private void startResendCount() {
        tvCode.setEnabled(false);
        // intervalRange(1, 60, 0, 1s) emits 1 through 60, the first one at once, so the label
        // counts 59 down to 0. On completion the link is enabled again and its fixed resend text
        // is restored.
        timer = Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> tvCode.setText(getResources().getString(R.string.resend_verification_code_dynamic, 60 - tick)), error -> {
                }, () -> {
                    tvCode.setEnabled(true);
                    tvCode.setText(getResources().getString(R.string.resend_verification_code));
                });
    }
    public void checkIsCanClickBtn() {
        Editable editable = etCode.getText();
        String strPwdFirst = "";
        if (editable != null) {
            strPwdFirst = etCode.getText().toString().trim();
        }
        String strPwdTwo = "";
        if (etPhone.getText() != null) {
            strPwdTwo = etPhone.getText().toString().trim();
        }
        int lengthFirst = strPwdFirst.length();
        // Submit is enabled only when the trimmed phone passes both checks and the trimmed code
        // has at least 6 characters. For example, a 5-digit code keeps it disabled.
        boolean isCan = RegExUtil.isMobileNum(strPwdTwo)&&RegExUtil.checkPhone(strPwdTwo)
                && lengthFirst >= 6;
        btnCommit.setEnabled(isCan);
    }

}
