/*
 * Hosts a two-page pager of MainFragment and ScenicDetailFragment, and when its view is built it
 * asks for location permission, checks the server for a newer version and requests a push token.
 * Page changes start or stop MainFragment's video and send users without a user id to a login
 * prompt. The update path runs from updateVersion either to installUpdate on an already downloaded
 * banlv.apk or to DownLoadApk, which streams progress into a dialog through progressEmitter before
 * handing the file to installUpdate. installUpdate offers to install only an APK of this package
 * whose signatures match the installed app.
 */
package es.dorlavex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.umeng.socialize.UMShareAPI;

import es.dorlavex.R;
import es.dorlavex.adapter.CommPagerAdapter;
import es.dorlavex.api.download.DownloadListener;
import es.dorlavex.api.request.InfrastructureRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.VersionInfoBean;
import es.dorlavex.core.ApplicationContext;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.MainFragment;
import es.dorlavex.fragment.home.ScenicDetailFragment;
import es.dorlavex.fragment.strategy.StrategyFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.HMSPushHelper;
import es.dorlavex.utils.MusicUtil;
import es.dorlavex.utils.PathUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.common.NoScrollViewPager;
import es.dorlavex.widget.videorecord.CircleProgressDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @ViewInject(R.id.viewpager)
    private NoScrollViewPager viewPager;
    private CommPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Static, so the last selected page index can be read without an instance of this activity;
     * only the page listener below writes it.
     */
    public static int curMainPage;
    private long lastTime;
    /**
     * A second back press within this many milliseconds of lastTime exits; e.g. presses at 10,000
     * and 11,500 ms exit, while presses at 10,000 and 12,500 ms show the toast again and move
     * lastTime to 12,500.
     */
    private final int EXIT_TIME = 2000;
    /**
     * Request code shared by the location permission request and its result handler;
     * onRequestPermissionsResult ignores any other code.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 1;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //6.0动态权限申请
        checkNeedPermissions();

        // The order of adding fixes the page indices: index 0 is MainFragment and index 1 is
        // ScenicDetailFragment, which the titles array, onPageSelected and onBackPressed all rely
        // on.
        fragments.add(new MainFragment());
        fragments.add(new ScenicDetailFragment());
        pagerAdapter = new CommPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"首页", "景点门票"});
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                curMainPage = position;
                // Only page 0 plays MainFragment's video; moving to page 1 stops it.
                if (position == 0) {
                    MainFragment.startPlayVideo();
                } else if (position == 1) {
                    MainFragment.stopPlayVideo();
                    //未登录状态
                    if (UserInfoUtil.getUserId() == 0) {
                        // A user id of 0 means not logged in. The first listener goes to
                        // ActivityCollectorUtil.toMain, and the second returns the pager to page 0
                        // and restarts the video, so page 1 is not left open without a login.
                        showConfirmBtnListener("请先登录", (v -> {
                            ActivityCollectorUtil.toMain(context);
                        }), (v -> {
                            viewPager.setCurrentItem(0);
                            MainFragment.startPlayVideo();
                        }));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        /**
         * 版本更新
         */
        updateVersion();
        // Asks HMSPushHelper for a push token once the update check has been sent.
        HMSPushHelper.getInstance().getHMSToken(MainActivity.this);
    }


    @Override
    protected void init() {

    }

    @Override
    public void onBackPressed() {
        // An empty branch means the back press was consumed because closeSlideMenu or goBack
        // returned true, so the exit logic below is skipped; e.g. with the my tab selected and its
        // menu open, back only closes the menu.
        if (ApplicationContext.groupBtnId == R.id.tab_my && MainFragment.closeSlideMenu()) {
        } else if (ApplicationContext.groupBtnId == R.id.tab_strategy && StrategyFragment.goBack()) {
        } else {
            if (System.currentTimeMillis() - lastTime > EXIT_TIME) {
                // On page 1 a press returns to page 0 without updating lastTime, so the next press
                // within the window still shows the toast instead of exiting.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                    lastTime = System.currentTimeMillis();
                }
            } else {
                exit();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //三方登录用到,必须在最上面回调返回值处写这个方法，如果不写，返回后不会进入授权处的回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the flag straight to NoScrollViewPager.setNoScroll.
     */
    public void setViewPagerScroll(boolean noScroll) {
        viewPager.setNoScroll(noScroll);
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * 检查权限并申请
     */
    private void checkNeedPermissions() {
        // Asks for both location permissions whenever either one is missing; the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    WRITE_STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == WRITE_STORAGE_REQUEST_CODE) {
            // Only the first result decides, which is coarse location as the first requested
            // permission. An empty result array counts as denied and shows a dialog whose button
            // finishes the activity; a grant calls MyApp.locate().
            if ((grantResults.length < 1) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showConfirmBtnListener("提示", getString(R.string.splash_auth_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                ((MyApp) getApplication()).locate();
            }
        }
    }

    /**
     * 自动更新新版本处理
     */
    private void updateVersion() {
        Map<String, String> param = new HashMap<>();
        // The request carries version_type 0 and, as version_code, whatever SysUtils.packageName
        // returns, which is the same value later compared with the server's version_code.
        param.put("version_type", "0");
        param.put("version_code", SysUtils.packageName(context));
        InfrastructureRequest.getVersionInfo(context, param, new RequestObserver<VersionInfoBean>(context) {
            @Override
            public void onSuccess(VersionInfoBean bean) {
                if (bean != null) {
                    // An update is needed only when the server's version_code is non-empty and
                    // differs from SysUtils.packageName; if the two are equal the check ends
                    // silently.
                    String packageCode = SysUtils.packageName(context);
                    //首先判断是否需要更新
                    if (!TextUtils.isEmpty(bean.getVersion_code()) && !packageCode.equals(bean.getVersion_code())) {
                        // The cached download always lives at banlv.apk in the version APK
                        // directory; getPackageArchiveInfo returns null when that file is missing
                        // or cannot be parsed.
                        File defaultPath = new File(PathUtil.getInstance(context).getVersionApkPath() + File.separator + "banlv.apk");
                        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(defaultPath.getPath(), 0);
                        //检查本地是否有APK文件, 如果不存在或版本和最新不一致，则需要弹窗提示重新下载
                        if (packageInfo == null || !packageInfo.versionName.equals(bean.getVersion_code())) {
                            //弹窗提示重新下载
                            String title = bean.getVersion_title();
                            String desc = bean.getDescription();
                            // Shown when no cached APK carries the server version: the first
                            // listener downloads from version_file_url when one is present, and
                            // the second finishes the activity.
                            showConfirmBtnListener(title, desc, (v -> {
                                if (!TextUtils.isEmpty(bean.getVersion_file_url()))
                                    DownLoadApk(bean.getVersion_file_url());
                            }), (v -> {
                                finish();
                            }), false);
                        } else {
                            // The cached APK already carries the server version, so it is offered
                            // for install without downloading again.
                            installUpdate(defaultPath);
                        }
                    }
                }
            }
            // Failures are ignored, and the app keeps running on its current version.
            @Override
            public void onFailure(Throwable throwable, String message) {

            }
        });
    }

    /**
     * Set when the progress dialog subscribes to its Observable; the dialog is shown at once
     * (showNow), so that happens before the download starts.
     */
    private ObservableEmitter<Integer> progressEmitter;

    /**
     * The dialog is created and shown before downloadApk is called because onProgress, onComplete
     * and onError all use progressEmitter, which exists only after the dialog subscribes.
     */
    private void DownLoadApk(String url_str) {
        CircleProgressDialog.newInstance(Observable.create(em -> progressEmitter = em))
                .showNow(getSupportFragmentManager(), null);
        MusicUtil.getInstance(context).downloadApk(url_str, new DownloadListener() {
            @Override
            public void onStart(long total) {

            }

            @Override
            public void onProgress(int progress) {
                // Each progress value is forwarded unchanged to the dialog's Observable.
                progressEmitter.onNext(progress);
            }

            @Override
            public void onComplete() {
                // Completes the dialog's stream, then rebuilds the same banlv.apk path that
                // updateVersion uses and passes it to installUpdate; an empty directory path skips
                // the install.
                progressEmitter.onComplete();
                String localFilePath = PathUtil.getInstance(context).getVersionApkPath();
                if (!TextUtils.isEmpty(localFilePath)) {
                    File localFile = new File(localFilePath + File.separator + "banlv.apk");
                    installUpdate(localFile);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Ends the dialog's stream with the error; no retry or install follows.
                progressEmitter.onError(error);
                error.printStackTrace();
            }
        });
    }

    /**
     * Returns true only if the APK parses, declares this app's package name and has a non-empty
     * signature array equal, element by element and in order, to the installed one; e.g. an APK
     * with the same package but signed with another key returns false.
     */
    private boolean matchesInstalledSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) return false;
        try {
            // A NameNotFoundException for the installed package is treated as a mismatch.
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archiveInfo.signatures;
            Signature[] installedSigs = installedInfo.signatures;
            return archiveSigs != null && archiveSigs.length > 0 && Arrays.equals(archiveSigs, installedSigs);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installUpdate(File localFile) {
        if (!localFile.exists()) return;
        // A file that fails the signature check is deleted so it is not offered again, and no
        // dialog is shown.
        if (!matchesInstalledSignature(localFile)) {
            localFile.delete();
            return;
        }
        showConfirmBtnListener("伴旅更新提示", "快点更新吧！（安装包已下载好了，更新不会消耗任何流量）", (v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From API 24 a file Uri cannot be passed to another app, so a content Uri from the
            // FileProvider with authority packageName + ".fileprovider" is sent with a read grant;
            // older versions pass the file Uri directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", localFile);//通过FileProvider创建一个content类型的Uri
                if (apkUri == null) return;
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }), (v) -> {
            // Declining the install finishes the activity.
            finish();
        }, false);
    }
}
