/*
 * Runs the account menu: each row click opens its screen, and the login row either sends a guest
 * to the main screen or confirms and performs logout. Sign-in is checked as
 * UserInfoUtil.getUserId() != 0 on each click, so clicks follow the current state rather than the
 * state when the page was built. After a reply with state 1, logout calls EaseImUtil logout,
 * clears the stored user info, resets the policy flag in preferences, opens LoginActivity and
 * finishes the host activity.
 */
package es.dorlavex.fragment.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.activity.mine.CouponActivity;
import es.dorlavex.activity.mine.MyCollectActivity;
import es.dorlavex.activity.mine.MyTravelActivity;
import es.dorlavex.activity.mine.MyWalletActivity;
import es.dorlavex.activity.mine.ScenicTicketActivity;
import es.dorlavex.activity.mine.TravelOrderActivity;
import es.dorlavex.api.request.UserRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.LogoutResultBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.MainFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.EaseImUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.ValueOf;
import es.dorlavex.webview.GuideWebActivity;
import es.dorlavex.widget.common.PopupDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的
 */
@ContentView(R.layout.fragment_menu)
public class MenuFragment extends BaseFragment {
    @ViewInject(R.id.ll_exit_login)
    LinearLayout ll_exit_login;
    @ViewInject(R.id.tv_login)
    TextView tv_login;

    private static final String paramValue="";

    public static MenuFragment newInstance(String param) {
        MenuFragment fragment=new MenuFragment();
        Bundle arguments = new Bundle();
        arguments.putString(paramValue, param);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void init() {
        // The label is set once in init, so it reflects the sign-in state at the time the view is
        // built.
        if(UserInfoUtil.getUserId()==0){
            tv_login.setText("登录");
        }else {
            tv_login.setText("退出登录");
        }
        ll_exit_login.setOnClickListener(v -> {
            if(UserInfoUtil.getUserId()==0){
                ActivityCollectorUtil.toMain(getActivity());
            }else {
                // The confirm button posts logout for the user signed in at the moment of the tap;
                // the cancel button has no listener.
                PopupDialog.create(getContext(), "提示", "您确认要退出登录?", "确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postLogout(UserInfoUtil.getUserId());
                            }
                        }, "取消", null, true, false, false).show();
            }
        });
    }
    final void postLogout(int userId) {
        UserRequest.postLogout(getContext(), userId, new RequestObserver<LogoutResultBean>(getContext(), true) {

            @Override
            public void onSuccess(LogoutResultBean logoutResultBean) {
                // Any state other than 1 counts as failure; only a toast shows and the local
                // session is kept.
                if(logoutResultBean.getState()!=1){
                    ToastUtils.showToastMsg("退出登录失败");
                    return;
                }
                // Local sign-out runs only after the server confirms, and before the switch to the
                // login screen and the closing of the host activity.
                EaseImUtil.getInstance().logout();
                UserInfoUtil.clearUserInfo();
                SharedPreferencesUtils.putBoolean("sp.userData","sp.isConfirmPolicy",false);
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                getActivity().finish();
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                ToastUtils.showToastMsg(msg);
            }
        });
    }

    @Event(value = {R.id.ll_credit, R.id.ll_my_order, R.id.backgroundSlide, R.id.ll_join_us, R.id.ll_my_collect, R.id.ll_my_wallet, R.id.ll_travel
            , R.id.ll_coupon, R.id.ll_ticket, R.id.ll_exit_login, 2131297215, R.id.ll_my_guide})
    private void onClick(View v) {
        // When no user is signed in, every click except backgroundSlide shows the login prompt
        // instead of its action.
        if (UserInfoUtil.getUserId() == 0 && v.getId() != R.id.backgroundSlide) {
            showConfirmBtnListener("请先登录", v1 -> ActivityCollectorUtil.toMain(getActivity()), null);
            return;
        }
        // For a signed-in user each listed id maps to one screen; ids with no case, such as
        // ll_exit_login, do nothing in this switch.
        switch (v.getId()) {
            case R.id.ll_my_collect:
                MyCollectActivity.start(getActivity(),UserInfoUtil.getUserId());
                break;
            case R.id.ll_coupon:
                startActivity(new Intent(getContext(), CouponActivity.class));
                break;
            case R.id.ll_travel:
                startActivity(new Intent(getContext(), MyTravelActivity.class));
                break;
            case R.id.ll_ticket:
                startActivity(new Intent(getContext(), ScenicTicketActivity.class));
                break;
            case R.id.ll_my_order:
                startActivity(new Intent(getContext(), TravelOrderActivity.class));
                break;
            case R.id.ll_credit:
                ActivityCollectorUtil.toCreditSystem(getContext());
                break;
            case R.id.ll_my_wallet:
                startActivity(new Intent(getContext(), MyWalletActivity.class));
                break;
            case R.id.ll_join_us:
                ActivityCollectorUtil.toEntryRole(getContext());
                break;
            case R.id.ll_my_guide:
                // Opens the stored bsUrl only when the saved isGuide value converts to 1; any
                // other value shows a toast.
                int isGuide= ValueOf.toInt(SharedPreferencesUtils.getDataString("sp.selectCity","isGuide"));
                if(isGuide==1){
                    String bsUrl= SharedPreferencesUtils.getDataString("sp.selectCity","bsUrl");
                    GuideWebActivity.start(getContext(),bsUrl);
                }else {
                    ToastUtils.showToastMsg("未认证导游，请加入我们");
                }
                break;
            // The only id that still acts while signed out; it closes the slide menu.
            case R.id.backgroundSlide:
                MainFragment.closeSlideMenu();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }
}
