/*
 * Lists businesses recommended after a strategy comment is finished. init reads the shop id and
 * name from the intent, reads the city and scenic ids from shared preferences, sets up the list,
 * and then requests one page of recommendations. Each successful response replaces the list
 * contents in place. The refresh button spins its icon and repeats the same request, and tapping a
 * business opens its shop page and closes this screen.
 */
package es.dorlavex.activity.strategy;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.strategy.ReferrBusinessAdapter;
import es.dorlavex.api.request.BusinessRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.strategy.ReferrBusinessBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.ValueOf;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 攻略评价完成后的推荐界面
 */
@ContentView(R.layout.activity_strategy_comment_finsh)
public class StrategyCommentFinshActivity extends BaseActivity implements ReferrBusinessAdapter.ReferrBusinessAdapterListener {


    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    @ViewInject(R.id.iv_refresh)
    ImageView ivRefresh;
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;

    @ViewInject(R.id.tv_name)
    TextView tvName;


    private ReferrBusinessAdapter referrBusinessAdapter;  //页面列表的Adapter
    /**
     * The adapter holds this same list instance, so results are applied with clear/addAll.
     * Assigning a new list here would leave the adapter showing stale data.
     */
    private List<ReferrBusinessBean.ListBean> listBeanList;


    private String shoperId = "0";
    public String shoperName = "";

    private int userId = 0;

    private int cityId = 0;
    private int scenicId = 0;

    /**
     * page and limit are never changed here, so every request, including a refresh, asks for page
     * 1 with 5 items.
     */
    private int page = 1;  //第几页数据
    private int limit = 5;//页面访问显示个数
    private int total = 0;//总共有多少得文章条数

    private String TAG = "StrategyCommentFinshActivity";

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);

        shoperId = getIntent().getStringExtra("shoperId");
        shoperName = getIntent().getStringExtra("shoperName");

        // parseInt throws NumberFormatException if the stored value is null or not numeric, so a
        // city must already be saved; a city chosen in the strategy page leaves no scenic spot (0).
        cityId = Integer.parseInt(SharedPreferencesUtils.getDataString("sp.selectCity", "cityId"));
        scenicId = ValueOf.toInt(SharedPreferencesUtils.getDataString("sp.selectScenic", "scenicId"));

        tvName.setText(shoperName);
        // userId keeps its default of 0 when the stored id is null, which avoids unboxing a null
        // Integer.
        if (UserInfoUtil.getUserInfo().getUserId() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }

        initRv();
        getReferrBusinessList(); //获取推荐列表
    }

    /**
     * 浅色模式
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();


        StatusBarUtil.setLightMode(this);

    }

    /**
     * 初始化列表显示
     */
    private void initRv() {
        listBeanList = new ArrayList<>();
        referrBusinessAdapter = new ReferrBusinessAdapter(context, R.layout.item_referr_business, this, listBeanList);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(referrBusinessAdapter);
    }


    /**
     * 获取有关的推荐列表
     */
    private void getReferrBusinessList() {
        // Every parameter is an int, for example user_id=0, limit=5, page=1, scenic_id=0 and
        // city_id from preferences for a guest with no scenic spot chosen.
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("limit", limit);
        map.put("page", page);
        map.put("scenic_id", scenicId);
        map.put("city_id", cityId);


        BusinessRequest.getReferrBusiness(context, map, new RequestObserver<ReferrBusinessBean>(context) {
            @Override
            public void onSuccess(ReferrBusinessBean referrBusinessBean) {

                Log.i(TAG, "onSuccess: " + referrBusinessBean);
                // A null response leaves the current list unchanged. A non-null response with a
                // null list would make addAll throw NullPointerException.
                if (referrBusinessBean != null) {

                    listBeanList.clear();
                    listBeanList.addAll(referrBusinessBean.getList());

                    referrBusinessAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // A failed request shows the error message and keeps whatever list was already
                // displayed.
                showConfirm(errorMsg);
            }
        });

    }

    /**
     * adapter 点击数据
     *
     * @param listBean
     */
    @Override
    public void ReferrBusinessAdapterListenerOnClick(ReferrBusinessBean.ListBean listBean) {

        Log.i(TAG, "ReferrBusinessAdapterListenerOnClick: " + listBean.toString());

        //跳转到店铺首页
        ActivityCollectorUtil.toStrategyShoper(context,listBean.getBusiness_id() + "");

        // Finishing after the navigation removes this screen from the back stack, so Back from the
        // shop page does not return here.
        finish();
    }


    /**
     * 刷新
     *
     * @param view
     */
    @RxViewAnnotation({R.id.ll_refresh, R.id.iv_refresh})
    private void onRefresh(View view) {
        // The spin is purely visual and runs for a fixed 1.5 s, whether or not the request has
        // finished.
        showOpenAnimCircle(ivRefresh);
        getReferrBusinessList();

    }

    /**
     * 完成
     *
     * @param view
     */
    @RxViewAnnotation({R.id.tv_done})
    private void onDone(View view) {
        finish();

    }


    //360度旋转动画
    private void showOpenAnimCircle(View v) {
        // Each call creates a new animator starting at 0 degrees, so a repeated tap restarts the
        // spin rather than continuing it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 0f, 360.0f);
        animator.setDuration(1500);
        animator.start();
    }
}
