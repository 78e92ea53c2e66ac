/*
 * Shows the three certification steps for one role type (phone binding, basic data and certificate
 * upload) and leads the user through them in order. init reads the user id and role type, then
 * requests the protocol and privacy URLs. onResume fetches the auth state again each time the
 * screen returns, and loadAuthState repaints the step badges from it. The click handler gates each
 * step on the badge text that loadAuthState wrote and on the agree checkbox, so the shown strings
 * also serve as the step state. finishNum and a local pending count feed the progress line.
 */
package es.dorlavex.activity.certify;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.AuthStateBean;
import es.dorlavex.bean.cerify.ProtocolBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.WebBottomFragment;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 认证流程介绍
 */
@ContentView(R.layout.activity_certify_process)
public class CertifyProcessActivity extends BaseActivity {

    @ViewInject(R.id.iv_agree)
    CheckBox ivAgree;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    @ViewInject(R.id.tv_bind_phone)
    TextView tvBindPhone;

    @ViewInject(R.id.tv_basic_data)
    TextView tvBasicData;

    @ViewInject(R.id.tv_upload_certify)
    TextView tvUploadCertify;

    @ViewInject(R.id.tv_bind_state)
    TextView tvBindState;

    @ViewInject(R.id.tv_basic_state)
    TextView tvBasicState;

    @ViewInject(R.id.tv_upload_state)
    TextView tvUploadState;

    @ViewInject(R.id.tv_second)
    TextView tvSecond;

    @ViewInject(R.id.tv_third)
    TextView tvThird;

    @ViewInject(R.id.tv_first)
    TextView tvFirst;

    @ViewInject(R.id.toEditBaseInfo)
    private LinearLayout toEditBaseInfo;

    @ViewInject(R.id.tv_certify_process)
    TextView tvCertifyProcess;

    /**
     * Filled by getProtocols from the first and second list entries and read only when the user
     * opens the protocol or privacy sheet. Being static, the values stay set for later instances
     * of this activity.
     */
    private static String PROTOCAL = "";
    private static String PRIVACY = "";

    /**
     * Member id taken from the auth state and passed as "NumId" to the basic-data and upload
     * screens. It stays 0 if a step is opened before the first state response arrives.
     */
    private int numId = 0;
    /**
     * Reset in getAuthState before each request and raised in loadAuthState, so repeated resumes
     * do not add up counts.
     */
    private int finishNum = 0; // 认证完成项数量
    /**
     * Sent as "type" with the state request and used to choose the upload screen. Values 1 to 5
     * each open one screen; any other value opens nothing.
     */
    private int typeId = 1;
    private String userId = "";

