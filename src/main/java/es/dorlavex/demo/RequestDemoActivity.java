/*
 * Demo screen on BaseActivity that sends its requests through DemoRequest. One button fetches a
 * DemoBean list and the other a single DemoBean2, and both results appear in the tv_retrofit text
 * view. Each request's observer is kept in its own field and replaced on every click.
 */
package es.dorlavex.demo;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.api.request.DemoRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.DemoBean;
import es.dorlavex.bean.DemoBean2;
import es.dorlavex.core.RequestObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_request_demo)
public class RequestDemoActivity extends BaseActivity {

    private String TAG = RequestDemoActivity.class.getSimpleName();
    @ViewInject(R.id.tv_retrofit)
    private TextView tv_retrofit;

    /**
     * Holds the newest list observer from getDataList, so the running call can still be reached,
     * for example through cancleRequest.
     */
    private RequestObserver<List<DemoBean>> RequestObserver;
    private RequestObserver<DemoBean2> RequestObserver2;

    @Override
    protected void init() {

    }

    public void getDataList() {
        Map<String, Integer> map = new HashMap<>();
        map.put("ad_type", 1);
        map.put("limit", 2);
        map.put("user_id", 1);


        // The assignment inside the argument stores the observer in the field before getDemoList
        // receives it.
        DemoRequest.getDemoList(this, map, RequestObserver = new RequestObserver<List<DemoBean>>(this) {
            @Override
            public void onSuccess(List<DemoBean> beanList) {

                for (DemoBean bean : beanList) {
                    Log.i(TAG, "onSuccess: " + bean.toString());
                }
                // The whole list's toString replaces the text, so only the latest response is
                // visible.
                tv_retrofit.setText(beanList.toString());
            }

            @Override
            public void onFailure(Throwable t, String errMsg) {
                // Failure is only logged, and the text view keeps its earlier content.
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    public void getData() {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", 1);

        DemoRequest.getDemo(this, map, RequestObserver2 = new RequestObserver<DemoBean2>(this) {
            @Override
            public void onSuccess(DemoBean2 bean) {
                Log.i(TAG, "onSuccess: " + bean.toString());
                tv_retrofit.setText(bean.toString());
            }

            @Override
            public void onFailure(Throwable t, String errMsg) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                // errMsg is the text RequestObserver.onError chose, such as the network message
                // when the device is offline.
                tv_retrofit.setText(errMsg);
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
