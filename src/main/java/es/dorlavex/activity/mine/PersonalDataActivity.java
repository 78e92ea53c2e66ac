/*
 * Lets the signed-in user view and edit their profile: name, gender, birth date, signature, city
 * and a round avatar. On start, getUserData loads the profile into the views and into the fields
 * gender, birthDay, imgUrl and tel. The pickers and onActivityResult update those fields as the
 * user edits. An avatar is picked, cropped with UCrop and uploaded right away, and its returned
 * URL is kept in imgUrl. Save copies the views and fields into userInfoBean, posts it, broadcasts
 * the submitted bean on EventBus and closes the screen.
 */
package es.dorlavex.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yalantis.ucrop.UCrop;

import es.dorlavex.R;
import es.dorlavex.activity.certify.SelectOrderCityActivity;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.cerify.AuthStateBean;
import es.dorlavex.bean.user.UserInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.EitherOrFragment;
import es.dorlavex.utils.FileUtils;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.RegExUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;
import es.dorlavex.utils.textwatcher.WatcherText;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_person_data)
public class PersonalDataActivity extends BaseActivity {

    @ViewInject(R.id.et_name)
    EditText etName;

    @ViewInject(R.id.sv_top)
    ScrollView svTop;

    @ViewInject(R.id.tv_sex)
    TextView tvSex;
    /**
     * Gender code sent on save: 1 is shown as 男, 2 as 女, and any other loaded value is stored as 0
     * and shown as 未知.
     */
    private int gender = 0;

    @ViewInject(R.id.v_bottom)
    View vBottom;

    @ViewInject(R.id.tv_birth)
    TextView tvBirth;
    /**
     * Birth date as "yyyy-MM-dd", from the server or the picker; empty means no accepted date, and
     * save then leaves the bean's birthday unset.
     */
    private String birthDay = "";

    @ViewInject(R.id.et_sign)
    EditText etSign;
    private static final int MAX_LINE = 3;

    @ViewInject(R.id.tv_location)
    TextView tvLocation;
    /**
     * Avatar URL from the loaded profile, replaced by each successful upload, so save sends the
     * latest one.
     */
    private String imgUrl = "";
    /**
     * Phone value copied from the loaded profile and sent back unchanged, since this screen has no
     * field for it.
     */
    private String tel = "";

