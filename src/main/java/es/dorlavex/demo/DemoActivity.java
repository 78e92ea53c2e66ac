/*
 * Demo screen on BaseActivity. Two buttons each send a request through BaseRequest with a fixed
 * parameter map and an anonymous RequestObserver. On success the observer writes the result to the
 * text view, and on failure it logs it; the single-object request also shows the error text.
 * xUtils annotations bind the views and click handlers.
 */
package es.dorlavex.demo;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.base.BaseRequest;
import es.dorlavex.bean.DemoBean;
import es.dorlavex.bean.DemoBean2;
import es.dorlavex.core.RequestObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_demo)
public class DemoActivity extends BaseActivity {

    private String TAG = DemoActivity.class.getSimpleName();
    @ViewInject(R.id.tv_activity_content)
    private TextView tv_activity_content;

    /**
     * The field shares its name with the RequestObserver type. getDataList stores its newest
     * observer here, replacing the earlier one on every click.
     */
    private RequestObserver<List<DemoBean>> RequestObserver;

    @Override
    protected void init() {

    }

    public void getDataList() {
        Map<String, Integer> map = new HashMap<>();
        map.put("ad_type", 1);
        map.put("limit", 2);
        map.put("user_id", 1);

        // The one-argument RequestObserver constructor shows no dialog, so nothing on screen
        // indicates that the request is running.
        BaseRequest.getDemoList(this, map, RequestObserver = new RequestObserver<List<DemoBean>>(this) {
            @Override
            public void onSuccess(List<DemoBean> beanList) {

                // The loop reads beanList directly, so it relies on the response yielding a
                // non-null list.
                for (DemoBean bean : beanList) {
                    Log.i(TAG, "onSuccess: " + bean.toString());
                }
                tv_activity_content.setText(beanList.toString());
            }

            @Override
            public void onFailure(Throwable t, String errMsg) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    public void getData() {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", 1);

        BaseRequest.getDemo(this, map, new RequestObserver<DemoBean2>(this) {
            @Override
            public void onSuccess(DemoBean2 bean) {
                Log.i(TAG, "onSuccess: " + bean.toString());
                tv_activity_content.setText(bean.toString());
            }

            @Override
            public void onFailure(Throwable t, String errMsg) {
                // Unlike the list request, this failure is also shown on screen; errMsg is the
                // message that RequestObserver.onError chose.
                Log.e(TAG, "onFailure: " + t.getMessage());
                tv_activity_content.setText(errMsg);
            }
        });
    }

    @Event(value = R.id.btn_1)
    private void clickBtn1(View view) {
      getDataList();
    }

    @Event(value = R.id.btn_2)
    private void clickBtn2(View view) {
        getData();
    }
}