    @Override
    protected void init() {
        userId = String.valueOf(UserInfoUtil.getUserInfo().getUserId());
        tv_title.setText("认证流程");
        StatusBarUtil.setPaddingSmart(this, llTitle);
        // Replaces the initial 1; a missing extra gives 0.
        typeId = getIntent().getIntExtra("TypeId",0);
        getProtocols();
        StatusBarUtil.setLightMode(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from PhoneVerifyActivity or an upload screen repaints
        // the badges with the latest server state.
        getAuthState();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 获取注册协议和隐私政策
     * */
    private void getProtocols() {

        CertifyRequest.getProtocol(context, new RequestObserver<List<ProtocolBean>>(context) {

            @Override
            public void onSuccess(List<ProtocolBean> protocolList) {

                if (protocolList != null) {
                    // Index 0 is read as the certification protocol and index 1 as the privacy
                    // policy, so the list must hold at least two entries.
                    PROTOCAL = protocolList.get(0).getNews_url();
                    PRIVACY = protocolList.get(1).getNews_url();
                }

            }


            @Override
            public void onFailure(Throwable e, String s) {
                showConfirm(s);
            }

        });

    }

    /**
     * 获取认证状态
     * */
    private void getAuthState() {

        Map<String, String> params = new HashMap<>();
        params.put("type", typeId + "");
        params.put("user_id", userId);

        // Without this reset, each resume would count the completed steps again on top of the
        // previous total.
        finishNum = 0;

        CertifyRequest.getAuthState(context, params, new RequestObserver<AuthStateBean>(context) {

            @Override
            public void onSuccess(AuthStateBean authState) {

                if (authState != null) {
                    loadAuthState(authState);
                }

            }

            @Override
            public void onFailure(Throwable e, String s) {
                // A failed state request leaves no steps to show, so the dialog button closes the
                // screen.
                showConfirmBtnListener("提示", s, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

        });

    }

    /**
     * 控件点击事件
     * */
    @Event({R.id.tv_auth_protocol, R.id.tv_privacy_policy, R.id.iv_back,
            R.id.toEditBaseInfo, R.id.bindPhone,R.id.toUploadFile})
    private void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.bindPhone:

                // loadAuthState writes "已完成" here for any non-zero mobile_state, so a bound phone
                // cannot be bound again.
                if (tvBindState.getText().equals("已完成")) {
                    showConfirm("已认证完成，无需再认证");
                    break;
                }

                // checkAgree shows its own prompt, so a failed check only needs to break.
                if (!checkAgree()) break;

                startActivity(new Intent(context, PhoneVerifyActivity.class));

                break;

            case R.id.toEditBaseInfo:
                if (tvBasicState.getText().equals("已完成")) {
                    showConfirm("已认证完成，无需再认证");
                    break;
                }

                if (!checkAgree()) break;

                // Order rule: basic data needs the phone step first. "去绑定" is the text written for
                // mobile_state 0.
                if (tvBindState.getText().equals("去绑定")) {
                    showConfirm("请先绑定手机资料");
                    break;
                }

                // Key "typeId" is lowercase here, while the upload screens get "TypeId".
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                intent.putExtra("typeId",typeId);
                intent.putExtra("NumId",numId);
                startActivity(intent);

                break;

            case R.id.toUploadFile:

                if (tvUploadState.getText().equals("已完成")) {
                    showConfirm("已认证完成，无需再认证");
                    break;
                }

                if (!checkAgree()) break;

                // Upload is allowed only when basic data is pending ("待认证") or complete. "去认证"
                // (base_state 0) and "未通过" (any state other than 0, 1 or 2) block it with
                // different messages.
                if (tvBasicState.getText().equals("去认证")) {
                    showConfirm("请先认证基本资料");
                    break;
                } else if (tvBasicState.getText().equals("未通过")){
                    showConfirm("基本资料审核不通过，请重新上传完成后，再进行证件上传");
                    break;
                }

                // Example: typeId 2 opens UploadDriverCertificateActivity. Every branch passes the
                // same two extras.
                if (typeId == 1){//导游
                    Intent intent1 = new Intent(context, UploadGuideCertificateActivity.class);
                    intent1.putExtra("TypeId",typeId);
                    intent1.putExtra("NumId",numId);
                    startActivity(intent1);
                } else if (typeId == 2){//司机
                    Intent intent2 = new Intent(context, UploadDriverCertificateActivity.class);
                    intent2.putExtra("TypeId",typeId);
                    intent2.putExtra("NumId",numId);
                    startActivity(intent2);
                } else if (typeId == 3){//酒店
                    Intent intent3 = new Intent(context, UploadHotelCertificateActivity.class);
                    intent3.putExtra("TypeId",typeId);
                    intent3.putExtra("NumId",numId);
                    startActivity(intent3);
                } else if (typeId == 4){//景区
                    Intent intent4 = new Intent(context, UploadScenicCertificateActivity.class);
                    intent4.putExtra("TypeId",typeId);
                    intent4.putExtra("NumId",numId);
                    startActivity(intent4);
                } else if (typeId == 5){//摄影师
                    Intent intent5 = new Intent(context, UploadCamerCertificateActivity.class);
                    intent5.putExtra("TypeId",typeId);
                    intent5.putExtra("NumId",numId);
                    startActivity(intent5);
                }

                break;

            case R.id.tv_auth_protocol://伴旅认证协议
                // Opens whatever URL getProtocols stored in a bottom sheet. The two policy links
                // share the fragment tag.
                new WebBottomFragment(PROTOCAL, "伴旅认证协议")
                        .show(getSupportFragmentManager(), "相关政策");
                break;

            case R.id.tv_privacy_policy:

                new WebBottomFragment(PRIVACY, "伴旅隐私政策")
                        .show(getSupportFragmentManager(), "相关政策");

                break;

        }

    }

    /**
     * 加载认证状态信息
     * */
    public void loadAuthState(AuthStateBean authState) {

        // With finishNum, this gives the remaining count 3 - finishNum - needCertifyNum. A step in
        // the "未通过" state adds to neither count, so it counts as remaining.
        int needCertifyNum = 0; // 待认证项数量

        numId = authState.getMember_id();

        // The phone step has only two outcomes (0 or not 0). The other two steps have four
        // outcomes each.
        int isBasicDataChecked = authState.getBase_state();
        int isBindPhoneChecked = authState.getMobile_state();
        int isUploadCertifyChecked = authState.getCertificate_state();

        // 1~3中认证状态 0 去认证 1 待认证 2 已完成 其他未通过 * default: 未通过

        if (isBasicDataChecked == 0) {
            tvBasicState.setText("去认证");
        } else if (isBasicDataChecked == 1) {
            needCertifyNum ++;
            tvBasicState.setText("待认证");
            tvBasicState.setBackground(getDrawable(R.drawable.round_orange_border6));
            tvSecond.setBackground(getDrawable(R.drawable.round_radius_shape_org));
            tvBasicData.setSelected(true);
        } else if (isBasicDataChecked == 2) {
            finishNum ++;
            tvBasicData.setSelected(true);
            tvSecond.setBackground(getDrawable(R.drawable.round_radius_shape_org));
            tvBasicState.setText("已完成");
            tvBasicState.setTextColor(getResources().getColor(R.color.certifyProcessSuccess));
            tvBasicState.setBackground(getDrawable(R.drawable.round_orange_border5));
            // Any completed step ticks the agree box, so later steps pass checkAgree without a new
            // tick.
            ivAgree.setChecked(true);
        } else {
            tvBasicState.setText("未通过");
            tvBasicState.setBackground(getDrawable(R.drawable.round_orange_border7));
        }

        if (isBindPhoneChecked == 0) {
            tvBindState.setText("去绑定");
        } else {
            finishNum ++;
            tvBindPhone.setSelected(true);
            tvFirst.setBackground(getDrawable(R.drawable.round_radius_shape_org));
            tvBindState.setText("已完成");
            tvBindState.setTextColor(getResources().getColor(R.color.certifyProcessSuccess));
            tvBindState.setBackground(getDrawable(R.drawable.round_orange_border5));
            ivAgree.setChecked(true);
        }

        if (isUploadCertifyChecked == 0) {
            tvUploadState.setText("去认证");
        } else if (isUploadCertifyChecked == 1) {
            needCertifyNum ++;
            tvUploadState.setText("待认证");
            tvUploadState.setBackground(getDrawable(R.drawable.round_orange_border6));
            tvThird.setBackground(getDrawable(R.drawable.round_radius_shape_org));
            tvUploadCertify.setSelected(true);
        } else if (isUploadCertifyChecked == 2) {
            tvUploadCertify.setSelected(true);
            tvThird.setBackground(getDrawable(R.drawable.round_radius_shape_org));
            tvUploadState.setText("已完成");
            tvUploadState.setTextColor(getResources().getColor(R.color.certifyProcessSuccess));
            tvUploadState.setBackground(getDrawable(R.drawable.round_orange_border5));
            ivAgree.setChecked(true);
            finishNum ++;
        } else {
            tvUploadState.setText("未通过");
            tvUploadState.setBackground(getDrawable(R.drawable.round_orange_border7));
        }

        // Example: phone bound, basic data pending (1), upload 0. This gives finishNum 1 and
        // needCertifyNum 1, so the line reads 1/3, 1 pending, 1 remaining. With nothing finished,
        // the line is hidden but keeps its space.
        if (finishNum == 0) {
            tvCertifyProcess.setVisibility(View.INVISIBLE);
        } else {
            tvCertifyProcess.setVisibility(View.VISIBLE);
            tvCertifyProcess.setText("认证已完成  " + finishNum + "/3 ，待认证 " + needCertifyNum +
                    "项， 请继续完成余下 " + (3 - finishNum - needCertifyNum) + " 项");
        }

    }

    /**
     * 检查是否同意协议条款
     * */
    private boolean checkAgree() {

        // Returns false after showing the prompt. Callers only break on false.
        if (!ivAgree.isChecked()) {
            showConfirm("请先点击勾选同意按钮，再进行绑定~~");
            return false;
        }

        return true;
    }

}
