/*
 * Shows the wallet screen. init sets its title and passes the header layout to
 * StatusBarUtil.setPaddingSmart, the back icon finishes the screen, and setStatusBar adds light
 * mode after the base styling.
 */
package es.dorlavex.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.utils.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mywallet)
public class MyWalletActivity extends BaseActivity{
    @ViewInject(R.id.include)
    LinearLayout include4;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void init() {
        tvTitle.setText("我的钱包");
        StatusBarUtil.setPaddingSmart(context,include4);

    }
    @Event({R.id.iv_back})
    private void onClick(View view){
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }
}
