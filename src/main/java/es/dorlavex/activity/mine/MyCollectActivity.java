/*
 * Shows a user's collected items as two tabs over a ViewPager2, with a title that depends on whose
 * collection it is. Callers open the screen through one of the start helpers. These put the user
 * id, and optionally a name, into the Intent under the same keys that init later reads back.
 * xUtils injects the views from the annotated layout. init then builds a CollectTabAdapter for
 * that user id and links it to the tabs, and the back icon closes the screen.
 */
package es.dorlavex.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.CollectTabAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mycollect)
public class MyCollectActivity extends BaseActivity {
    @ViewInject(R.id.include5)
    private LinearLayout include5;
    @ViewInject(R.id.tl_collect)
    TabLayout tlCollect;
    @ViewInject(R.id.vp_collect)
    private ViewPager2 vpCollect;
    private CollectTabAdapter vpAdapter;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    private static final String KEY_USERID="userId";
    private static final String KEY_USERNAME="userName";
    /**
     * Starts as an empty string, so the title has a non-null name when the caller used the start
     * overload without a name.
     */
    private String userName="";
    private int userId;

    public static void start(Activity activity, int userId) {
        Intent intent = new Intent(activity, MyCollectActivity.class);
        intent.putExtra(KEY_USERID, userId);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, int userId, String userName) {
        Intent intent = new Intent(activity, MyCollectActivity.class);
        intent.putExtra(KEY_USERID, userId);
        intent.putExtra(KEY_USERNAME, userName);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        // Defaults to 0 when the extra is absent, and that 0 is then compared with the signed-in
        // user's id.
        userId=getIntent().getIntExtra(KEY_USERID,0);
        if (getIntent().getStringExtra(KEY_USERNAME)!=null){
            userName=getIntent().getStringExtra(KEY_USERNAME);
        }
        // The own-collection title is shown only when the id equals UserInfoUtil.getUserId().
        // Otherwise the shortened name is placed before the suffix. For example, opening id 5 with
        // the one-argument start while signed in as 7 builds the title from the empty name.
        tvTitle.setText(userId==UserInfoUtil.getUserId() ? "我的收藏" : Utils.subName(userName)+"的收藏");
        StatusBarUtil.setPaddingSmart(context, include5);
        //设置Tab与VP联动
        vpAdapter=new CollectTabAdapter(this,userId);
        vpCollect.setAdapter(vpAdapter);
        // Labels only positions 0 and 1, so any further page the adapter supplied would get a tab
        // with no text.
        new TabLayoutMediator(tlCollect, vpCollect, (tab, position) -> {
            switch (position){
                case 0:tab.setText("景点");
                    break;
                case 1:tab.setText("攻略");
                    break;
            }
        }).attach();
    }
    @Event({R.id.iv_back})
    private void onClick(View view) {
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
