/*
 * Lets the user add a new traveler, or edit or delete an existing one, and hands the outcome back
 * to the caller as an activity result. start passes an optional TravelerInfoBean. init treats its
 * presence as edit mode, pre-fills the fields and adapts the title, the button text and whether
 * the delete button shows. The finish button validates the three fields, copies them into the
 * shared travelerInfoBean and posts it; delete sends the user and trip ids. Each network success
 * path puts a bean under "TravelerInfo", sets RESULT_OK and finishes.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.scenic.TravelerInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.RegExUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_traveler)
public class EditTravelerActivity extends BaseActivity {

    @ViewInject(R.id.include)
    LinearLayout llTitle;
    @ViewInject(R.id.et_name)
    EditText etName;
    @ViewInject(R.id.et_id_card)
    EditText etIdCard;
    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.tv_finish)
    TextView tvFinish;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_del_traveler)
    TextView tvDelTraveler;

    /**
     * Holds the bean received from the caller or a fresh one. In edit mode the same instance is
     * updated in place, so fields the form never touches, such as the trip id, go to the server
     * unchanged.
     */
    private TravelerInfoBean travelerInfoBean;
    /**
     * True only when the launching intent carried a bean. It drives the labels, the delete
     * button's visibility and the success toast text.
     */
    private boolean isEditTraveler = false;
    /**
     * Read once when the activity object is created and reused for both the post and the delete
     * request.
     */
    private int userId = UserInfoUtil.getUserId();

    /**
     * Passing null for infoBean opens add mode. The caller receives the outcome in
     * onActivityResult under request code 1020.
     */
    public static void start(Activity activity, TravelerInfoBean infoBean) {
        Intent intent = new Intent(activity, EditTravelerActivity.class);
        intent.putExtra("infoBean", infoBean);
        activity.startActivityForResult(intent, 1020);
    }

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(context, llTitle);
        if (getIntent().getSerializableExtra("infoBean") != null) {
            travelerInfoBean = (TravelerInfoBean) getIntent().getSerializableExtra("infoBean");
            isEditTraveler = true;
            etName.setText(travelerInfoBean.getName());
            // The string concatenation turns whatever getId_number returns into text for the
            // field.
            etIdCard.setText("" + travelerInfoBean.getId_number());
            etPhone.setText(travelerInfoBean.getMobile());
        } else {
            travelerInfoBean = new TravelerInfoBean();
            isEditTraveler = false;
        }
        tvTitle.setText(isEditTraveler ? "编辑出行人" : "添加出行人信息");
        tvFinish.setText(isEditTraveler ? "完成" : "确定");
        tvDelTraveler.setVisibility(isEditTraveler ? View.VISIBLE : View.GONE);

    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. Only the positive action runs the default back
        // handling; the negative one leaves the user on the form.
        showConfirmBtnListener("退出此次编辑?",
                v -> {
                    super.onBackPressed();
                },
                v -> {
                });
    }

    private void delTravelInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + userId);
        params.put("trip_id", "" + travelerInfoBean.getTrip_id());
        // The result is sent from onNext rather than onSuccess. It carries the bean originally
        // received, so the caller can tell which traveler was removed.
        ScenicRequest.delTravelInfo(context, params, new RequestObserver(context) {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg("删除失败");
            }

            @Override
            public void onNext(Object o) {
                ToastUtils.showToastMsg("删除成功");
                Intent intent = new Intent();
                intent.putExtra("TravelerInfo", travelerInfoBean);
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }

    private void postTravelInfo() {
        ScenicRequest.postTravelInfo(context, travelerInfoBean, new RequestObserver<TravelerInfoBean>(context) {
            @Override
            public void onSuccess(TravelerInfoBean infoBean) {
                // A null bean from the server leaves the screen open, with no toast and no result.
                if (infoBean != null) {
                    ToastUtils.showToastMsg(isEditTraveler ? "修改成功" : "添加成功");
                    Intent intent = new Intent();
                    // Returns the bean from the server response rather than the local one, so any
                    // fields the server fills in reach the caller.
                    intent.putExtra("TravelerInfo", infoBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg(e.getMessage());
            }

        });
    }

    @Event({R.id.iv_back, R.id.tv_finish, R.id.tv_del_traveler})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                showConfirmBtnListener("退出此次编辑?",
                        v -> EditTravelerActivity.this.finish(),
                        v -> {
                        });
                break;
            case R.id.tv_finish:
                // Checks run in a fixed order and stop at the first failure, so each tap shows one
                // message. The bean is modified only after every check passes.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtils.showToastMsg("请输入姓名");
                    return;
                } else if (!RegExUtil.checkUserName(etName.getText().toString())) {
                    ToastUtils.showToastMsg("输入正确姓名");
                    return;
                } else if (!RegExUtil.checkIdCard(etIdCard.getText().toString())) {
                    ToastUtils.showToastMsg("输入正确身份证号");
                    return;
                } else if (TextUtils.isEmpty(etIdCard.getText().toString())) {
                    ToastUtils.showToastMsg("请输入身份证号");
                    return;
                } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showToastMsg("请输入手机号");
                    return;
                } else if (!RegExUtil.checkPhone(etPhone.getText().toString().trim())) {
                    ToastUtils.showToastMsg("请输入正确手机号");
                    return;
                }
                travelerInfoBean.setName(etName.getText().toString());
                travelerInfoBean.setId_number(etIdCard.getText().toString());
                travelerInfoBean.setMobile(etPhone.getText().toString());
                // user_id is set on every submit, in add and edit mode alike.
                travelerInfoBean.setUser_id(userId);
                postTravelInfo();
                break;
            case R.id.tv_del_traveler:
                showConfirmBtnListener("确定删除此出行人?",
                        v -> delTravelInfo(),
                        v -> {
                        });
                break;

        }
    }
}
