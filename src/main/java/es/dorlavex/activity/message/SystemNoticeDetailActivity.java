/*
 * Shows one system notice passed in the intent extra "data", filling the title, content and
 * creation time. The back button closes the screen.
 */
package es.dorlavex.activity.message;

import android.view.View;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.message.SystemNoticeBean;
import es.dorlavex.utils.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 系统通知详情
 */
@ContentView(R.layout.activity_system_notice_detail)
public class SystemNoticeDetailActivity extends BaseActivity{

    private String TAG = "SystemNoticeDetailActivity";

    @ViewInject(R.id.tv_title)
    TextView tvTitlle;
    @ViewInject(R.id.tv_date)
    TextView tvDate;
    @ViewInject(R.id.tv_content)
    TextView tvContent;

    private SystemNoticeBean data;

    @Override
    protected void init() {
        // Without the extra the value is null and the three views keep their layout text; an extra
        // of another type would fail this cast.
        data = (SystemNoticeBean) getIntent().getSerializableExtra("data");
        if (data!=null){
            tvTitlle.setText(data.getTitle());
            tvContent.setText(data.getContent());
            tvDate.setText(data.getCreateT());
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Event(value = {R.id.iv_back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

}
