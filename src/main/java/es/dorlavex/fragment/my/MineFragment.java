/*
 * Profile screen for the logged-in user: a collapsing header with avatar, cover image, counters
 * and certification, above a two-tab pager of works and dynamics. init builds the pager and
 * registers with EventBus, then either asks the user to log in when the stored user id is 0 or
 * fetches the profile through getMyInfo. Pull-to-refresh from the custom coordinator tells the
 * visible tab to reload and fetches the profile again. Tapping the cover starts a gallery pick;
 * onActivityResult crops that image with UCrop, and uploadPersonImgs sends it and shows the URL
 * the server returns. EventBus messages refresh the header from a UserInfoBean or switch to the
 * dynamics tab when publishing finishes.
 */
package es.dorlavex.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCrop;

import es.dorlavex.R;
import es.dorlavex.activity.mine.GetLikeActivity;
import es.dorlavex.activity.mine.MyCollectActivity;
import es.dorlavex.activity.mine.MyFansAndFocusActivity;
import es.dorlavex.activity.mine.PersonalDataActivity;
import es.dorlavex.activity.mine.dynamic.PublishActivity;
import es.dorlavex.adapter.CommPagerAdapter;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.base.BaseFragment;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.cerify.AuthStateBean;
import es.dorlavex.bean.user.PersonInfoBean;
import es.dorlavex.bean.user.UserInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.MainFragment;
import es.dorlavex.fragment.bottomsheet.EitherOrFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.FileUtils;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;
import es.dorlavex.widget.ChildViewPager2;
import es.dorlavex.widget.CustomCoordinatorLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {

    @ViewInject(R.id.cl_top_chow)
    ConstraintLayout clTop;
    @ViewInject(R.id.al_showcase)
    AppBarLayout alShowcase;
    @ViewInject(R.id.user_photo)
    ImageView ivUserPhoto;
    @ViewInject(R.id.mine_iv_avatar)
    ImageView ivMineBg;
    /**
     * Custom coordinator that init gives llLayout and the pager as the views to move and the cover
     * image as the view to zoom; initListener assigns its onRefreshData callback.
     */
    @ViewInject(R.id.cl_layout)
    CustomCoordinatorLayout clLayout;
    @ViewInject(R.id.tv_follow_num)
    TextView tvFollowNum;
    @ViewInject(R.id.tv_fans_num)
    TextView tvFansNum;
    @ViewInject(R.id.tv_like_num)
    TextView tvLikeNum;
    @ViewInject(R.id.tv_collect_num)
    TextView tvCollectNum;
    @ViewInject(R.id.user_level_icon)
    ImageView ivUserLevel;
    @ViewInject(R.id.user_name)
    TextView tvUserName;
    @ViewInject(R.id.tv_user_desc)
    TextView tvUserDesc;
    @ViewInject(R.id.user_level)
    TextView tvUserLevel;
    @ViewInject(R.id.tab_layout)
    TabLayout tab_layout;
    @ViewInject(R.id.vp_collect)
    ChildViewPager2 vpCollect;
    @ViewInject(R.id.ll_layout)
    LinearLayout llLayout;

    private CommPagerAdapter pagerAdapter;
    /**
     * Backing list for the pager adapter. init clears it before adding pages, so a repeated init
     * does not duplicate them. Index 0 is the works page and index 1 the dynamics page, which
     * onRefreshData and the FinishPublish event rely on.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so no events reach this fragment after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void init() {
        // Guarded because EventBus throws if the same subscriber registers twice, which would
        // happen if init ran again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        clLayout.setmMoveView(llLayout, vpCollect);
        clLayout.setmZoomView(ivMineBg);
        String[] mTitles = {"作品 ", "动态 "};
        fragments.clear();
        fragments.add(new MyVideoFragment(UserInfoUtil.getUserId(), ""));
        fragments.add(new DynamicFragment(UserInfoUtil.getUserId()));
        // The loop bound matches the two titles and the two fragments, so adding a page means
        // changing all three.
        for (int i = 0; i < 2; i++) {
            tab_layout.addTab(tab_layout.newTab().setText(mTitles[i]));
        }
        pagerAdapter = new CommPagerAdapter(getChildFragmentManager(), fragments, mTitles);
        vpCollect.setAdapter(pagerAdapter);
        // Links tab selection and swiping, with the adapter's titles labelling the tabs.
        tab_layout.setupWithViewPager(vpCollect);

        // A user id of 0 means nobody is logged in. The dialog's confirm button goes back to the
        // main screen, and no profile is fetched.
        if (UserInfoUtil.getUserId() == 0) {
            showConfirmBtnListener("请先登录", view -> ActivityCollectorUtil.toMain(getActivity()), null);
        } else {
            getMyInfo();
        }

        // Listeners are attached whether or not the user is logged in, so the header fade and
        // pull-to-refresh work before any profile loads.
        initListener();
    }

    /**
     * 我的信息
     */
    private void getMyInfo() {
        // The current user id is passed for both id parameters. On success every header view is
        // filled from the bean, and a null bean leaves the header as it was. On failure the server
        // message is shown in a confirm dialog.
        MineRequest.getMyInfo(getContext(), UserInfoUtil.getUserId(), UserInfoUtil.getUserId(), new RequestObserver<PersonInfoBean>(getContext()) {
            @Override
            public void onSuccess(PersonInfoBean bean) {
                if (bean != null) {
                    ImageUtils.displayCircleImage(ivUserPhoto, bean.getUserPhoto(), R.mipmap.ic_header_defult);
                    ImageUtils.displayImageDetail(ivMineBg, bean.getBackgroundUrl());
                    ImageUtils.displayImageDetail(ivUserLevel, bean.getCertifLevel(), R.mipmap.ic_msg_authentication);
                    tvUserName.setText(Utils.subName(bean.getUserName()));
                    // A null or empty signature shows an edit prompt instead. tv_user_desc is one
                    // of the click targets that opens PersonalDataActivity.
                    if (TextUtils.isEmpty(bean.getSignature())) {
                        tvUserDesc.setText("你还没有填写个人简介，点击编辑...");
                    } else {
                        tvUserDesc.setText(bean.getSignature());
                    }
                    tvFollowNum.setText(Utils.numberFilter(bean.getFriends()) + "");
                    tvFansNum.setText(Utils.numberFilter(bean.getFans()) + "");
                    tvLikeNum.setText(Utils.numberFilter(bean.getLikes()) + "");
                    tvCollectNum.setText(Utils.numberFilter(bean.getFavorites()) + "");
                    tvUserLevel.setText(bean.getCertifTitle());
                    // Concatenation turns both values into text before they are stored under the
                    // keys isGuide and bsUrl in the sp.selectCity preferences.
                    SharedPreferencesUtils.putDataString("sp.selectCity", "isGuide", bean.getIs_guide() + "");
                    SharedPreferencesUtils.putDataString("sp.selectCity", "bsUrl", bean.getBs_url() + "");

                    // Expands the header after new data arrives, so the refreshed profile is in
                    // view.
                    coordinatorLayoutBackTop();
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                showConfirm(message);
            }
        });
    }

    /**
     * 返回顶部
     */
    private void coordinatorLayoutBackTop() {
        // Reads the app bar's behavior from its CoordinatorLayout params. The instanceof check
        // skips the reset when no AppBarLayout.Behavior is attached, which avoids a
        // ClassCastException. An offset of 0 means the header is fully expanded.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) alShowcase.getLayoutParams())
                .getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior topBehavior = (AppBarLayout.Behavior)behavior;
            if (topBehavior.getTopAndBottomOffset() != 0) {
                topBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPersonImgs(File file) {
        // Sends the file as one multipart part, with user_id and type=1 as form fields. On success
        // the cover is redrawn from the returned URL. A failure is only logged, so the old cover
        // stays.
        MultipartBody.Part body = FileUtils.fileToBodyPart(file);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfoUtil.getUserId() + "");
        map.put("type", "1");
        MineRequest.postShareCover(getContext(), map, body, new RequestObserver<AuthStateBean>(getContext()) {
            @Override
            public void onSuccess(AuthStateBean result) {
                if (result != null) {
                    ImageUtils.displayImageDetail(ivMineBg, result.getUrl());
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                LogUtil.INSTANCE.e("err:" + message);
            }
        });
    }

    private void initListener() {
        // value is the fraction of the header that has collapsed, |verticalOffset| divided by the
        // total scroll range. Above 0.8 the compact top bar shows, and its alpha rises from 0 to 1
        // over the last fifth of the collapse: 0.9 gives 1 - 0.1*5 = 0.5, and 1.0 gives 1. At 0.8
        // or below the bar is hidden and the status bar switches to dark mode.
        alShowcase.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            float value = (float) Math.abs((verticalOffset * 1.0f)) / appBarLayout.getTotalScrollRange();
            if (value > 0.8) {
                clTop.setVisibility(View.VISIBLE);
                StatusBarUtil.setLightMode(getActivity());
                clTop.setAlpha(1 - ((1 - value) * 5));
            } else {
                StatusBarUtil.setDarkMode(getActivity());
                clTop.setVisibility(View.GONE);
            }
        });

        // Only the visible tab is told to reload: position 0 posts UpdateVideos and any other
        // position posts UpdateDynamic. The profile is fetched again only when a user is logged
        // in.
        clLayout.onRefreshData = () -> {
            if (vpCollect.getCurrentItem() == 0) {
                EventBus.getDefault().post(new EventMsgBean<>("UpdateVideos"));
            } else {
                EventBus.getDefault().post(new EventMsgBean<>("UpdateDynamic"));
            }
            if (UserInfoUtil.getUserId() != 0) {
                getMyInfo();
            }
        };

        vpCollect.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * One xUtils-bound handler for every listed header and menu view.
     */
    @Event({R.id.rv_focus_btn, R.id.rv_fans_btn, R.id.rv_hz, R.id.rv_collect, R.id.menu,
            R.id.tv_user_desc, R.id.tv_publish, R.id.mine_iv_avatar, R.id.user_photo, R.id.user_name,
            R.id.tv_wish_btn})
    private void onClick(View view) {
        // Each listed action needs a login. Guests get the same go-to-main dialog as in init and
        // nothing else runs.
        if (UserInfoUtil.getUserId() == 0) {
            showConfirmBtnListener("请先登录", view1 -> ActivityCollectorUtil.toMain(getActivity()), null);
            return;
        }
        switch (view.getId()) {
            case R.id.menu:
                MainFragment.openSlideMenu();
                break;
            case R.id.tv_wish_btn:
                ActivityCollectorUtil.toWishList(getContext(),UserInfoUtil.getUserId());
                break;
            case R.id.tv_user_desc:
            case R.id.user_name:
            case R.id.user_photo:
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                break;
            case R.id.mine_iv_avatar:
                // Bottom sheet offering the cover action and cancel. Only item index 1 starts the
                // gallery picker, and its result arrives in onActivityResult. Other indices do
                // nothing.
                EitherOrFragment fragment = new EitherOrFragment("更换相册封面", "取消", "");
                fragment.show(getFragmentManager(), "更换封面");
                fragment.onItemClick = p -> {
                    if (p == 1) {
                        SysUtils.pickFromGallery(this);
                    }
                };
                break;
            case R.id.rv_hz:  //获得的赞
                startActivity(new Intent(getActivity(), GetLikeActivity.class));
                break;
            case R.id.tv_publish:
                startActivity(new Intent(getActivity(), PublishActivity.class));
                break;
            case R.id.rv_collect:
                MyCollectActivity.start(getActivity(), UserInfoUtil.getUserId());
                break;
            case R.id.rv_focus_btn:
                // Passes 0 for the follow button and 1 for the fans button, each time with the
                // cached user's id and name.
                MyFansAndFocusActivity.start(getContext(), 0,  UserInfoUtil.getUserId(), UserInfoUtil.getUserInfo().getUserName());
                break;
            case R.id.rv_fans_btn:
                MyFansAndFocusActivity.start(getContext(), 1, UserInfoUtil.getUserId(), UserInfoUtil.getUserInfo().getUserName());
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so it can update views directly. A UserInfoBean payload refreshes
     * the name, signature and avatar. Any other event is matched on its message text, and
     * FinishPublish selects pager index 1, the dynamics tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsgBean event) {
        if (null != event) {
            if (event.getBean() instanceof UserInfoBean) {
                tvUserName.setText(((UserInfoBean) event.getBean()).getUserName());
                tvUserDesc.setText(((UserInfoBean) event.getBean()).getSignature());
                ImageUtils.displayCircleImage(ivUserPhoto, ((UserInfoBean) event.getBean()).getUserPhoto());
            } else if (((EventMsgBean<?>) event).getEventMsg().equals("FinishPublish")) {
                vpCollect.setCurrentItem(1);
            }
        }
    }

    /**
     * 回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results enter the switch. The one error branch below handles UCrop
        // failures.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //从相册选择图片
                case 1:
                    // Gallery result under request code 1. A null Uri only shows a toast.
                    // Otherwise UCrop writes the crop to a cache file named by the current time in
                    // milliseconds, so each crop gets a new file. Passing this fragment to start
                    // sends the crop result back here under UCrop.REQUEST_CROP.
                    Uri selectImageUri = data.getData();
                    if (selectImageUri == null) {
                        ToastUtils.showToastMsg("糟糕，选择图片出错啦！麻烦重新选择哈");
                    } else {
                        UCrop.Options options = new UCrop.Options();
                        // Hides the bottom controls, allows free cropping, and starts at a 1.65:1
                        // frame, for example 1650 x 1000.
                        options.setHideBottomControls(true);
                        options.setFreeStyleCropEnabled(true);//设置自由裁剪
                        UCrop.of(selectImageUri, Uri.fromFile(new File(getContext().getCacheDir(), System.currentTimeMillis() + "")))  // 保存裁切后的图片
                                .withOptions(options)
                                .withAspectRatio(1.65f, 1f)//设置比例
                                .start(getContext(), MineFragment.this);//需要MineFragment的onActivityResult接收
                    }
                    break;
                //裁剪
                case UCrop.REQUEST_CROP:
                    if (resultCode == Activity.RESULT_OK) {
                        // The cropped Uri is turned into a File and uploaded as the new cover. A
                        // null output only shows a toast.
                        Uri resultUri = UCrop.getOutput(data);
                        if (resultUri == null) {
                            ToastUtils.showToastMsg("糟糕！裁剪出错啦，麻烦重新裁剪...");
                        } else {
                            File imgFile = FileUtils.uri2File(resultUri, getActivity());
                            uploadPersonImgs(imgFile);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            // UCrop reports a failed crop with its own RESULT_ERROR code, not RESULT_OK, so it is
            // handled outside the switch.
            LogUtil.INSTANCE.e("UCrop.RESULT_ERROR:" + UCrop.RESULT_ERROR);
            showConfirm("选择的图片不是可剪切的图片类型，请重新选择图片");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * DrawerLayout滑动到哪一页的监听
     */
    public interface OnDrawerPageChangeListener {
        void onPageSelected(boolean isFirst);
    }
}
