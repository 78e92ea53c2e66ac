/*
 * Shows one user's profile screen. At launch it reads the user id and a share URL from the
 * launching intent, wires a collapsing, zoomable header and a two-tab pager, and then fetches the
 * profile to fill the header, counters and follow button. A numeric follow state sets the follow
 * button's text, selection and icon. That state comes from the profile load and from the follow
 * toggle response, and the toggle response is also posted on EventBus. Pull-to-refresh posts an
 * update event for the visible tab and reloads the profile. When the viewed id equals the
 * logged-in id, the screen switches to own-profile behaviour.
 */
package es.dorlavex.activity.mine.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import es.dorlavex.R;
import es.dorlavex.activity.message.ChatActivity;
import es.dorlavex.activity.mine.GetLikeActivity;
import es.dorlavex.activity.mine.MyCollectActivity;
import es.dorlavex.activity.mine.MyFansAndFocusActivity;
import es.dorlavex.adapter.mine.ShowcaseTabAdapter;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.user.PersonInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.MainFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.CustomCoordinatorLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人作品界面
 */
@ContentView(R.layout.activity_showcase)
public class PersonalShowcaseActivity extends BaseActivity {
    /**
     * Intent extra keys written by start and read back in init; KEY_SHAREID carries the share URL,
     * not an id.
     */
    private static final String KEY_USERID = "userId";
    private static final String KEY_SHAREID = "shareId";


    @ViewInject(R.id.mine_iv_avatar)
    ImageView ivMineBg;

