/*
 * Lists the roles the user can join, with each role's certification state, in a RecyclerView.
 * onResume builds a fresh list and adapter, and after a 300 ms timer it shows a loading dialog and
 * requests the states for the current user. On success the list goes to the adapter and the dialog
 * closes after another 300 ms. A null list or a failed request shows a message whose button closes
 * the screen.
 */
package es.dorlavex.activity.certify;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.certify.EntryRoleAdapter;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.CerifyStateBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.RxTimerUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.common.ConsumerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 加入我们 Activity
 * */
@ContentView(R.layout.activity_entry_role)
public class EntryRoleActivity extends BaseActivity {

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.rv_join_us)
    private RecyclerView rvJoinUs;

    /**
     * Rebuilt with its list on every resume, so rows from an earlier visit are dropped before the
     * new request fills them.
     */
    private EntryRoleAdapter entryRoleAdapter;
    private List<CerifyStateBean> entryRoleList;
    private String userId = "";
    private ConsumerDialog dialog;

    @Override
    protected void init() {
        tv_title.setText("加入我们");
        StatusBarUtil.setPaddingSmart(this, llTitle);
        userId = String.valueOf(UserInfoUtil.getUserInfo().getUserId());
        StatusBarUtil.setLightMode(context);
        // Built once here and reused by the request that each resume starts.
        dialog = new ConsumerDialog(context, R.layout.layout_loading_gif);
    }

    @Override
    protected void onResume() {
        super.onResume();

        entryRoleList = new ArrayList<>();
        entryRoleAdapter = new EntryRoleAdapter(this, entryRoleList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvJoinUs.setLayoutManager(manager);
        rvJoinUs.setAdapter(entryRoleAdapter);

        // Delays the dialog and the request by 300 ms. The tick value l is not used.
        RxTimerUtil.timer(300, l -> {
            dialog.showDialog();
            getEntryRole();
        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 获取加入我们角色列表
     * */
    private void getEntryRole() {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);

        CertifyRequest.getCertifyState(context, params, new RequestObserver<List<CerifyStateBean>>(context) {

            @Override
            public void onSuccess(List<CerifyStateBean> entryRole) {

                if (entryRole != null) {
                    // The field now refers to the server's list, and setRoleList gives the same
                    // list to the adapter before the redraw.
                    entryRoleList = entryRole;
                    entryRoleAdapter.setRoleList(entryRoleList);
                    entryRoleAdapter.notifyDataSetChanged();
                } else {
                    showConfirmBtnListener("提示", getString(R.string.no_data_tip), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // Also runs in the null branch, so the dialog closes behind the message.
                RxTimerUtil.timer(300, l -> dialog.dismiss());
            }

            @Override
            public void onFailure(Throwable e, String s) {
                // On failure the dialog closes at once, not after a delay, and then the message
                // shows.
                dialog.dismiss();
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
    @Event(R.id.iv_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

}
