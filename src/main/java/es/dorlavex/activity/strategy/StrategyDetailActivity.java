/*
 * Shows one strategy. A StrategyDetailFragment fills the body, while this activity owns the header
 * (author, follow label) and the bottom bar (comment, like and favorite counts). The header and
 * counts arrive as a JSON string through getStrategyUserInfo, which also sets strategyUserId for
 * the follow request. updateStrategyDetailBaseInfoNum and EventBus comment-count events can
 * overwrite the counts later. Like and favorite taps toggle the button first, then post to the
 * server, and on success move the shown count by one in the toggled direction. A successful like
 * also forwards the new count through the listener given to setOnAndroidToJsMethodListener, so
 * that listener has to be set before then.
 */
package es.dorlavex.activity.strategy;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.like.LikeButton;

import es.dorlavex.R;
import es.dorlavex.api.request.StrategyRequest;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.CommentListBean;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.CommentBottomFragment;
import es.dorlavex.fragment.bottomsheet.StrategyBottomShareFragment;
import es.dorlavex.fragment.strategy.StrategyDetailFragment;
import es.dorlavex.impl.OnAndroidToJsMethodListener;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.common.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_strategy_detail)
public class StrategyDetailActivity extends BaseActivity {
    @ViewInject(R.id.iv_userhead)
    ImageView ivUserHead;
    @ViewInject(R.id.tv_user_name)
    TextView tvUserName;
    @ViewInject(R.id.iv_auth_icon)
    ImageView ivAuthIcon;
    @ViewInject(R.id.tv_auth_level)
    TextView tvAuthLevel;
    @ViewInject(R.id.tv_focus)
    TextView tvFocus;
    @ViewInject(R.id.tv_comment_num)
    TextView tvCommentNum;
    @ViewInject(R.id.tv_like_num)
    TextView tvLikeNum;
    @ViewInject(R.id.tv_collect_num)
    TextView tvCollectNum;
    @ViewInject(R.id.likeBtn)
    LikeButton likeButton;
    @ViewInject(R.id.collectBtn)
    LikeButton collectButton;
    @ViewInject(R.id.iv_comment)
    ImageView ivComment;
    @ViewInject(R.id.ll_comment)
    LinearLayout llComment;
    private String TAG = "StrategyDetailActivity";
    /**
     * Replaced in init by the "strategyId" intent extra, then sent as strategy_id by every request
     * here and appended to the share link.
     */
    public String strategyId = "";

    /**
     * Stays 0 until getStrategyUserInfo parses "user_id", so a follow tap before then sends
     * follow_user_id 0.
     */
    private int strategyUserId = 0;    //攻略作者id
    /**
     * Read once in init and stays 0 when UserInfoUtil returns no user; sent as user_id by every
     * request here.
     */
    private int userId = 0; //登录的用户id

    private String commentNumber = "";
    private String likeNumber = "";
    private String collectNumber = "";
    private String isLike = "0";
    private String isCollect = "0";

    /**
     * Called only from postStrategyLike's success callback, with the new like count, the current
     * user's photo and "true" or "false".
     */
    private OnAndroidToJsMethodListener onAndroidToJsMethodListener;

