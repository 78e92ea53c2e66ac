/*
 * Demo screen wired by xUtils: @ContentView names the layout, and x.view().inject in onCreate
 * applies it and binds the views and click handlers before init fills the list. Tapping the text
 * view opens CameraActivity with a "father" extra, and tapping a row shows a toast with its
 * position. getIndexOtherImagesList posts an empty JSON object to the images endpoint with
 * callbacks that do nothing, and no code here calls it.
 */
package es.dorlavex.demo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dorlavex.R;
import es.dorlavex.activity.CameraActivity;
import es.dorlavex.core.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_demo)
public class BlankActivity extends AppCompatActivity {

    private static final String paramValue = "";
    private Context context;
    private Intent intent;
    private ProgressDialog dialog;
    /**
     * Rows for the list, each a map holding only an "id" key, filled by setLvActivityTestlist.
     */
    private ArrayList<Map<String, Object>> mList = new ArrayList<>();

    @ViewInject(R.id.tv_activity_content)
    TextView tv_activity_content;

    @ViewInject(R.id.lv_activity_testlist)
    ListView lv_activity_testlist;


    //--Created----------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, which is why it comes
        // before inject, the call that applies the @ContentView layout.
        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        // The @ViewInject fields stay null until this call, so init must come after it.
        x.view().inject(this);

        context = this;
        init();
    }

    //--自定义方法----------------------------------------------------------------------------------------------------------------------------------------------------
    private void init() {
        setLvActivityTestlist();
    }

    protected void getIndexOtherImagesList() {
        String url = MyApp.apiUrl + "ImagesInfo/get_index_other_images_list";
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // The body is the literal empty JSON object, so the server receives no parameters.
        String strJson = "{}";
        params.setBodyContent(strJson);
        // The post is asynchronous and its result arrives in this callback, whose four methods are
        // all empty, so the response is dropped.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    //--绑定控件类事件----------------------------------------------------------------------------------------------------------------------------------------------------
    @Event(R.id.tv_activity_content)
    private void contentOnClick(View view) {
        tv_activity_content.setText("tv_activity_content");

        // context is this activity, so the new screen starts in the current task without extra
        // flags.
        intent = new Intent(context, CameraActivity.class);
        intent.putExtra("father", "值");
        context.startActivity(intent);
    }

    @Event(value = R.id.lv_activity_testlist, type = AdapterView.OnItemClickListener.class)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the zero-based row index, 0 to 19 for the list built here.
        Toast.makeText(context, "Click item" + position, Toast.LENGTH_SHORT).show();
    }

    //--其他监听----------------------------------------------------------------------------------------------------------------------------------------------------
    private void setLvActivityTestlist() {
        // Builds 20 rows with ids 0 to 19. mList is not cleared first, so each call adds 20 more
        // rows, and the method is meant to run once from init.
        for (int i = 0; i < 20; i++) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("id", i);
            mList.add(hashMap);
        }
        // The adapter gets the activity context and the row list.
        BlankAdapter arrayAdapter = new BlankAdapter(context, mList);
        lv_activity_testlist.setAdapter(arrayAdapter);
    }
}
