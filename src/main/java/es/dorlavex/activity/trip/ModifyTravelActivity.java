/*
 * Edits the text of one plan within a travel customization request. The request and plan ids
 * arrive in the intent, the user types up to 300 characters, and the confirm button sends the
 * text, the user id and both ids through ScenicRequest.editPlanContent, closing the screen on
 * success. A TextWatcher keeps the confirm button's look and clickability in step with whether the
 * trimmed text is empty, updates the character counter, and cuts input that goes past 300.
 */
package es.dorlavex.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.scenic.TravelPlanBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Views come from the xUtils layout annotation and the ViewInject fields, which init and the
 * watcher use directly.
 */
@ContentView(R.layout.activity_modify_travel)
public class ModifyTravelActivity extends BaseActivity {

    /**
     * Extra keys that start writes and init reads for the two ids.
     */
    private static final String TRAVEL_TDI = "tdiId";
    private static final String TRAVEL_TDP = "tdpId";
    @ViewInject(R.id.include)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.et_plan)
    EditText et_plan;
    @ViewInject(R.id.tv_limit)
    TextView tv_limit;
    @ViewInject(R.id.tv_confirm_plan)
    TextView tv_confirm_plan;
    //行程id
    private int tdiId = 1;
    //方案id
    private int tdpId = 1;

    /**
     * Captured when the instance is created and sent unchanged with every edit.
     */
    private int userId = UserInfoUtil.getUserId();


    public static void start(Context context, int tdiId, int tdpId) {
        Intent intent = new Intent(context, ModifyTravelActivity.class);
        intent.putExtra(TRAVEL_TDI, tdiId);
        intent.putExtra(TRAVEL_TDP, tdpId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        // Missing extras give 0, replacing the field defaults of 1.
        tdiId = getIntent().getIntExtra(TRAVEL_TDI, 0);
        tdpId = getIntent().getIntExtra(TRAVEL_TDP, 0);
        tv_title.setText("行程详情");
        addListenEditInput();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    private boolean isOverMaxTextLimit = false;

    public void addListenEditInput() {

        et_plan.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence being edited so afterTextChanged can measure its length
                // against the limit.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The trimmed text drives the button and the counter, so text made only of
                // whitespace leaves the button gray and unclickable and counts as 0; "  ab " shows
                // 2/300.
                String edString = s.toString().trim();

                Log.i(TAG, "afterTextChanged: " + isOverMaxTextLimit);
                if (edString.length() > 0) {
                    // From Android M the two-argument getDrawable is called with a null theme, and
                    // the one-argument form below that; both branches load the same drawable.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        tv_confirm_plan.setBackground(context.getResources().getDrawable(R.drawable.round_border_shape_org_bg, null));
                    } else {
                        tv_confirm_plan.setBackground(context.getResources().getDrawable(R.drawable.round_border_shape_org_bg));
                    }
                    tv_confirm_plan.setClickable(true);
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        tv_confirm_plan.setBackground(context.getResources().getDrawable(R.drawable.round_border_shape_gray_background4, null));
                    } else {
                        tv_confirm_plan.setBackground(context.getResources().getDrawable(R.drawable.round_border_shape_gray_background4));
                    }
                    tv_confirm_plan.setClickable(false);
                }

                // Cursor positions are read after the change, so the cut below is placed relative
                // to where typing ended.
                selectionStart = et_plan.getSelectionStart();
                selectionEnd = et_plan.getSelectionEnd();

                //限制最多输入300字
                if (temp.length() > 300) {
                    // Worked cut: at 310 characters with the cursor at 120, over is 10, characters
                    // 110 to 120 are removed and the cursor lands at 110. With the cursor at 4,
                    // which is below over, characters 300 to 310 go from the end and the cursor
                    // moves to 300.
                    ToastUtils.showToastMsg("最多可输入300字!");
                    // The excess is cut just before the cursor, or from the end when the cursor
                    // stands before it.
                    int over = temp.length() - 300;
                    int deleteStart = selectionStart >= over ? selectionStart - over : 300;
                    s.delete(deleteStart, deleteStart + over);
                    int tempSelection = deleteStart;
                    // Setting the text fires this watcher again, and that nested pass updates the
                    // counter once the length is within the limit.
                    et_plan.setText(s);
                    et_plan.setSelection(tempSelection);

                } else {
                    tv_limit.setText(edString.length() + "/300");
                }
            }

        });
    }

    /**
     * Back closes the screen; confirm checks the text and submits the edit.
     */
    @RxViewAnnotation(value = {R.id.iv_back, R.id.tv_confirm_plan})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm_plan:

                // Only fully empty text is rejected here; the graying of the button comes from the
                // watcher's trimmed check.
                if (TextUtils.isEmpty(et_plan.getText().toString())) {
                    ToastUtils.showToastMsg("请填写具体旅行需求");
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + userId);
                map.put("tdi_id", "" + tdiId);
                map.put("tdp_id", "" + tdpId);
                map.put("update_content", et_plan.getText().toString());

                // On a non-null response a success toast shows and the screen closes; a failure
                // shows the exception message and keeps the typed text.
                ScenicRequest.editPlanContent(context, map, new RequestObserver<TravelPlanBean>(context, true) {
                    @Override
                    public void onSuccess(TravelPlanBean travelPlanBean) {
                        if (travelPlanBean != null) {
                            ToastUtils.showToastMsg("修改成功!");
                            finish();

                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String msg) {
                        ToastUtils.showToastMsg(e.getMessage());
                    }
                });

                break;

        }


    }
}