    /**
     * Bean that save fills and posts; it is separate from the bean getUserData receives, and only
     * the gender is copied into it on load.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected void init() {
        // The request is asynchronous, so the views and fields are filled later, in its onSuccess
        // callback.
        getUserData();
        userInfoBean = new UserInfoBean();
        // 键盘弹出顶高
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Each input gets its own WatcherText, with 100 passed for the signature and 16 for the
        // name.
        etSign.addTextChangedListener(new WatcherText(100, etSign, context));
        etName.addTextChangedListener(new WatcherText(16, etName, context));
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reaches the switch; a crop error and the city picker's custom result code
        // are handled in the branches after it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is handled as a gallery pick, which hands the chosen image to
                // UCrop.
                case 1:
                    Uri uri = data.getData();
                    if (uri == null) {
                        ToastUtils.showToastMsg("糟糕，选择图片出错啦！麻烦重新选择哈");
                    } else {
                        UCrop.Options options = new UCrop.Options();
                        options.setHideBottomControls(true);
                        options.setFreeStyleCropEnabled(true);
                        // The crop output goes to a cache file named by the current millisecond
                        // time; the crop is fixed at 1:1 with free-style cropping on and the
                        // bottom controls hidden.
                        UCrop.of(uri, Uri.fromFile(new File(this.getCacheDir(), System.currentTimeMillis() + "")))
                                .withOptions(options)
                                .withAspectRatio(1, 1)
                                .start(this);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        Uri uriCrop = UCrop.getOutput(data);
                        if (uriCrop == null) {
                            ToastUtils.showToastMsg("糟糕！裁剪出错啦，麻烦重新裁剪...");
                        } else {
                            // The cropped image is turned back into a File because the upload
                            // sends a file part.
                            uploadPersonImgs(FileUtils.uri2File(uriCrop, this));
                        }
                    }
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            // A crop failure is logged and the user is asked to choose a different image.
            LogUtil.INSTANCE.e("UCrop.RESULT_ERROR:" + UCrop.RESULT_ERROR);
            showConfirm("选择的图片不是可剪切的图片类型，请重新选择图片");
        } else if (requestCode == 1000 && resultCode == 1003) {
            // Request code 1000 is the city picker started from iv_location, and it answers with
            // result code 1003 and the city in "sendCity".
            tvLocation.setText(data.getStringExtra("sendCity"));
        }
    }

    private void uploadPersonImgs(File file) {
        // The cropped file becomes one multipart part, sent with form fields for the user id and
        // the upload type.
        MultipartBody.Part packetMultipart = FileUtils.fileToBodyPart(file);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserInfoUtil.getUserId() + "");
        map.put("type", "2");//2个人头像
        MineRequest.postShareCover(context, map, packetMultipart, new RequestObserver<AuthStateBean>(context) {
            @Override
            public void onSuccess(@Nullable AuthStateBean authStateBean) {
                if (authStateBean != null) {
                    // The new avatar is shown at once, before the profile is saved.
                    ImageUtils.displayCircleImage(findViewById(R.id.iv_header), authStateBean.getUrl());

                    // Keeping the URL here is what makes save store the new avatar; leaving the
                    // screen without saving does not post it.
                    imgUrl = authStateBean.getUrl();
                }
            }

            @Override
            public void onFailure(@NotNull Throwable e, @NotNull String err) {
                // A failed upload is only logged, so the previous avatar and imgUrl stay as they
                // were.
                LogUtil.INSTANCE.e("err:" + err);
            }
        });
    }

    private void getUserData() {
        MineRequest.getUserInfo(context, new RequestObserver<UserInfoBean>(context, true) {
            @Override
            public void onSuccess(@Nullable UserInfoBean userInfoBean) {
                // A null body leaves every view and field at its default value.
                if (userInfoBean != null) {
                    etName.setText(userInfoBean.getUserName());
                    if (userInfoBean.getUserGender() == 1) {
                        tvSex.setText("男");
                        // The field bean gets the gender as well as the gender field, so both
                        // match what tvSex shows.
                        PersonalDataActivity.this.userInfoBean.setUserGender(1);
                        gender = 1;
                    } else if (userInfoBean.getUserGender() == 2) {
                        tvSex.setText("女");
                        PersonalDataActivity.this.userInfoBean.setUserGender(2);
                        gender = 2;
                    } else {
                        tvSex.setText("未知");
                        PersonalDataActivity.this.userInfoBean.setUserGender(0);
                        gender = 0;
                    }
                    tel = userInfoBean.getUserTed();
                    tvLocation.setText(userInfoBean.getAddress());
                    etSign.setText(userInfoBean.getSignature());
                    tvBirth.setText(userInfoBean.getBirthday());
                    // Seeds birthDay with the stored date, so saving without opening the picker
                    // keeps the existing birthday.
                    birthDay = userInfoBean.getBirthday();
                    imgUrl = userInfoBean.getUserPhoto();

                    ImageUtils.displayCircleImage(findViewById(R.id.iv_header), userInfoBean.getUserPhoto());
                }
            }

            @Override
            public void onFailure(@NotNull Throwable e, @NotNull String err) {
                LogUtil.INSTANCE.e("err:" + err);

            }
        });
    }

    private void postUserInfo(UserInfoBean userInfoBean) {
        // On success the screen closes; on failure it stays open with the server's message, so the
        // user can retry.
        MineRequest.postUserInfo(context, userInfoBean, new RequestObserver<UserInfoBean>(context, true) {
            @Override
            public void onSuccess(@Nullable UserInfoBean userBean) {
                ToastUtils.showToastMsg("更新成功");

                //通知资料已更新
                EventBus.getDefault().post(new EventMsgBean<UserInfoBean>(userInfoBean));
                // The event carries the bean that was submitted, not the server's reply, and it is
                // posted before the activity finishes.
                finish();
            }

            @Override
            public void onFailure(@NotNull Throwable e, @NotNull String err) {
                ToastUtils.showToastMsg(err);
            }
        });
    }

    /**
     * xUtils routes clicks from all six listed view ids to this single method.
     */
    @Event({R.id.iv_back, R.id.tv_save, R.id.tv_sex, R.id.tv_birth, R.id.iv_location, R.id.iv_header})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sex:
                EitherOrFragment eitherOrFragment = new EitherOrFragment("男", "女", "请选择性别");
                eitherOrFragment.show(getSupportFragmentManager(), "性别选择");
                // Only positions 1 and 2 change the gender; any other position leaves the current
                // choice as it is.
                eitherOrFragment.onItemClick = (position) -> {
                    if (position == 1) {
                        gender = 1;
                        tvSex.setText("男");
                    } else if (position == 2) {
                        tvSex.setText("女");
                        gender = 2;
                    }

                };
                break;
            case R.id.iv_header:
                // The picked image comes back to onActivityResult, where request code 1 starts the
                // crop.
                SysUtils.pickFromGallery(this);
                break;
            case R.id.iv_location:
                // Request code 1000 must match the check in onActivityResult for the chosen city
                // to reach tvLocation.
                startActivityForResult(new Intent(context, SelectOrderCityActivity.class), 1000);
                break;