    @ViewInject(R.id.user_photo)
    ImageView ivUserPhoto;
    @ViewInject(R.id.user_level_icon)
    ImageView ivUserLevel;
    @ViewInject(R.id.user_name)
    TextView tvUserName;
    @ViewInject(R.id.tv_user_desc)
    TextView tvUserDesc;
    @ViewInject(R.id.tv_follow_num)
    TextView tvFollowNum;
    @ViewInject(R.id.tv_fans_num)
    TextView tvFansNum;
    @ViewInject(R.id.tv_like_num)
    TextView tvLikeNum;
    @ViewInject(R.id.tv_collect_num)
    TextView tvCollectNum;
    @ViewInject(R.id.user_level)
    TextView tvUserLevel;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_focus_btn)
    TextView tvFocusBtn;
    @ViewInject(R.id.tv_send_msg)
    TextView tvSendMsg;

    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;
    @ViewInject(R.id.vp_collect)
    ViewPager2 vpCollect;
    @ViewInject(R.id.cl_layout)
    CustomCoordinatorLayout clLayout;
    @ViewInject(R.id.ll_layout)
    LinearLayout llLayout;
    @ViewInject(R.id.al_showcase)
    AppBarLayout alShowcase;
    @ViewInject(R.id.btn_wish)
    Button btnWish;

    /**
     * Id of the profile being viewed, 0 when the extra is absent; comparing it with
     * UserInfoUtil.getUserId() decides own-profile behaviour throughout.
     */
    private int userId;
    private ShowcaseTabAdapter showcaseTabAdapter;
    /**
     * Stays null until the first successful profile load, so the likes dialog, avatar preview and
     * chat actions do nothing if tapped before then.
     */
    private PersonInfoBean personInfoBean;
    private String shareUrl;
    /**
     * Starts empty so the collection and fans/following screens receive "" rather than null if
     * opened before the profile loads.
     */
    private String userName = "";


    /**
     * @param userId   要查看的个人信息id
     */
    public static void start(Activity activity, int userId, String shareUrl) {
        // Both extras must match the keys init reads; a null shareUrl is stored as is and handed
        // on to the tab adapter.
        Intent intent = new Intent(activity, PersonalShowcaseActivity.class);
        intent.putExtra(KEY_USERID, userId);
        intent.putExtra(KEY_SHAREID, shareUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        // Falls back to 0 when the caller did not go through start.
        userId = getIntent().getIntExtra(KEY_USERID, 0);
        shareUrl = getIntent().getStringExtra(KEY_SHAREID);


        // Registers the content views and the background image with the custom coordinator layout
        // before any data arrives, so its move and zoom handling is ready for the first scroll.
        clLayout.setmMoveView(llLayout, vpCollect);
        clLayout.setmZoomView(ivMineBg);
        showcaseTabAdapter = new ShowcaseTabAdapter(this, userId, shareUrl);
        vpCollect.setAdapter(showcaseTabAdapter);
        // The mediator builds one tab per adapter page and keeps tab selection and pager position
        // in sync; attach() must run after setAdapter. Only positions 0 and 1 get labels, so any
        // extra page would show an empty tab.
        new TabLayoutMediator(tabLayout, vpCollect, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                switch (position) {
                    case 0:
                        tab.setText("作品");
                        break;
                    case 1:
                        tab.setText("动态");
                        break;
                }
            }
        }).attach();
        // The first argument is the viewer's own id and the second is the profile to show; the
        // same pair is reused on refresh.
        getMyInfo(UserInfoUtil.getUserId(), userId);
        initListener();
    }

    /**
     * 获取个人信息
     */
    private void getMyInfo(int userID, int user_id) {
        MineRequest.getMyInfo(this, userID, user_id, new RequestObserver<PersonInfoBean>(this) {
            @Override
            public void onSuccess(PersonInfoBean bean) {
                // A null body is ignored, leaving whatever the header already shows.
                if (bean != null) {
                    ImageUtils.displayCircleImage(ivUserPhoto, bean.getUserPhoto(), R.mipmap.ic_header_defult);
                    ImageUtils.displayImageDetail(ivMineBg, bean.getBackgroundUrl());
                    ImageUtils.displayImageDetail(ivUserLevel, bean.getCertifLevel(), R.mipmap.ic_msg_authentication);
                    tvUserName.setText(bean.getUserName());
                    tvUserDesc.setText(bean.getSignature());
                    // Appending "" turns the filtered count into a String for setText, whatever
                    // type numberFilter returns.
                    tvFollowNum.setText(Utils.numberFilter(bean.getFriends()) + "");
                    tvFansNum.setText(Utils.numberFilter(bean.getFans()) + "");
                    tvLikeNum.setText(Utils.numberFilter(bean.getLikes()) + "");
                    tvCollectNum.setText(Utils.numberFilter(bean.getFavorites()) + "");
                    tvUserLevel.setText(bean.getCertifTitle());
                    // Kept for later launches of the collection and fans/following screens.
                    userName = bean.getUserName();
                    tvTitle.setText(bean.getUserName());

                    personInfoBean = bean;

                    // 0 1 2 3 分别为 关注 已关注 互关 回关.
                    if (user_id == UserInfoUtil.getUserId()) {
                        btnWish.setVisibility(View.GONE);
                        tvFocusBtn.setText("心愿清单");
                        tvFocusBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mine_wish, 0, 0, 0);
                        tvSendMsg.setVisibility(View.INVISIBLE);
                    } else {
                        // Follow states outside 0–3 leave the button exactly as it was.
                        if (bean.getFollow_state() == 1) {
                            tvFocusBtn.setText("已关注");
                            tvFocusBtn.setSelected(true);
                            tvFocusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        } else if (bean.getFollow_state() == 3) {
                            tvFocusBtn.setText("回关");
                            tvFocusBtn.setSelected(false);
                            tvFocusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        } else if (bean.getFollow_state() == 0) {
                            tvFocusBtn.setText("关注");
                            tvFocusBtn.setSelected(false);
                            tvFocusBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mine_publish, 0, 0, 0);

                        } else if (bean.getFollow_state() == 2) {
                            tvFocusBtn.setText("互相关注");
                            tvFocusBtn.setSelected(true);
                            tvFocusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                // Any load failure closes the screen. Because refresh calls the same method, a
                // failed pull-to-refresh also finishes the activity.
                Log.e("sss", "getMyInfo:" + errorMsg);
                ToastUtils.showToastMsg("暂无信息");
                finish();
            }
        });
    }

    /**
     * 关注
     */
    private void PostFollowState() {
        // Request body: the logged-in user follows (or unfollows) the viewed user; the server
        // decides the resulting state.
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", UserInfoUtil.getUserId());
        map.put("follow_user_id", userId);
        UserRequest.postFollowState(this, map, new RequestObserver<UserFollowStateBean>(this) {
            @Override
            public void onSuccess(UserFollowStateBean bean) {
                if (bean != null) {
                    // Response state maps as 1 followed, 0 not followed, 2 mutual and anything
                    // else follow-back. Only state 2 also sets the text colour to white.
                    if (bean.getState() == 1) {
                        ToastUtils.showToastMsg("关注成功");
                        tvFocusBtn.setText("已关注");
                        tvFocusBtn.setSelected(true);
                        tvFocusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (bean.getState() == 0) {
                        tvFocusBtn.setText("关注");
                        tvFocusBtn.setSelected(false);
                        tvFocusBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mine_publish, 0, 0, 0);
                    } else if (bean.getState() == 2) {
                        tvFocusBtn.setText("互相关注");
                        tvFocusBtn.setSelected(true);
                        tvFocusBtn.setTextColor(context.getResources().getColor(R.color.white));
                        tvFocusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        tvFocusBtn.setText("回关");
                        tvFocusBtn.setSelected(false);
                        tvFocusBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    // The posted string is "follow" plus the state, for example "follow1" after a
                    // successful follow, so subscribers can react to the new relation.
                    EventBus.getDefault().post(new EventMsgBean<>("follow" + bean.getState()));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                Log.e(TAG, "onFailure:" + errorMsg);
            }
        });
    }


    private void initListener() {
        alShowcase.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Collapse fraction = |offset| / total scroll range. For a range of 400, offset -300
            // gives 0.75, so the status bar goes dark and the title is hidden. Offset -360 gives
            // 0.9, so the alpha is 1 - 0.1 × 5 = 0.5; full collapse gives alpha 1. The title
            // therefore fades in over the last fifth of the collapse. A zero range gives NaN,
            // which fails the comparison and takes the else branch.
            float transparent = Math.abs((verticalOffset) * 1f) / appBarLayout.getTotalScrollRange();
            if (transparent > 0.8) {
                StatusBarUtil.setLightMode(this);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setAlpha(1 - (1 - transparent) * 5);
            } else {
                StatusBarUtil.setDarkMode(this);
                tvTitle.setVisibility(View.GONE);
            }
        });
        // Pull-to-refresh reloads only the visible tab: page 0 gets "UpdateVideos" and any other
        // page gets "UpdateDynamic". The header is then refetched.
        clLayout.onRefreshData = () -> {
            if (vpCollect.getCurrentItem() == 0) {
                EventBus.getDefault().post(new EventMsgBean<>("UpdateVideos"));
            } else {
                EventBus.getDefault().post(new EventMsgBean<>("UpdateDynamic"));
            }
            getMyInfo(UserInfoUtil.getUserId(), userId);
        };
    }

    /**
     * Only the listed view ids are routed here; a new clickable view needs its id added to this
     * list as well as a case below.
     */
    @RxViewAnnotation({R.id.tv_focus_btn, R.id.iv_return, R.id.rv_hz, R.id.rv_collect, R.id.rv_fans_btn, R.id.menu, R.id.rv_focus_btn, R.id.user_photo, R.id.tv_send_msg})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.rv_hz:
                // On one's own profile this opens the received-likes screen; on someone else's it
                // shows their like total in a dialog, once loaded.
                if (userId == UserInfoUtil.getUserId()) {
                    startActivity(new Intent(this, GetLikeActivity.class));
                } else if (personInfoBean != null) {
                    showConfirmBtnListener(personInfoBean.getUserName(), "共获得" + Utils.numberFilter(personInfoBean.getLikes()) + "个赞", null);
                }
                break;
            case R.id.rv_collect:
                MyCollectActivity.start(this, userId, userName);
                break;
            case R.id.rv_fans_btn:
                // The mode argument 1 opens the fans list, and 0 (below) opens the following list,
                // for the viewed user.
                MyFansAndFocusActivity.start(context,1,userId,userName);
                break;
            case R.id.rv_focus_btn:
                MyFansAndFocusActivity.start(context,0,userId,userName);
                break;
            case R.id.menu:
                MainFragment.openSlideMenu();
                break;
            case R.id.tv_focus_btn:
                if (UserInfoUtil.getUserId() == userId) {

                } else {
                    // Only another user's profile sends the follow toggle; the button text is
                    // updated from the server's reply, not optimistically.
                    PostFollowState();
                }
                break;
            case R.id.user_photo:
                if (personInfoBean != null) {
                    ActivityCollectorUtil.showImgVideoDialog(context, personInfoBean.getUserPhoto());
                }
                break;
            case R.id.tv_send_msg:
                // Chat opens only for another user after the profile has loaded, passing the whole
                // profile bean as the "chat_user" extra.
                if (userId == UserInfoUtil.getUserId()) {
                    ToastUtils.showToastMsg("发布..");
                } else {
                    if (personInfoBean != null) {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("chat_user", personInfoBean);
                        startActivity(intent);
                    }
                }
                break;

        }
    }

}