    @Override
    protected void init() {
        StatusBarUtil.darkMode(this);
        if(UserInfoUtil.getUserInfo()!=null){
            userId=UserInfoUtil.getUserInfo().getUserId();
        }
        //注册订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        strategyId = getIntent().getStringExtra("strategyId");

        // Added only when fl_container is empty, so a restored fragment is not stacked again.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_container,new StrategyDetailFragment(strategyId))
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered in onStop and registered again in onStart, so comment-count events are
        // received again after the activity comes back from the background.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @RxViewAnnotation({R.id.iv_close})
    private void onClick(View view) {
        finish();
    }

    @RxViewAnnotation(R.id.iv_more_strategy)
    private void onMore(View view) {
        // For strategyId "42" the link is MyApp.webUrl followed by
        // "/strategy_details/strategy_details?strategyId=42".
        StrategyBottomShareFragment shareFragment = new StrategyBottomShareFragment(MyApp.webUrl+"/strategy_details/strategy_details?strategyId="+strategyId);
        shareFragment.show(getSupportFragmentManager(), "strategyBottomShare");
    }

    @RxViewAnnotation({R.id.ll_comment, R.id.iv_comment})
    private void onComment(View view) {
        // 10012: comment type for strategies
        new CommentBottomFragment(this, 10012, strategyId)
                .show(getSupportFragmentManager(), "comment_dialog");
    }

    @RxViewAnnotation(R.id.tv_focus)
    private void onFocus(View view) {
        onFocusUserListener();
    }

    @RxViewAnnotation(R.id.likeBtn)
    private void onLike(View view) {
        LikeButton likeButton=(LikeButton)view;
        // The button is toggled before the request is sent, because postStrategyLike reads
        // isLiked() on success to decide whether to add or subtract one.
        likeButton.onClick(view);
        postStrategyLike();
    }

    @RxViewAnnotation(R.id.collectBtn)
    private void onCollect(View view) {
        LikeButton likeButton=(LikeButton)view;
        // Same order as a like: toggle first, so postStrategyFavorite can read the new state from
        // collectButton.isLiked().
        likeButton.onClick(view);
        postStrategyFavorite();
    }

    /**
     * 关注用户接口
     */
    public void onFocusUserListener() {
        Map<String, Integer> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("follow_user_id", strategyUserId);

        UserRequest.postFollowState(context, param, new RequestObserver<UserFollowStateBean>(context) {
            @Override
            public void onSuccess(UserFollowStateBean userFollowStateBean) {
                // The server answers with the resulting follow state. 1 shows the followed label,
                // 0 restores "+ 关注", and any other state leaves the label unchanged while still
                // counting as success.
                if (userFollowStateBean != null) {
                    if (userFollowStateBean.getState() == 1) {
                        tvFocus.setText("已关注");
                        ToastUtils.showToastMsg("关注成功");
                    } else if (userFollowStateBean.getState() == 0) {
                        tvFocus.setText("+ 关注");
                        ToastUtils.showToastMsg("取消关注");
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.e(TAG, "onFailure:" + errorMsg);
                ToastUtils.showToastMsg(errorMsg);
            }
        });
    }
    public void postStrategyLike(){
        Map params = new HashMap<String, String>();
        params.put("user_id", ""+userId);
        params.put("strategy_id", "" + strategyId);
        StrategyRequest.postStrategyLike(context, params, new RequestObserver<Map<String, Integer>>(context) {
            @Override
            public void onSuccess(Map<String, Integer> map) {
                // The shown text is parsed back into the base count, so it has to hold a plain
                // integer. For example, "12" with the button now liked becomes "13", and the page
                // receives "13" and "true". On failure the error is only logged.
                int likeNum = Integer.parseInt(tvLikeNum.getText().toString());
                if(likeButton.isLiked()){
                    tvLikeNum.setText("" + (likeNum +1));
                    onAndroidToJsMethodListener.changeWebStrategyDetailLikeInfo("" +(likeNum+1),UserInfoUtil.getUserInfo().getUserPhoto(),"true");
                }else{
                    tvLikeNum.setText("" + (likeNum -1));
                    onAndroidToJsMethodListener.changeWebStrategyDetailLikeInfo("" +(likeNum-1),UserInfoUtil.getUserInfo().getUserPhoto(),"false");
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.e(TAG, "onFailure:" + errorMsg);
            }
        });
    }

    public void postStrategyFavorite(){
        Map params = new HashMap<String, String>();
        params.put("user_id", ""+userId);
        params.put("strategy_id", ""+strategyId);
        StrategyRequest.postStrategyFavorite(context, params, new RequestObserver<Map<String, Integer>>(context) {
            @Override
            public void onSuccess(Map<String, Integer> map) {
                // Works like the like count, for example "5" becomes "4" after un-favoriting, but
                // nothing is forwarded to the page.
                int collectAmount = Integer.parseInt(tvCollectNum.getText().toString());

                if(collectButton.isLiked()){
                    tvCollectNum.setText("" + (collectAmount +1));
                }else{
                    tvCollectNum.setText("" + (collectAmount -1));
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                Log.e(TAG, "onFailure:" + errorMsg);
            }
        });
    }

    private void getStrategyComment() {
        Map<String,String> map=new HashMap<>();
        map.put("user_id",String.valueOf(userId));
        map.put("strategy_id",""+strategyId);
        map.put("page","1");
        map.put("limit","1");
        StrategyRequest.getStrategyComment(context,map, new RequestObserver<CommentListBean>(context,false) {
            @Override
            public void onSuccess(CommentListBean commentListBean) {

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * 更新basic接口信息
     * @param like
     * @param collect
     * @param commentNum
     */
    public void updateStrategyDetailBaseInfoNum(String like,String collect,String commentNum) {
        // The strings are shown exactly as given, with no number formatting, and replace whatever
        // getStrategyUserInfo or earlier events set.
        tvCommentNum.setText(commentNum);
        tvLikeNum.setText(like);
        tvCollectNum.setText(collect);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsgBean msgBean) {
        if (msgBean != null) {
            if (msgBean.getEventMsg().startsWith("StrategyCommentNum")) {
                // "StrategyCommentNum" is 18 characters, so substring(18) is the count.
                // "StrategyCommentNum25" yields 25, which is passed through Utils.numberFilter. A
                // message that is only the prefix is ignored.
                if(msgBean.getEventMsg().length()>18) {
                    tvCommentNum.setText("" + Utils.numberFilter(Integer.valueOf(msgBean.getEventMsg().substring(18))));
                }
            }
        }
    }

    public void setOnAndroidToJsMethodListener(OnAndroidToJsMethodListener onAndroidToJsMethodListener){
        this.onAndroidToJsMethodListener=onAndroidToJsMethodListener;
    }

    /**
     * 异步获取攻略详情basic接口信息
     * @param userInfo
     */
    public void getStrategyUserInfo(String userInfo){
        // A blank or whitespace-only string returns early and leaves the header and counts as they
        // are.
        if(userInfo.trim().isEmpty()){
            return;
        }
        Log.i(TAG, "getStrategyUserInfo: "+userInfo);
        // Lambdas can only capture effectively final locals, so a one-element array carries the
        // parsed object from the io-thread parse to the main-thread view update.
        JSONObject[] strategyUserInfo = new JSONObject[1];
        // This catch only covers building the chain. A JSON error inside subscribe() or doOnNext
        // goes to the onError handler passed to subscribe, which logs it.
        try {
            // The JSON is parsed on the io scheduler, and views are touched only after observeOn
            // switches to the main thread.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    strategyUserInfo[0] =new JSONObject(userInfo.toString());
                    emitter.onNext(strategyUserInfo[0]);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(response -> {
                        if(strategyUserInfo[0].getString("state").equals("1")){
                            tvFocus.setText("已关注");
                        }else{
                            tvFocus.setText("+ 关注");
                        }

                        tvUserName.setText(strategyUserInfo[0].getString("user_name").toString());
                        String strategyUserLevel=strategyUserInfo[0].getString("certif_title");
                        // A blank certification title falls back to the default user label.
                        if(strategyUserLevel.trim().isEmpty()){
                            strategyUserLevel="普通用户";
                        }
                        tvAuthLevel.setText(strategyUserLevel);
                        // Saved for onFocusUserListener, which sends it as follow_user_id.
                        strategyUserId=Integer.parseInt(strategyUserInfo[0].getString("user_id")) ;
                        x.image().bind(ivUserHead, strategyUserInfo[0].getString("user_photo"), AppUtils.optionsCircle);
                        x.image().bind(ivAuthIcon, strategyUserInfo[0].getString("certif_level"), AppUtils.optionsDefaultLoading);

                        tvCommentNum.setText(strategyUserInfo[0].getString("comment_amount"));
                        tvLikeNum.setText(strategyUserInfo[0].getString("like_amount"));
                        tvCollectNum.setText(strategyUserInfo[0].getString("favorite_amout"));
                        // Only a "1" sets the button to liked. Any other value leaves the button
                        // in its current state.
                        if(strategyUserInfo[0].getString("is_like").equals("1")){
                            likeButton.setLiked(true);
                        }
                        if(strategyUserInfo[0].getString("is_favorite").equals("1")){
                            collectButton.setLiked(true);
                        }
                    }).subscribe(response -> { }, throwable -> Log.e(TAG, "getStrategyUserInfo: " + throwable.getMessage()));
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "getStrategyUserInfo: "+e.getMessage() );
        }
    }
}
