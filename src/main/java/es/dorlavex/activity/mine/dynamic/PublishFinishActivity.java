/*
 * Confirmation screen shown after a post is published. Leaving it by the back button or the finish
 * button broadcasts FinishPublish, then closes the screen.
 */
package es.dorlavex.activity.mine.dynamic;

import android.view.View;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.mine.ShareMsgBean;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 动态发布成功
 */
@ContentView(R.layout.activity_publish_finish)
public class PublishFinishActivity extends BaseActivity {
    private ShareMsgBean.ListBean shareBean;

    @Override
    protected void init() {
    }

    /**
     * FinishPublish is posted as a non-sticky event, unlike UpdatePublish, so only subscribers
     * registered at that moment receive it.
     */
    @Event({R.id.iv_back, R.id.tv_finish})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_finish:
                EventBus.getDefault().post(new EventMsgBean<>("FinishPublish"));
                finish();
                break;
        }
    }
}