            case R.id.tv_birth:
                // The keyboard is hidden first so it does not cover the bottom-sheet date picker.
                Utils.hideKeyBoard(this);//隐藏键盘
                showTimePicker();
                break;
            case R.id.tv_save:
                // Nothing is sent unless RegExUtil.checkUserName accepts the name; otherwise only
                // a format toast is shown.
                if (RegExUtil.checkUserName(etName.getText().toString())) {
                    userInfoBean.setUserId(UserInfoUtil.getUserId());
                    userInfoBean.setUserName(etName.getText().toString());
                    userInfoBean.setUserGender(gender);
                    userInfoBean.setSignature(etSign.getText().toString());
                    // An empty birthDay, after a rejected pick or with no stored date, leaves the
                    // bean's birthday unset instead of sending "".
                    if (!birthDay.equals("")) {
                        userInfoBean.setBirthday(birthDay);
                    }
                    userInfoBean.setAddress(tvLocation.getText().toString());
                    userInfoBean.setUserPhoto(imgUrl);
                    userInfoBean.setUserTed(tel);
                    // Sends the filled bean; the screen closes only in postUserInfo's success
                    // callback.
                    postUserInfo(userInfoBean);
                } else {
                    ToastUtils.showToastMsg("用户名格式不对");
                }

                break;
        }
    }

    private void showTimePicker() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        // The parent is passed so the root's layout params are resolved, and false keeps the view
        // unattached because the dialog takes ownership of it.
        View contentView = getLayoutInflater().inflate(R.layout.layout_timer, (ViewGroup) findViewById(R.id.ll_root), false);
        dialog.setContentView(contentView);
        /*设置日期简单选择框*/
        DatePicker picker = contentView.findViewById(R.id.dp);
        TextView tvTitle = contentView.findViewById(R.id.tv_time_title);
        tvTitle.setText("出生日期");
        // On API 26 and above the listener is set on its own, so the picker keeps its own starting
        // date; older versions use init, which also seeds today's date.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            picker.setOnDateChangedListener((view, year, monthOfYear, dayOfMonth) -> {
                String monthStr;
                String dayStr;
                // getMonth is zero-based, so one is added and single digits are padded: index 2
                // gives "03", and index 10 gives "11".
                if ((picker.getMonth() + 1) < 10)
                    monthStr = "0" + (picker.getMonth() + 1);
                else
                    monthStr = (picker.getMonth() + 1) + "";
                // Days 1 to 9 pass this test (9 + 1 = 10) and get a leading zero. For example,
                // 1995, month index 2 and day 7 give "1995-03-07".
                if ((picker.getDayOfMonth() + 1) <= 10)
                    dayStr = "0" + picker.getDayOfMonth();
                else
                    dayStr = picker.getDayOfMonth() + "";

                LogUtil.INSTANCE.e(picker.getYear() + "-" + monthStr + "-" + dayStr);

                String timeStart = picker.getYear() + "-" + monthStr + "-" + dayStr;
                // The date is kept only when getTimeCompareSize returns 3 for it with an empty
                // second argument; any other result clears birthDay but leaves tvBirth showing the
                // previous text.
                if (RegExUtil.getTimeCompareSize(timeStart, "") == 3) {
                    birthDay = timeStart;
                    tvBirth.setText(birthDay);
                } else {
                    birthDay = "";
                }
            });
        } else {
            // 获取日历实例
            Calendar calendar = Calendar.getInstance();
            // The picker starts on today's date, and the same formatting and check run on every
            // change.
            picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), (view, year, monthOfYear, dayOfMonth) -> {
                        String monthStr;
                        String dayStr;
                        if ((picker.getMonth() + 1) < 10)
                            monthStr = "0" + (picker.getMonth() + 1);
                        else
                            monthStr = (picker.getMonth() + 1) + "";
                        if ((picker.getDayOfMonth() + 1) <= 10)
                            dayStr = "0" + picker.getDayOfMonth();
                        else
                            dayStr = picker.getDayOfMonth() + "";

                        LogUtil.INSTANCE.e(picker.getYear() + "-" + monthStr + "-" + dayStr);

                        String timeStart = picker.getYear() + "-" + monthStr + "-" + dayStr;
                        if (RegExUtil.getTimeCompareSize(timeStart, "") == 3) {
                            birthDay = timeStart;
                            tvBirth.setText(birthDay);
                        } else {
                            birthDay = "";
                        }
                    });
        }
        //完成
        TextView done = contentView.findViewById(R.id.tv_done_timepick);
        // Done always closes the sheet, and when no date was accepted it also shows a prompt to
        // pick the birth date again.
        done.setOnClickListener(view -> {
            if (birthDay.equals("")) {
                showConfirm("提示", "请重新选择出生日期");
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
