/*
 * Shows the entry information list for the type id passed in, keeps an agreement checkbox in step
 * with a stored boolean, and shows the saved order city on the join button. init builds the
 * adapter over the shared list before getEntryInfo fills it, so the network callback only has to
 * append and notify. onResume rereads the saved city each time the screen comes back, for example
 * from the city picker. The join click then uses the button label set there to tell whether a city
 * was chosen. Tapping an entry opens a detail screen with its index and every collected URL.
 */
package es.dorlavex.activity.certify;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.certify.EntryInfoAdapter;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.CityListBean;
import es.dorlavex.bean.cerify.ProtocolBean;
import es.dorlavex.core.ApiConfig;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.LocalDataUtils;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_join_us)
public class JoinUsActivity extends BaseActivity implements EntryInfoAdapter.OnEntryInfoAdapterClickListener {


    @ViewInject(R.id.rv_tab)
    private RecyclerView rvTab;
    @ViewInject(R.id.cb_agree_join)
    private CheckBox cbAgreeJoin;
    private EntryInfoAdapter entryInfoAdapter;
    private List<ProtocolBean> list ;
    @ViewInject(R.id.tv_city)
    private TextView tvCity;
    @ViewInject(R.id.toJoin)
    private Button toJoin;
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * Runs in step with list: index i holds the news URL of list item i, because both are filled
     * from the same response in the same callback.
     */
    private ArrayList<String> urlList;
    private int typeId;

    @Override
    protected void init() {
        // A missing extra gives 0, which is then sent as type "0" and passed on to the next
        // screens.
        typeId = getIntent().getIntExtra("TypeId",0);
        urlList = new ArrayList<>();
        list = new ArrayList<>();
        // The adapter must exist before getEntryInfo, because onSuccess calls notifyDataSetChanged
        // on it.
        initRv();
        getEntryInfo();
        initListener();
        StatusBarUtil.setPaddingSmart(this,llTitle);
        StatusBarUtil.setLightMode(context);
    }
    @Override
    protected void onResume() {
        super.onResume();
        initCityInfo();
    }
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }


    private void getEntryInfo() {
        Map<String,String> map = new HashMap<>();
        map.put("type",typeId+"");
        CertifyRequest.getEntryInfo(context, map, new RequestObserver<List<ProtocolBean>>(context) {
            @Override
            public void onSuccess(List<ProtocolBean> s) {
                // A null response leaves both lists unchanged and shows nothing.
                if(s !=null){
                    for (int i=0;i<s.size();i++){
                        urlList.add(s.get(i).getNews_url());
                    }
                    list.addAll(s);
                    entryInfoAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onFailure(Throwable th, String e) {
                showConfirm(e);
            }
        });

    }

    private void initListener() {
        // Restores the agreement state last saved under the same keys that the click handler
        // writes.
        boolean agree =  SharedPreferencesUtils.getBoolean("sp.agreeData", "sp.agreeState");
        cbAgreeJoin.setChecked(agree);
    }


    @Event(value = {R.id.tv_join_us_agree_text,R.id.back,R.id.ll_agree_wrap,R.id.toJoin,R.id.ll_select_city,R.id.cb_agree_join,R.id.checkProcess})
    private void onClick(View view) {
        switch (view.getId()) {
            //同意协议文案
            case R.id.tv_join_us_agree_text:
                ActivityCollectorUtil.toComWeb(context,
                        "加入平台的条件说明和承诺", ApiConfig.GUIDE_JOIN_CONDITIONS);
                break;
            case R.id.cb_agree_join://勾选同意
                SharedPreferencesUtils.putBoolean("sp.agreeData", "sp.agreeState",cbAgreeJoin.isChecked());
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ll_agree_wrap:
                // The wrapper area toggles the box in code and stores the new state, so both tap
                // targets keep the stored value the same.
                cbAgreeJoin.setChecked(!cbAgreeJoin.isChecked());
                SharedPreferencesUtils.putBoolean("sp.agreeData", "sp.agreeState",cbAgreeJoin.isChecked());
                break;
            case R.id.ll_select_city://选择接单城市
                Intent intent = new Intent(context, SelectOrderCityActivity.class);
                startActivity(intent);
                break;
            case R.id.toJoin:
                if(!cbAgreeJoin.isChecked()){
                    ToastUtils.showToastMsg("请先勾选同意加入按钮~~");
                    return;
                }
                // The label holds this default text when initCityInfo found no saved city, so this
                // check acts as the city-chosen test. Below API N the label is never set in code,
                // so there the result depends on the layout's initial text.
                if(toJoin.getText().equals("加入我们")){
                    ToastUtils.showToastMsg("请先选择接单城市~~");
                    return;
                }
                startActivity(new Intent(context, CertifyProcessActivity.class)
                .putExtra("TypeId",typeId));
                // This screen is closed once the process screen is started, so Back from that
                // screen does not return here.
                finish();
                break;
            case R.id.checkProcess:
                Intent intent1 =new Intent(context, ApplyProcessActivity.class);
                intent1.putExtra("typeId",typeId);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void entryInfoAdapterClickListener(ProtocolBean conBean) {
        // indexOf returns the first equal element, or -1 if none matches. Because urlList shares
        // indices with list, the receiver can use problemId to find the URL in urlList.
        int position = list.indexOf(conBean);
        Intent intent = new Intent();
        intent = new Intent(context, ComProblemActivity.class);
        intent.putExtra("problemId",position);
        intent.putExtra("typeId",typeId);
        intent.putExtra("urlList",urlList);
        startActivity(intent);

    }


    public void initCityInfo() {
        // On devices below API N neither label is updated, so the city text and join label stay as
        // the layout set them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CityListBean.CityBean cityBean = LocalDataUtils.getCityBean(
                    LocalDataUtils.getFilesPath(context, "saveCityOrderSelect"),context);
            if(cityBean !=  null){
                tvCity.setText(cityBean.getName());
                toJoin.setText("加入"+cityBean.getName());
            }else {
                tvCity.setText("请选择接单城市");
                toJoin.setText("加入我们");
            }
        }
    }
    private void initRv() {
        entryInfoAdapter = new EntryInfoAdapter(R.layout.item_entry_info, list, this);
        rvTab.setLayoutManager(new LinearLayoutManager(this));
        rvTab.setAdapter(entryInfoAdapter);
    }

}
