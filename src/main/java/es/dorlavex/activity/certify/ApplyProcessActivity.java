/*
 * Loads the certification steps for the role id passed as "typeId" and lists them vertically. init
 * attaches an empty adapter first and then requests the schedule with the role type and the
 * current user id. On success the returned flows replace the adapter's list. On failure the error
 * message is shown in a confirm dialog.
 */
package es.dorlavex.activity.certify;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.certify.ApplyProcessAdapter;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.AuthScheduleBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 申请进度：按角色(extra "typeId")显示认证流程各步骤
 */
@ContentView(R.layout.activity_apply_process)
public class ApplyProcessActivity extends BaseActivity {
    @ViewInject(R.id.rv_process)
    RecyclerView rvProcess;

    private ApplyProcessAdapter adapter;

    @Override
    protected void init() {
        adapter = new ApplyProcessAdapter(context, new ArrayList<>());
        rvProcess.setLayoutManager(new LinearLayoutManager(context));
        rvProcess.setAdapter(adapter);
        // A missing "typeId" defaults to 0, which is then sent as type "0".
        getAuthSchedule(getIntent().getIntExtra("typeId", 0));
    }

    private void getAuthSchedule(int typeId) {
        Map<String, String> params = new HashMap<>();
        // The params map holds strings, so each int is concatenated with "". For example, typeId 2
        // becomes "2".
        params.put("type", typeId + "");
        params.put("user_id", UserInfoUtil.getUserId() + "");
        CertifyRequest.getAuthSchedule(context, params, new RequestObserver<AuthScheduleBean>(context) {
            @Override
            public void onSuccess(AuthScheduleBean authScheduleBean) {
                // A null bean or null flows leaves the list as it was, and no message is shown.
                if (authScheduleBean != null && authScheduleBean.getFlows() != null) {
                    adapter.setList(authScheduleBean.getFlows());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                showConfirm(errorMsg);
            }
        });
    }

    @Event(R.id.tv_back)
    private void onBack(View view) {
        finish();
    }
}
