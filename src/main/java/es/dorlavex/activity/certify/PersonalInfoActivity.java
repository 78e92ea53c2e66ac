/*
 * Runs the certification profile form for five member types, where typeId 1 to 5 picks which
 * fields initView shows, which fields toSaveInfo sends and which validator checks them. init reads
 * the type and ids, restores a saved city, lays out the form and asks for the auth state. A
 * nonzero state then chains getBaseInfo, setBaseInfo, one of the load*Info methods and
 * getPersionalImage, which fill the form. Gallery or camera photos go through a square UCrop and
 * are uploaded at once, setting isUploadBaseImage, which every validator needs. Pickers and
 * loaders write shared fields (gender, birthDay, LangCode, level, isInWork, proviceId, cityId,
 * areaId, coordinates, rating), and toSaveInfo reads them into an UploadInfoBean that is posted
 * only after a confirmation dialog.
 */
package es.dorlavex.activity.certify;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yalantis.ucrop.UCrop;

import es.dorlavex.R;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.AuthDictBean;
import es.dorlavex.bean.cerify.AuthImageBean;
import es.dorlavex.bean.cerify.AuthStateBean;
import es.dorlavex.bean.cerify.CityListBean;
import es.dorlavex.bean.cerify.MemberBaseInfoBean;
import es.dorlavex.bean.cerify.UploadInfoBean;
import es.dorlavex.core.ApiConfig;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.CityBottomSelectFragment;
import es.dorlavex.fragment.bottomsheet.EitherOrFragment;
import es.dorlavex.utils.FileUtils;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.LocalDataUtils;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.RegExUtil;
import es.dorlavex.utils.RxTimerUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.Utils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.common.ConsumerDialog;
import es.dorlavex.widget.common.RatingBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 认证资料提交页面
 **/
@ContentView(R.layout.activity_personal_info)
public class PersonalInfoActivity extends BaseActivity {

    /**
     * Star rating for the hotel and scenic forms; only those two types attach its change listener
     * through listenRatingBar, and loadHotelInfo and loadScienceInfo preset it from saved data.
     */
    @ViewInject(R.id.m_ratingBar)
    RatingBar mRatingBar;
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_title)
    TextView tTitle;//标题
    /**
     * Circular personal photo for types 1, 2 and 5; initView makes it INVISIBLE for types 3 and 4,
     * where ivHeadSpot takes its place.
     */
    @ViewInject(R.id.upload_head_photo)
    ImageView ivHeadPhoto;//上传个人照片

    /**
     * Shared name field: real name for types 1, 2 and 5, hotel name for type 3 and scenic name for
     * type 4, both when loading and when submitting.
     */
    @ViewInject(R.id.et_user_name)
    EditText etUserName;//用户名称
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_sex)
    TextView tvSex;//性别
    @ViewInject(R.id.tv_birth_date)
    TextView tvBirthDate;//出生日期
    /**
     * Shows the picked or loaded birthday; toSaveInfo reads the birthday from this view's text,
     * not from the birthDay field.
     */
    @ViewInject(R.id.tv_birth_email)
    TextView tvBirthEmail;
    @ViewInject(R.id.tv_lang)
    TextView tvLang;//语言
    /**
     * Written by the map picker for types 2 to 4, by initCityOrderData with the saved city for
     * types 1 and 5, and by loadServiceAddress with the service-area summary.
     */
    @ViewInject(R.id.tv_address)
    TextView tvAddress;//地址
    @ViewInject(R.id.tv_car_brand)
    TextView tvCarBrand;//汽车品牌
    @ViewInject(R.id.tv_car_model)
    TextView tvModelSpot;//汽车型号
    @ViewInject(R.id.tv_shooting_style)
    TextView tvShootingStyle;//拍摄风格
    @ViewInject(R.id.tv_coverage)
    TextView tvCoverage;//服务区域
    /**
     * Map-picked contact address for types 1 and 5; toSaveInfo sends its text as the address for
     * those types.
     */
    @ViewInject(R.id.tv_user_address)
    TextView tvUserAdderss;
    /**
     * One of four guide-level tabs; the selected tab gets the item_guide_level2 background and its
     * index 0 to 3 goes into level.
     */
    @ViewInject(R.id.tv_guide_level1)
    TextView tv_guide_level1;
    @ViewInject(R.id.tv_guide_level2)
    TextView tv_guide_level2;
    @ViewInject(R.id.tv_guide_level3)
    TextView tv_guide_level3;
    @ViewInject(R.id.tv_guide_level4)
    TextView tv_guide_level4;

    @ViewInject(R.id.et_car_brand)
    EditText etCarBrand;
    @ViewInject(R.id.et_car_model)
    EditText etCarModel;
    /**
     * Holds the body colour for drivers and the photography style for photographers; initView
     * relabels tvShootingStyle to match.
     */
    @ViewInject(R.id.et_bottom)
    EditText etBottom;
    @ViewInject(R.id.et_charger)
    EditText etCharger;//负责人

    @ViewInject(R.id.et_company)
    EditText etCompany;
    /**
     * Contact email for types 3 and 4; initView hides it for types 1, 2 and 5.
     */
    @ViewInject(R.id.et_birth_email)
    EditText etBirthEmail;//邮箱
    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.iv_head_spot)
    ImageView ivHeadSpot;


    @ViewInject(R.id.cl_car_model)
    ConstraintLayout clCarModel;

    @ViewInject(R.id.cl_rating_bar)
    ConstraintLayout clRatingBar;
    @ViewInject(R.id.cl_shooting_style)
    ConstraintLayout clShootingStyle;
    @ViewInject(R.id.cl_guide_level)
    ConstraintLayout clGuideLevel;
    @ViewInject(R.id.tv_rating_bar)
    TextView tvRatingBar;
    @ViewInject(R.id.cl_company_name)
    ConstraintLayout clCompanyName;
    @ViewInject(R.id.cl_user_address)
    ConstraintLayout clUserAddress;
    @ViewInject(R.id.cl_spot_address)
    ConstraintLayout clSpotAddress;
    @ViewInject(R.id.cl_birth_email)
    ConstraintLayout clBirthEmail;
    @ViewInject(R.id.cl_contact_num)
    ConstraintLayout clContactNum;
    @ViewInject(R.id.cl_organization)
    ConstraintLayout clOrganization;
    @ViewInject(R.id.cl_brand_language)
    ConstraintLayout clBrandLanguage;
    @ViewInject(R.id.cl_sex)
    ConstraintLayout clSex;
    @ViewInject(R.id.cl_changer)
    ConstraintLayout clChanger;//负责人
    @ViewInject(R.id.iv_vaild)
    ImageView ivVaild;//图片验证
    @ViewInject(R.id.tv_certify_msg)
    TextView tvCertifyMsg;//错误提示信息
    /**
     * Disabled by loadAuthState when the base state is 2, so that record cannot be submitted again
     * from this screen.
     */
    @ViewInject(R.id.btn_saveInfo)
    Button btnSaveInfo;//提交认证

    /**
     * Used as the parent when the date-picker sheet is inflated, so the sheet's layout params
     * resolve without being attached here.
     */
    @ViewInject(R.id.ll_root)
    LinearLayout llRoot;//弹窗跟布局

    @ViewInject(R.id.tv_pic_name)
    TextView tvPicName;//照片名字

    /**
     * pickFromGallery starts its chooser with the literal 1, which must keep matching this
     * constant for the result to reach the crop step.
     */
    private static final int REQUEST_SELECT_FROM_GALLARY = 1;


    /**
     * Form variant from the "typeId" extra. When the extra is absent it is 0, and then initView
     * changes nothing and toSaveInfo adds no type fields or checks.
     */
    private int typeId = 0;
    /**
     * Replaced in init by the logged-in user's id when UserInfoUtil has a user; it is sent with
     * every request.
     */
    private int userId = 1;
    /**
     * Overwritten in init by the "NumId" extra, which gives 0 when the extra is absent.
     */
    private int memberId = 1;
    /**
     * On API 29 and later the camera writes into a MediaStore row, not into an app file; see
     * openCamera.
     */
    private boolean isAndroidQ = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    /**
     * Set by openCamera before the camera starts and read back in onActivityResult to crop the
     * captured photo.
     */
    private Uri mCameraUri;
    private String mCameraImagePath;

    /**
     * Chooses where an uploaded image is previewed and whether loadImageInfo shows type-1 images.
     * It is read asynchronously when an upload succeeds, so it holds whichever photo view was
     * tapped last.
     */
    private boolean isPerson = true;// true 头像 ，false 景区图片或者宾馆图片
    /**
     * Holds "yyyy-MM-dd" from the picker or the server; the picker clears it when RegExUtil
     * rejects the date, and the done button then prompts for a new one.
     */
    private String birthDay = "";
    private int gender = 0;//性别，0-未知，1-男，2-女
    /**
     * Comma-separated language codes from TourLanguageActivity or rebuilt by loadTourLang; it is
     * submitted as lang, and the guide validator rejects an empty value.
     */
    private String LangCode = "";
    private String mAddress = "";
    private int isInWork = 0; // 是否仍在单位工作，0 不在职，自由职业，1 仍在单位全职


    /**
     * Zero-based index of the selected guide tab; toSaveInfo sends level + 1, so index 2 is
     * submitted as "3".
     */
    private int level = 0;
    /**
     * Coordinates from the map picker result (request 1002); they stay 0 until an address is
     * picked and are sent only for hotels and scenic spots.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Whole stars from the rating listener; the float is truncated, so 3.5 becomes 3.
     */
    private int ratingBarValue = 0;

    /**
     * Service province and city; 0 means none chosen, which the guide and photographer validators
     * reject. They are set by initCityOrderData and loadServiceAddress, and are public fields
     * other classes can also write.
     */
    public int proviceId = 0;
    public int cityId = 0;
    private CityListBean.CityBean mCityBean;


    private static final int PERMISSION_CAMERA_REQUEST_CODE = 18;

    /**
     * True once an image has been uploaded here or returned by the server; each validator checks
     * this first.
     */
    public boolean isUploadBaseImage = false;

    /**
     * Loading dialog shown by loadAuthState before the base info is fetched, and dismissed on
     * fetch failure or one second after setBaseInfo.
     */
    private ConsumerDialog dialog;

    /**
     * Service area ids; toSaveInfo joins them with commas for types 1 and 5, and
     * loadServiceAddress replaces the list with the saved ids.
     */
    public List<Integer> areaId;

    @Override
    protected void init() {
        // Pads the title bar so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, llTitle);
        areaId = new ArrayList<>();
        // Read before initCityOrderData and initView, because both branch on the type.
        typeId = getIntent().getIntExtra("typeId", 0);
        memberId = getIntent().getIntExtra("NumId", 0);

        initCityOrderData();

        StatusBarUtil.setLightMode(context);
        // The keyboard listener is registered here and removed in onDestroy.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }

        // Created before getAuthState because that request's callback chain can show this dialog.
        dialog = new ConsumerDialog(context, R.layout.layout_loading_gif);
        initView(); //初始化UI展示的样式
        // Last step; the rest of the loading runs in callbacks: loadAuthState, then getBaseInfo,
        // setBaseInfo and getPersionalImage.
        getAuthState(); //请求认证数据
    }

    /**
     * Starts UCrop with a fixed 1:1 frame and hidden bottom controls, writing to a cache file
     * named by the current time in milliseconds; the result comes back under UCrop.REQUEST_CROP.
     */
    private void cropSquare(Uri source) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        UCrop.of(source, Uri.fromFile(new File(context.getCacheDir(), "" + System.currentTimeMillis())))
                .withOptions(options)
                .withAspectRatio(1, 1).start(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera capture is started with this same request code, so a successful photo lands
        // here and goes straight to cropping.
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                cropSquare(mCameraUri);
            }
        } else {

            // Every other request code acts only on RESULT_OK, so a cancelled picker, map or crop
            // screen leaves the form unchanged.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // Gallery result: an empty data URI shows a toast, otherwise the image goes to
                    // the square crop.
                    case REQUEST_SELECT_FROM_GALLARY:
                        //发送裁剪Intent
                        Uri resultUri = data.getData();
                        if (resultUri == null) {
                            ToastUtils.showToastMsg("\u7cdf\u7cd5\uff0c\u9009\u62e9\u56fe\u7247\u51fa\u9519\u5566\uff01\u9ebb\u70e6\u91cd\u65b0\u9009\u62e9\u54c8");
                        } else {
                            //执行UCrop裁剪
                            cropSquare(resultUri);
                        }
                        break;
                    // Map result: types 1 and 5 keep the picked place as their contact address and
                    // the other types as tvAddress; missing coordinates default to 0.
                    case 1002:
                        if (typeId == 1 || typeId == 5) {
                            tvUserAdderss.setText(data.getStringExtra("address"));
                        } else {
                            tvAddress.setText(data.getStringExtra("address"));
                        }
                        latitude = data.getDoubleExtra("latitude", 0);
                        longitude = data.getDoubleExtra("longitude", 0);
                        break;

                    // Crop result: the image is uploaded at once, with the user, auth type, member
                    // and the image type from getUploadImageType.
                    case UCrop.REQUEST_CROP:
                        if (resultCode == RESULT_OK) {
                            Uri croppedUri = UCrop.getOutput(data);
                            if (croppedUri == null) {
                                ToastUtils.showToastMsg("糟糕！裁剪出错啦，麻烦重新裁剪...");
                            } else {
                                String upLoadType = getUploadImageType();
                                // uri2File turns the crop output URI into a File, and
                                // fileToBodyPart wraps it as the multipart body.
                                MultipartBody.Part part = FileUtils.fileToBodyPart(FileUtils.uri2File(croppedUri, PersonalInfoActivity.this));
                                Map<String, String> map = new HashMap<>();
                                map.put("user_id", userId + "");
                                map.put("auth", typeId + "");
                                map.put("member_id", memberId + "");
                                map.put("type", upLoadType);
                                // On success the flag that the validators check is set, the
                                // preview goes to the view chosen by isPerson, and any rejection
                                // banner is hidden so toSaveInfo no longer blocks.
                                CertifyRequest.uploadCertifImg(context, map, part, new RequestObserver<AuthStateBean>(context) {
                                    @Override
                                    public void onSuccess(AuthStateBean bean) {
                                        if (bean != null) {
                                            LogUtil.INSTANCE.e("upload:" + bean.getUrl());
                                            isUploadBaseImage = true;
                                            if (isPerson) {
                                                ImageUtils.displayCircleImage(findViewById(R.id.upload_head_photo), bean.getUrl());
                                            } else {
                                                ImageUtils.displayImageDetail(findViewById(R.id.iv_head_spot), bean.getUrl());
                                            }
                                            hideErrorMsgEvent();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e, String msg) {
                                        LogUtil.INSTANCE.e("upload   error:" + msg);
                                        ToastUtils.showToastMsg(msg);
                                    }
                                });
                            }
                        } else if (resultCode == UCrop.RESULT_ERROR) {
                            ToastUtils.showToastMsg("糟糕！裁剪出错啦，麻烦重新裁剪...");
                        }
                        break;
                    // Language result: the display text and the code list arrive as separate
                    // extras, and only the codes are submitted.
                    case 1003:
                        String curLang = data.getStringExtra("curLang");
                        tvLang.setText(curLang);
                        LangCode = data.getStringExtra("curLangCode");
                        LogUtil.INSTANCE.e(LangCode);
                        break;
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in init, so the decor view no longer holds this
        // destroyed activity's callback.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as on a cancelled request, counts as denial and shows the
        // camera-permission toast.
        switch (requestCode) {
            case PERMISSION_CAMERA_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.showToastMsg(getString(R.string.camera_auth_error));
                }
                break;
            }
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Reapplies light mode after the base class has set the status bar.
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 获取后台数据返回的语言
     */
    private void getLanguage(String code) {
        // Loads the server language dictionary so loadTourLang can turn saved codes into names; on
        // failure it only logs, so the language field stays empty.
        CertifyRequest.getAuthDict(context, new RequestObserver<AuthDictBean>(context) {
            @Override
            public void onSuccess(AuthDictBean bean) {
                if (bean != null) {
                    loadTourLang(bean, code);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                LogUtil.INSTANCE.e("error:" + msg);
            }
        });
    }

    /**
     * 提交基本资料数据到后台，并保存
     */
    private void UploadBaseInfo(UploadInfoBean reqBean) {
        // On success the returned member_id is stored in ApiConfig.MEMBER_ID, and closing the
        // success dialog finishes the activity; failures show the server message.
        CertifyRequest.postBaseInfo(context, reqBean, new RequestObserver<Map<String, Integer>>(context, true) {
            @Override
            public void onSuccess(Map<String, Integer> bean) {
                if (bean != null) {
                    ApiConfig.MEMBER_ID = bean.get("member_id");
                    showConfirmBtnListener("提示", "提交成功", v -> finish());
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                showConfirm("提示", msg);
            }
        });
    }

    /**
     * 获取基本资料数据
     */
    private void getBaseInfo() {
        // Unlike the other requests, this one sends its ids as Integer values.
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("member_id", memberId);
        map.put("auth", typeId);
        CertifyRequest.getBaseInfo(context, map, new RequestObserver<MemberBaseInfoBean>(context) {
            @Override
            public void onSuccess(MemberBaseInfoBean bean) {
                Log.i(TAG, bean.toString());
                // Fills the form only when the bean's string form is non-empty.
                if (!bean.toString().isEmpty()) {
                    setBaseInfo(bean);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                Log.e(TAG, e.getMessage() + ";;" + msg);
                // Dismisses the loading dialog that loadAuthState showed, because setBaseInfo,
                // which would otherwise dismiss it, is not reached.
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取基本信息和展示图片
     */
    private void getPersionalImage() {
        // Fetches the saved certification images; loadImageInfo decides which are shown, and
        // failures are ignored.
        Map<String, String> map = new HashMap<>();
        map.put("member_id", memberId + "");
        map.put("user_id", userId + "");
        map.put("auth", typeId + "");
        CertifyRequest.geAuthImages(context, map, new RequestObserver<List<AuthImageBean>>(context) {
            @Override
            public void onSuccess(List<AuthImageBean> bean) {
                if (bean != null) {
                    loadImageInfo(bean);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {

            }
        });
    }


    /**
     * 获取个人资料认证状态
     */
    private void getAuthState() {
        //初始化对应的类型
        Map<String, String> map = new HashMap<>();
        // Keyed by type and user only; the member id is not sent here.
        map.put("type", typeId + "");
        map.put("user_id", userId + "");
        CertifyRequest.getAuthState(context, map, new RequestObserver<AuthStateBean>(context) {
            @Override
            public void onSuccess(AuthStateBean bean) {
                if (bean != null) {
                    loadAuthState(bean);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                showConfirm(msg);
            }
        });
    }


    /**
     * The annotation lists every view id routed to this handler, so a new clickable view needs its
     * id added here as well as a case below.
     */
    @RxViewAnnotation({R.id.iv_back, R.id.upload_head_photo, R.id.btn_saveInfo, R.id.contact, R.id.iv_head_spot, R.id.cl_sex, R.id.cl_birth_email, R.id.cl_spot_address,
            R.id.cl_brand_language, R.id.tv_guide_level1, R.id.tv_guide_level2, R.id.tv_guide_level3, R.id.tv_guide_level4, R.id.tv_company, R.id.tv_free_lance, R.id.cl_user_address})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.contact:
                contactCustomerService();
                break;
            // chooseImage only opens a dialog, so setting isPerson after it still happens before
            // any image is picked or uploaded.
            case R.id.upload_head_photo:
                chooseImage();
                isPerson = true;
                break;
            case R.id.iv_head_spot:
                chooseImage();
                isPerson = false;
                break;
            case R.id.btn_saveInfo:
                toSaveInfo();
                break;
            case R.id.cl_user_address:
                startActivityForResult(new Intent(this, MapAddressChooseActivity.class), 1002);
                break;
            // Types 1 and 5 open the city sheet, seeded with the saved city if any, and only on
            // API 24 and later; other types pick a map address, which comes back as request 1002.
            case R.id.cl_spot_address:

                if (typeId == 1 || typeId == 5) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        CityListBean.CityBean cityBean = LocalDataUtils.getCityBean(LocalDataUtils.getFilesPath(context, "saveCityOrderSelect"), context);
                        if (cityBean != null) {
                            new CityBottomSelectFragment(cityBean).show(getSupportFragmentManager(), "城市选择");
                        } else {
                            new CityBottomSelectFragment(null).show(getSupportFragmentManager(), "城市选择");
                        }
                    }
                } else {
                    startActivityForResult(new Intent(PersonalInfoActivity.this, MapAddressChooseActivity.class), 1002);
                }
                break;
            case R.id.cl_sex:
                Utils.hideKeyBoard(PersonalInfoActivity.this);
                // The callback receives 1 or 2 for the two options; any other value leaves gender
                // and its label unchanged.
                EitherOrFragment eitherOrFragment = new EitherOrFragment("男", "女", "请选择性别");
                eitherOrFragment.show(getSupportFragmentManager(), "性别选择");
                eitherOrFragment.onItemClick = which -> {
                    if (which == 1) {
                        gender = 1;
                        tvSex.setText("男");
                    } else if (which == 2) {
                        tvSex.setText("女");
                        gender = 2;
                    }
                };
                break;
            case R.id.cl_birth_email:
                showTimePicker();
                break;
            // Only guides choose languages; for other types this tap does nothing.
            case R.id.cl_brand_language:
                //导游选择语种
                if (typeId == 1) {
                    Intent intent = new Intent(this, TourLanguageActivity.class);
                    startActivityForResult(intent, 1003);
                }
                break;
            // Highlights the tapped tab and resets the other three, keeping exactly one selected,
            // then records its index.
            case R.id.tv_guide_level1:
                tv_guide_level1.setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
                tv_guide_level2.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level3.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level4.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                level = 0;
                break;
            case R.id.tv_guide_level2:
                tv_guide_level1.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level2.setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
                tv_guide_level3.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level4.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                level = 1;
                break;
            case R.id.tv_guide_level3:
                tv_guide_level1.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level2.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level3.setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
                tv_guide_level4.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                level = 2;
                break;
            case R.id.tv_guide_level4:
                tv_guide_level1.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level2.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level3.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level4.setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
                level = 3;
                break;
            // In-work choice: shows the company field, swaps the highlight and sets isInWork to 1,
            // so the company text is sent and checked.
            case R.id.tv_company:
                clCompanyName.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_free_lance).setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                findViewById(R.id.tv_company).setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
                isInWork = 1;

                break;
            // Freelance choice: hides the company field and sets isInWork to 0, so toSaveInfo
            // sends a single space as the company.
            case R.id.tv_free_lance:
                clCompanyName.setVisibility(View.GONE);
                findViewById(R.id.tv_free_lance).setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
                findViewById(R.id.tv_company).setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                isInWork = 0;
                break;
        }
    }

    private void showTimePicker() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View timeView = getLayoutInflater().inflate(R.layout.layout_timer, llRoot, false);
        bottomSheetDialog.setContentView(timeView);
        DatePicker datePicker = timeView.findViewById(R.id.dp);
        TextView tvTitile = timeView.findViewById(R.id.tv_time_title);
        tvTitile.setText("出生日期");
        // API 26 and later attach only a change listener and keep the picker's own start date;
        // older versions init the picker at today's date with the same listener. Both branches
        // format and check the date the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    //判断月份是否为个位数,如果为个位数,前面补0
                    String month;

                    // getMonth is zero-based: index 2 gives 3, which is under 10, so "03".
                    if ((datePicker.getMonth() + 1) < 10) {
                        month = "0" + (datePicker.getMonth() + 1);
                    } else {
                        month = "" + (datePicker.getMonth() + 1);
                    }

                    String day;
                    // Adding 1 and comparing with 10 pads days 1 to 9: day 9 gives 10, so "09";
                    // day 10 gives 11, so "10".
                    if ((datePicker.getDayOfMonth() + 1) <= 10) {
                        day = "0" + datePicker.getDayOfMonth();
                    } else {
                        day = "" + datePicker.getDayOfMonth();
                    }
                    LogUtil.INSTANCE.e(datePicker.getYear() + "-" + month + "-" + day);
                    // For example, 1990, month index 2 and day 5 give "1990-03-05".
                    birthDay = datePicker.getYear() + "-" + month + "-" + day;
                    int time = RegExUtil.getTimeCompareSize(birthDay, "");
                    // Only a result of 3 keeps the date and shows it; any other result clears
                    // birthDay and leaves the displayed text as it was.
                    if (time != 3) {
                        birthDay = "";
                    } else {
                        tvBirthEmail.setText(birthDay);
                    }
                }
            });
        } else {
            Calendar calendar = Calendar.getInstance();
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), (view, year, monthOfYear, dayOfMonth) -> {
                //判断月份是否为个位数,如果为个位数,前面补0
                String month;

                if ((datePicker.getMonth() + 1) < 10) {
                    month = "0" + (datePicker.getMonth() + 1);
                } else {
                    month = "" + (datePicker.getMonth() + 1);
                }

                String day;
                if ((datePicker.getDayOfMonth() + 1) <= 10) {
                    day = "0" + datePicker.getDayOfMonth();
                } else {
                    day = "" + datePicker.getDayOfMonth();
                }
                LogUtil.INSTANCE.e(datePicker.getYear() + "-" + month + "-" + day);
                birthDay = datePicker.getYear() + "-" + month + "-" + day;
                int time = RegExUtil.getTimeCompareSize(birthDay, "");
                if (time != 3) {
                    birthDay = "";
                } else {
                    tvBirthEmail.setText(birthDay);
                }
            });
        }
        TextView doneTv = timeView.findViewById(R.id.tv_done_timepick);
        doneTv.setOnClickListener(v -> {
            // An empty birthDay brings up a prompt, but the sheet closes either way. A birthday
            // loaded from the server also counts, so confirming without scrolling raises no
            // prompt.
            if (birthDay.equals("")) {
                showConfirm("提示", "请重新选择出生日期");
            }
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }


    private void chooseImage() {
        // The first button opens the gallery, and the second checks the camera permission before
        // taking a photo.
        showCoustomConfirmBtnListener("相册选择", "拍照选择", "请选择获取图片的方式",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickFromGallery();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPermissionAndCamera();
                    }
                });
    }


    private void pickFromGallery() {
        // GET_CONTENT limited to openable images, and on API 19 and later further limited to JPEG
        // and PNG.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // The literal 1 must stay equal to REQUEST_SELECT_FROM_GALLARY, which onActivityResult
        // matches.
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
    }

    /**
     * Estimates the soft keyboard height from changes in the window's visible frame and pads
     * llWrap by it so focused fields can scroll above the keyboard.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int screenHeight = r.height();
            // The first layout pass records the full visible height as the baseline and reserves
            // 200 dp of bottom padding.
            if (mWindowHeight == 0) {//initial state
                mWindowHeight = screenHeight;
                llWrap.setPadding(0, 0, 0, SysUtils.dp2px(200));
            } else {
                if (mWindowHeight != screenHeight) {//size changed
                    // For example, a 1920 px baseline and a 1100 px frame give an 820 px keyboard,
                    // used as padding.
                    int keyboardHeight = mWindowHeight - screenHeight;
                    System.out.println("SoftKeyboard height = " + keyboardHeight);
                    llWrap.setPadding(0, 0, 0, keyboardHeight);
                    // After the first height change the window switches to pan mode, so later
                    // resizes pan, not resize.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                } else {
                    // When the height matches the baseline again, the keyboard is taken as closed
                    // and the 200 dp padding returns.
                    llWrap.setPadding(0, 0, 0, SysUtils.dp2px(200));
                }
            }
        }
    };
    /**
     * Baseline height of the visible frame, 0 until the first layout pass. The listener above
     * reads it only inside its callback, so declaring it after the listener is fine.
     */
    private int mWindowHeight = 0;
    @ViewInject(R.id.ll_wrap)
    LinearLayout llWrap;


    /**
     * 启动ratingbar监听
     */
    private void listenRatingBar() {
        // Called only for types 3 and 4; each change truncates the float rating into
        // ratingBarValue.
        mRatingBar.setClickable(true);
        mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                Log.i(TAG, "onRatingChange: " + RatingCount);
                ratingBarValue = (int) RatingCount;
            }
        });
    }

    /**
     * Check for runtime permission for Android M. If it has permission will start
     * camera. If not request the permission
     */
    private void checkPermissionAndCamera() {
        // Opens the camera at once when the permission is held; otherwise
        // onRequestPermissionsResult opens it after a grant.
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            //Do not have permissions, request them now
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    //调用起拍照之前先创建保存到外部存储的照片文件，兼容7.0
    public void openCamera() {
        // Prepares a target URI before capture, because the camera writes the full image to
        // EXTRA_OUTPUT, not into the result intent.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //创建用来保存照片的文件
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            Uri photoUri = null;
            // API 29 and later insert an empty MediaStore row for the camera to fill; older
            // versions create a file under the app's pictures directory.
            if (isAndroidQ) {
                photoUri = createImageUri();
            } else {
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoFile != null) {
                    mCameraImagePath = photoFile.getAbsolutePath();
                    // From API 24 a file URI cannot be shared with the camera app, so FileProvider
                    // gives a content URI; its authority must match the provider declared for this
                    // package.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //适配安卓7.0打开相机takePhoto，非安卓7.0执行fromFile(photoFile)
                        photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }
            // Stored before the camera starts so onActivityResult can crop the same URI. When no
            // URI could be made, the camera is not started.
            mCameraUri = photoUri;
            if (photoUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write to the content URI.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureIntent, PERMISSION_CAMERA_REQUEST_CODE);
            }
        }
    }

    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // ContentResolver.insert can return null; openCamera then does not start the camera.
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    private File createImageFile() throws IOException {
        //照片的命名，目的是保证不重复
        String photoPathName = String.valueOf(System.currentTimeMillis());
        // From API 24 the file name is a timestamp such as "20240101_120000"; below that it stays
        // the millisecond count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // android.icu.text.SimpleDateFormat exists only from API 24, so below that the name is
            // the current time in milliseconds.
            photoPathName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        }
        // Creates the directory if it is missing. The photo file itself is not created here; the
        // camera writes it.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tempFile = new File(storageDir, photoPathName);
        String state = EnvironmentCompat.getStorageState(tempFile);
        // Returns null when the file's storage is not mounted, and openCamera then does not start
        // the camera.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return tempFile;
        }
        return null;
    }


    /**
     * Shows, hides and relabels the shared form rows for the current type; the matching load*Info,
     * toSaveInfo branch and validator read the same views.
     */
    public void initView() {
        //1~5（“1”导游，“2”司机，“3”酒店，“4”景点，“5”摄影师）
        if (typeId == 1) {
            //导游
            tTitle.setText("基本资料");
            tvPicName.setText("个人照片");
            ivHeadPhoto.setVisibility(View.VISIBLE);
            ivHeadSpot.setVisibility(View.INVISIBLE);

            clUserAddress.setVisibility(View.VISIBLE);

            clChanger.setVisibility(View.GONE);
            clContactNum.setVisibility(View.GONE);
            etCarBrand.setVisibility(View.GONE);
            etBirthEmail.setVisibility(View.GONE);

            tvCarBrand.setText("导游语种");
            clCarModel.setVisibility(View.GONE);
            clShootingStyle.setVisibility(View.GONE);
            clRatingBar.setVisibility(View.GONE);
        } else if (typeId == 2) {
            //司机
            tTitle.setText("基本资料");
            tvPicName.setText("个人照片");
            ivHeadPhoto.setVisibility(View.VISIBLE);
            ivHeadSpot.setVisibility(View.INVISIBLE);

            tvLang.setVisibility(View.GONE);
            clChanger.setVisibility(View.GONE);

            tvCoverage.setText("联系地址");
            etBirthEmail.setVisibility(View.GONE);

            clContactNum.setVisibility(View.GONE);
            clGuideLevel.setVisibility(View.GONE);
            clOrganization.setVisibility(View.GONE);

            tvShootingStyle.setText("汽车颜色");


            clRatingBar.setVisibility(View.GONE);

        } else if (typeId == 3) {
            //酒店
            tTitle.setText("商家信息");
            tvPicName.setText("酒店照片");

            ivHeadPhoto.setVisibility(View.INVISIBLE);
            ivHeadSpot.setVisibility(View.VISIBLE);


            tvName.setText("酒店名称");

            tvBirthDate.setText("联系邮箱");
            tvCoverage.setText("酒店地址");
            tvRatingBar.setText("酒店星级");
            clSex.setVisibility(View.GONE);

            clGuideLevel.setVisibility(View.GONE);
            clBrandLanguage.setVisibility(View.GONE);
            clCarModel.setVisibility(View.GONE);
            clOrganization.setVisibility(View.GONE);
            clShootingStyle.setVisibility(View.GONE);
            listenRatingBar();
        } else if (typeId == 4) {
            //景区
            tTitle.setText("景区信息");
            tvPicName.setText("景区照片");

            ivHeadPhoto.setVisibility(View.INVISIBLE);
            ivHeadSpot.setVisibility(View.VISIBLE);

            tvName.setText("景区名称");

            tvBirthDate.setText("联系邮箱");
            tvCoverage.setText("景点地址");
            tvRatingBar.setText("景点级别");

            clGuideLevel.setVisibility(View.GONE);
            clSex.setVisibility(View.GONE);

            clOrganization.setVisibility(View.GONE);
            clBrandLanguage.setVisibility(View.GONE);
            clCarModel.setVisibility(View.GONE);
            clShootingStyle.setVisibility(View.GONE);
            listenRatingBar();
        } else if (typeId == 5) {
            //摄影师
            tTitle.setText("基本资料");
            tvPicName.setText("个人照片");
            ivHeadPhoto.setVisibility(View.VISIBLE);
            ivHeadSpot.setVisibility(View.INVISIBLE);

            etBirthEmail.setVisibility(View.GONE);

            clUserAddress.setVisibility(View.VISIBLE);
            clChanger.setVisibility(View.GONE);
            clContactNum.setVisibility(View.GONE);
            clGuideLevel.setVisibility(View.GONE);
            clBrandLanguage.setVisibility(View.GONE);
            clCarModel.setVisibility(View.GONE);
            clRatingBar.setVisibility(View.GONE);

            tvShootingStyle.setText("拍摄风格");
        }
    }

    /**
     * 保存模块对应的user 信息
     */
    public void toSaveInfo() {
        // A visible error banner means loadImageInfo reported a rejected image that has not been
        // replaced; submission is blocked until an upload hides it.
        LinearLayout llErrorMag = findViewById(R.id.ll_error_msg);
        if (llErrorMag.getVisibility() == View.VISIBLE) {
            showConfirm("还有待修改的信息未修改，请重新修改后再提交");
            return;
        }

        UploadInfoBean bean = new UploadInfoBean();
        bean.setUser_id(userId);
        bean.setType(typeId);
        if (typeId == 1) {
            //导游
            bean.setAddress(tvUserAdderss.getText().toString());
            bean.setService_province_id(proviceId);//服务省市
            bean.setService_city_id(cityId);
            // Joins the ids with commas, for example [3, 7, 12] to "3,7,12"; an empty list is sent
            // as a single space.
            String ids = "";
            for (int i = 0; i < areaId.size(); i++) {
                if (ids.isEmpty()) {
                    ids = areaId.get(i).toString();
                } else {
                    ids += "," + areaId.get(i).toString();
                }
            }
            if (!ids.isEmpty()) {
                bean.setService_area_ids(ids);
            } else {
                bean.setService_area_ids(" ");
            }
            //设置具体服务的地区

            bean.setReal_name(etUserName.getText().toString());
            bean.setUser_gender(gender);
            // The birthday comes from the displayed text, which holds either the picked date or
            // the loaded one.
            bean.setBirthday(tvBirthEmail.getText().toString());
            bean.setLang(LangCode);//外语，逗号分隔
            bean.setInwork(isInWork);
            if (isInWork == 1) {
                bean.setCompany(etCompany.getText().toString());
            } else {
                // Not in work sends a single space, so the validator's company check applies only
                // when isInWork is 1.
                bean.setCompany(" ");
            }
            // Submits level as "1" to "4", the values loadGuideInfo reads back.
            bean.setGuide_level(level + 1 + "");
            //提交数据，需要满足条件

            if (!checkTourismRequestParam(bean)) {
                // Each validator shows the first failing field and returns false, so nothing is
                // sent.
                return;
            }
        } else if (typeId == 2) {
            //司机
            bean.setReal_name(etUserName.getText().toString());
            bean.setUser_gender(gender);
            bean.setBirthday(tvBirthEmail.getText().toString());
            bean.setBrand_name(etCarBrand.getText().toString());
            bean.setVehicle_type_name(etCarModel.getText().toString());
            bean.setBody_color_name(etBottom.getText().toString());
            bean.setAddress(tvAddress.getText().toString());

            // Driver brand, type and colour ids are always 0; only their typed names are sent.
            bean.setBrand_id(0);
            bean.setVehicle_type_id(0);
            bean.setBody_color_id(0);
            bean.setService_province_id(proviceId);//服务省市
            bean.setService_city_id(cityId);
            if (!checkDriverRequestParam(bean)) {
                return;
            }
        } else if (typeId == 3) {
            //酒店
            bean.setHotel_name(etUserName.getText().toString());
            bean.setHotel_principal(etCharger.getText().toString());
            bean.setHotel_phone(etPhone.getText().toString());

            bean.setHotel_email(etBirthEmail.getText().toString());
            bean.setHotel_addr(tvAddress.getText().toString());

            // Hotel level is the truncated star value from the rating listener, 0 until that
            // listener fires.
            bean.setHotel_level(ratingBarValue);

            bean.setLongitude(longitude);
            bean.setLatitude(latitude);
            bean.setService_province_id(proviceId);
            bean.setService_city_id(cityId);
            if (!checkHotelRequestParam(bean)) {
                return;
            }
        } else if (typeId == 4) {
            //景区
            bean.setScenic_name(etUserName.getText().toString());
            bean.setScenic_principal(etCharger.getText().toString());
            bean.setScenic_phone(etPhone.getText().toString());
            bean.setScenic_email(etBirthEmail.getText().toString());
            bean.setScenic_addr(tvAddress.getText().toString());
            bean.setLongitude(longitude);
            bean.setLatitude(latitude);
            bean.setScenic_level(ratingBarValue);
            bean.setService_province_id(proviceId);
            bean.setService_city_id(cityId);
            // Scenic data uses its own field names but the same contact, email and address views
            // as hotels.
            if (!checkScienRequestParam(bean)) {
                return;
            }
        } else if (typeId == 5) {
            //摄影师
            bean.setAddress(tvUserAdderss.getText().toString());
            bean.setService_province_id(proviceId);
            bean.setService_city_id(cityId);

            // Same comma join as the guide branch: one id gives "5", and an empty list gives a
            // single space.
            String cameraIds = "";
            for (int i = 0; i < areaId.size(); i++) {
                if (cameraIds.isEmpty()) {
                    cameraIds = areaId.get(i).toString();
                } else {
                    cameraIds += "," + areaId.get(i).toString();
                }
            }
            if (!cameraIds.isEmpty()) {
                bean.setService_area_ids(cameraIds);
            } else {
                bean.setService_area_ids(" ");
            }
            bean.setReal_name(etUserName.getText().toString());
            bean.setUser_gender(gender);
            bean.setBirthday(tvBirthEmail.getText().toString());
            bean.setInwork(isInWork);

            if (etCompany.getText().toString() != null) {
                if (isInWork == 1) {
                    bean.setCompany(etCompany.getText().toString());
                } else {
                    bean.setCompany(" ");
                }
            }
            bean.setPhotography_style(etBottom.getText().toString());
            if (!checkCamerRequestParam(bean)) {
                return;
            }
        }
        // Shows the upload prompt; only its first listener posts the bean, and the second only
        // logs.
        showConfirmBtnListener(getString(R.string.personal_info_upload), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadBaseInfo(bean);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "点击了取消按钮");
            }
        });
    }


    /**
     * 校验 旅游类
     */
    public boolean checkTourismRequestParam(UploadInfoBean bean) {
        // Checks run in order and stop at the first failure, so each submit shows one message,
        // starting with the image.
        if (!isUploadBaseImage) {
            showConfirm("提示", "请上传图片");
            return false;
        } else if (bean.getService_province_id() == 0) {
            showConfirm("提示", "请选择服务的省份区域");
            return false;
        } else if (bean.getService_city_id() == 0) {
            showConfirm("提示", "请选择服务的城市区域");
            return false;
        } else if (bean.getReal_name().isEmpty()) {
            showConfirm("提示", "请输入真实姓名");
            return false;
        } else if (bean.getUser_gender() == 0) {
            showConfirm("提示", "请选择性别");
            return false;
        } else if (bean.getBirthday().isEmpty()) {
            showConfirm("提示", "请选择出生日期");
            return false;
        } else if (bean.getAddress().trim().isEmpty()) {
            showConfirm("提示", "请选择联系地址");
            return false;
        } else if (bean.getLang().isEmpty()) {
            showConfirm("提示", "请选择语种");
            return false;
        } else if (bean.getInwork() == 1 && bean.getCompany().isEmpty()) {
            showConfirm("提示", "请输入所属公司信息");
            return false;
        }
        return true;
    }

    /**
     * 司机类
     */
    public boolean checkDriverRequestParam(UploadInfoBean bean) {
        // The driver checks require the image, personal fields, the three typed vehicle names and
        // the address; province and city are not checked.
        if (!isUploadBaseImage) {
            showConfirm("提示", "请上传图片");
            return false;
        } else if (bean.getReal_name().isEmpty()) {
            showConfirm("提示", "请输入真实姓名");
            return false;
        } else if (bean.getUser_gender() == 0) {
            showConfirm("提示", "请选择性别");
            return false;
        } else if (bean.getBirthday().isEmpty()) {
            showConfirm("提示", "请选择出生日期");
            return false;
        } else if (bean.getBrand_name().isEmpty()) {
            showConfirm("提示", "汽车品牌名称不能为空");
            return false;
        } else if (bean.getVehicle_type_name().isEmpty()) {
            showConfirm("提示", "汽车车型不能为空");
            return false;
        } else if (bean.getBody_color_name().isEmpty()) {
            showConfirm("提示", "车身颜色不能为空");
            return false;
        } else if (bean.getAddress().isEmpty()) {
            showConfirm("提示", "联系地址不能为空");
            return false;
        }
        return true;
    }

    /**
     * 酒店类
     */
    public boolean checkHotelRequestParam(UploadInfoBean bean) {
        if (!isUploadBaseImage) {
            showConfirm("提示", "请上传图片");
            return false;
        } else if (bean.getHotel_name().isEmpty()) {
            showConfirm("提示", "请输入酒店名称");
            return false;
        } else if (bean.getHotel_principal().isEmpty()) {
            showConfirm("提示", "请输入酒店负责人");
            return false;
        } else if (bean.getHotel_phone().isEmpty()) {
            showConfirm("提示", "请输入酒店负责人联系电话");
            return false;
        } else if (!RegExUtil.isMobileNum(bean.getHotel_phone().trim())) {
            showConfirm("提示", "你所输入的手机号码内容不是有效手机格式，请重新输入");
            return false;
        } else if (!RegExUtil.checkPhone(bean.getHotel_phone().trim())) {
            showConfirm("提示", "酒店负责人联系电话格式不是有效格式，请重新输入");
            return false;
        } else if (bean.getHotel_email().isEmpty()) {
            showConfirm("提示", "请输入酒店email");
            return false;
        } else if (!RegExUtil.isEmail(bean.getHotel_email().trim())) {
            showConfirm("提示", "酒店email格式错误，请重新输入");
            return false;
        } else if (bean.getHotel_addr().isEmpty()) {
            showConfirm("提示", "请选择酒店地址");
            return false;
        }
        return true;
    }

    /**
     * 景区
     */
    public boolean checkScienRequestParam(UploadInfoBean bean) {
        if (!isUploadBaseImage) {
            showConfirm("提示", "请上传图片");
            return false;
        } else if (bean.getScenic_name().isEmpty()) {
            showConfirm("提示", "请输入景点名称");
            return false;
        } else if (bean.getScenic_principal().isEmpty()) {
            showConfirm("提示", "请输入景区负责人信息");
            return false;
        } else if (bean.getScenic_phone().isEmpty()) {
            showConfirm("提示", "请输入景区负责人电话");
            return false;
        } else if (!RegExUtil.isMobileNum(bean.getScenic_phone().trim())) {
            showConfirm("提示", "你所输入的手机号码内容不是有效手机格式，请重新输入");
            return false;
        } else if (!RegExUtil.checkPhone(bean.getScenic_phone().trim())) {
            showConfirm("提示", "景区负责人联系电话格式不是有效格式，请重新输入");
            return false;
        } else if (bean.getScenic_email().isEmpty()) {
            showConfirm("提示", "请输入景区负责人email");
            return false;
        } else if (!RegExUtil.isEmail(bean.getScenic_email().trim())) {
            showConfirm("提示", "景区负责人email格式错误，请重新输入");
            return false;
        } else if (bean.getScenic_addr().isEmpty()) {
            showConfirm("提示", "请选择景点地址");
            return false;
        }
        return true;
    }

    /**
     * 摄影师
     */
    public boolean checkCamerRequestParam(UploadInfoBean bean) {
        if (!isUploadBaseImage) {
            showConfirm("提示", "请上传图片");
            return false;
        } else if (bean.getService_province_id() == 0) {
            showConfirm("提示", "请选择服务的省份区域");
            return false;
        } else if (bean.getService_city_id() == 0) {
            showConfirm("提示", "请选择服务的城市区域");
            return false;
        } else if (bean.getReal_name().isEmpty()) {
            showConfirm("提示", "请输入真实姓名");
            return false;
        } else if (bean.getUser_gender() == 0) {
            showConfirm("提示", "请选择性别");
            return false;
        } else if (bean.getBirthday().isEmpty()) {
            showConfirm("提示", "请选择出生日期");
            return false;
        } else if (bean.getAddress().trim().isEmpty()) {
            showConfirm("提示", "请选择联系地址");
            return false;
        } else if (bean.getInwork() == 1 && bean.getCompany().isEmpty()) {
            showConfirm("提示", "请输入所属公司信息");
            return false;
        } else if (bean.getPhotography_style().isEmpty()) {
            showConfirm("提示", "请输入所属拍摄风格");
            return false;
        }
        return true;
    }

    /**
     * 获取上传的类型
     */
    public String getUploadImageType() {
        // Personal types 1, 2 and 5 upload type "1", hotels "14" and scenic spots "13", the same
        // type numbers loadImageInfo looks for when showing saved images.
        String typeRes = "";
        switch (typeId) {
            case 1:
                typeRes = "1";
                break;
            case 2:
                typeRes = "1";
                break;
            case 3:
                typeRes = "14";
                break;
            case 4:
                typeRes = "13";
                break;
            case 5:
                typeRes = "1";
                break;
            default:
                typeRes = "";
        }
        return typeRes;
    }


    /**
     * 判断对应的认证类型
     */
    public void setBaseInfo(MemberBaseInfoBean bean) {
        // Dispatches on the auth type the server returns, not on typeId; an unknown type fills
        // nothing but images are still fetched.
        switch (bean.getAuth()) {
            case 1:
                loadGuideInfo(bean);
                break;
            case 2:
                loadDriverInfo(bean);
                break;
            case 3:
                loadHotelInfo(bean);
                break;
            case 4:
                loadScienceInfo(bean);
                break;
            case 5:
                loadCamerInfo(bean);
                break;
            default:
                break;
        }
        getPersionalImage();
        // The loading dialog closes 1000 ms later, whether or not the image request has finished.
        RxTimerUtil.timer(1000, t -> dialog.dismiss());
    }

    /**
     * 加载导游类
     */
    public void loadGuideInfo(MemberBaseInfoBean bean) {
        etUserName.setText(bean.getReal_name());
        //性别
        if (!(bean.getGender() == 0)) {
            // A saved gender of 0 leaves the unselected state, so the validator still asks for it.
            gender = bean.getGender();
            tvSex.setText(bean.getGender() == 1 ? "男" : "女");
        }
        //生成日期
        birthDay = bean.getBirthday();
        tvBirthEmail.setText(bean.getBirthday());
        //联系地址
        tvUserAdderss.setText(bean.getAddress());
        String companyName = "";
        // companyName is shown only when inwork is 1; otherwise the form keeps its freelance
        // default, with isInWork at 0.
        if (bean.getInwork() == 1) {
            companyName = bean.getCompany();
        } else {
            companyName = "自由职业";
        }
        //所属单位
        if (bean.getInwork() == 1) {
            clCompanyName.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_free_lance).setBackground(getResources().getDrawable(R.drawable.item_guide_level));
            findViewById(R.id.tv_company).setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
            isInWork = 1;
            etCompany.setText(companyName);

        }

        //导游等级
        switch (bean.getGuide_level()) {
            case "1":
                tv_guide_level1.setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
                tv_guide_level2.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level3.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level4.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                level = 0;
                break;
            case "2":
                tv_guide_level1.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level2.setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
                tv_guide_level3.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level4.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                level = 1;
                break;
            case "3":
                tv_guide_level1.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level2.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level3.setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
                tv_guide_level4.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                level = 2;
                break;
            case "4":
                tv_guide_level1.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level2.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level3.setBackground(getResources().getDrawable(R.drawable.item_guide_level));
                tv_guide_level4.setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
                level = 3;
                break;
        }
        //服务区域
        loadServiceAddress(bean);
        //语种
        getLanguage(bean.getLang());
    }

    /**
     * 司机类
     */
    public void loadDriverInfo(MemberBaseInfoBean bean) {
        etUserName.setText(bean.getReal_name());
        //性别
        if (!(bean.getGender() == 0)) {
            // Driver records restore the same personal fields as guides but put the address in
            // tvAddress and the vehicle names in the three text fields.
            gender = bean.getGender();
            tvSex.setText(bean.getGender() == 1 ? "男" : "女");
        }
        //生成日期
        birthDay = bean.getBirthday();
        tvBirthEmail.setText(bean.getBirthday());
        //联系地址
        tvAddress.setText(bean.getAddress());

        etCarBrand.setText(bean.getBrand_name());//品牌
        etCarModel.setText(bean.getVehicle_type_name());//型号
        etBottom.setText(bean.getBody_color_name());//颜色
    }

    /**
     * 酒店类
     */
    public void loadHotelInfo(MemberBaseInfoBean bean) {
        etUserName.setText(bean.getHotel_name());
        etCharger.setText(bean.getHotel_principal());
        etPhone.setText(bean.getHotel_phone());
        etBirthEmail.setText(bean.getHotel_email());
        tvAddress.setText(bean.getHotel_addr());
        // The hotel level is used directly as the star count.
        mRatingBar.setStar(bean.getHotel_level());
    }

    /**
     * 景区类
     */
    public void loadScienceInfo(MemberBaseInfoBean bean) {
        etUserName.setText(bean.getScenic_name());
        etCharger.setText(bean.getScenic_principal());
        etPhone.setText(bean.getScenic_phone());
        etBirthEmail.setText(bean.getScenic_email());
        tvAddress.setText(bean.getScenic_addr());
        // The scenic level arrives as text and is parsed as a float; a non-numeric value makes
        // Float.parseFloat throw.
        mRatingBar.setStar(Float.parseFloat(bean.getScenic_level()));
    }

    /**
     * 摄影师类
     */
    public void loadCamerInfo(MemberBaseInfoBean bean) {
        etUserName.setText(bean.getReal_name());
        //性别
        if (!(bean.getGender() == 0)) {
            // Photographers restore the same personal and company fields as guides, plus the
            // shooting style held in etBottom.
            gender = bean.getGender();
            tvSex.setText(bean.getGender() == 1 ? "男" : "女");
        }
        //生成日期
        birthDay = bean.getBirthday();
        tvBirthEmail.setText(bean.getBirthday());
        //联系地址
        tvUserAdderss.setText(bean.getAddress());
        String companyName = "";
        if (bean.getInwork() == 1) {
            companyName = bean.getCompany();
        } else {
            companyName = "自由职业";
        }
        //所属单位
        if (bean.getInwork() == 1) {
            clCompanyName.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_free_lance).setBackground(getResources().getDrawable(R.drawable.item_guide_level));
            findViewById(R.id.tv_company).setBackground(getResources().getDrawable(R.drawable.item_guide_level2));
            isInWork = 1;
            etCompany.setText(companyName);
        }
        etBottom.setText(bean.getPhotography_style());
        loadServiceAddress(bean);
    }

    /**
     * 服务区域展示  省/市/区域
     */
    public void loadServiceAddress(MemberBaseInfoBean bean) {
        // Builds "province\ncity\narea,area" from local city data. For example, ids 12 and 15
        // append a newline and then both area names joined by a comma.
        String serviceAddress = "";
        List<CityListBean> localCityData = LocalDataUtils.getLocalCityData(context);
        if (!(bean.getService_province_id() == 0)) {
            CityListBean proviceInfo = LocalDataUtils.getProviceInfoById(bean.getService_province_id(), localCityData);
            serviceAddress += proviceInfo.getName() + "\n";
            // A 0 id is skipped, so neither the name nor proviceId changes for it.
            proviceId = bean.getService_province_id();
        }
        if (!(bean.getService_city_id() == 0)) {
            CityListBean.CityBean cityInfo = LocalDataUtils.getCityInfoById(bean.getService_city_id(), localCityData);
            serviceAddress += cityInfo.getName();
            cityId = bean.getService_city_id();
        }
        if (!(bean.getService_area_ids() == null) && !bean.getService_area_ids().trim().isEmpty()) {
            serviceAddress += "\n";
            String[] areaList;
            //进行分割
            areaList = bean.getService_area_ids().split(",");
            // The area list is replaced, not appended to, so a later submit sends exactly the
            // loaded ids unless they are changed.
            areaId = new ArrayList<>();
            for (int j = 0; j < areaList.length; j++) {
                if (!areaList[j].trim().isEmpty()) {
                    areaId.add(Integer.valueOf(areaList[j]));
                    CityListBean.AreaBean areaBean = LocalDataUtils.getAreaInfoById(Integer.parseInt(areaList[j]), localCityData);
                    serviceAddress += areaBean.getName();
                    // A comma goes after every element except the last. Java's split drops
                    // trailing empty strings, so "12,15," still ends without a comma.
                    if (!(j + 1 == areaList.length)) {
                        serviceAddress += ",";
                    }
                }
            }
        }
        //展示
        tvAddress.setText(serviceAddress);
    }

    /**
     * 加载语言
     */
    public void loadTourLang(AuthDictBean bean, String ids) {
        // For each saved code in saved order, every matching dictionary entry adds its name to the
        // display and its code to LangCode, so codes missing from the dictionary are dropped.
        List<String> langList = new ArrayList<>();
        List<AuthDictBean.LangBean> serverList = bean.getLang();
        if (!ids.trim().isEmpty()) {
            String[] langs = ids.split(",");
            //进行交叉匹配 ，获取对应的名称
            String showStr = "";
            if (!(bean.getLang().size() == 0)) {
                for (int i = 0; i < langs.length; i++) {
                    for (int j = 0; j < bean.getLang().size(); j++) {
                        if (langs[i].equals(bean.getLang().get(j).getCode())) {
                            // The first match assigns LangCode outright, replacing any earlier
                            // value, and later matches append to it; if nothing matches, LangCode
                            // keeps its previous value.
                            if (showStr.isEmpty()) {
                                showStr = bean.getLang().get(j).getName();
                                LangCode = bean.getLang().get(j).getCode();
                            } else {
                                showStr += "," + bean.getLang().get(j).getName();
                                LangCode += "," + bean.getLang().get(j).getCode();
                            }
                        }
                    }
                }
            }
            tvLang.setText(showStr);
        } else {
            // Empty or blank saved codes clear the display and leave LangCode as it was.
            tvLang.setText("");
        }
    }


    /***
     * 加载对应图片的展示
     *
     */
    public void loadImageInfo(List<AuthImageBean> authImageBeans) {
        // Shows the saved image that fits this form: type 1 while isPerson is true, type 13 for
        // scenic spots and type 14 for hotels. A non-null URL sets isUploadBaseImage, and state 3
        // also shows the rejection banner, which blocks toSaveInfo.
        for (int i = 0; i < authImageBeans.size(); i++) {
            if (authImageBeans.get(i).getType() == 1 && isPerson) {
                if (!(authImageBeans.get(i).getImage_url() == null)) {
                    isUploadBaseImage = true;
                    ImageUtils.displayCircleImage(findViewById(R.id.upload_head_photo), authImageBeans.get(i).getImage_url());
                    //展示错误信息
                    if (authImageBeans.get(i).getState() == 3) {
                        doErrorMsgEvent(authImageBeans.get(i).getMsg());
                    }
                }

            } else if (typeId == 4 && authImageBeans.get(i).getType() == 13) {
                if (!(authImageBeans.get(i).getImage_url() == null)) {
                    isUploadBaseImage = true;
                    ImageUtils.displayImageDetail(findViewById(R.id.iv_head_spot), authImageBeans.get(i).getImage_url());
                    //展示错误信息
                    if (authImageBeans.get(i).getState() == 3) {
                        doErrorMsgEvent(authImageBeans.get(i).getMsg());
                    }
                }

            } else if (typeId == 3 && authImageBeans.get(i).getType() == 14) {
                if (!(authImageBeans.get(i).getImage_url() == null)) {
                    isUploadBaseImage = true;
                    ImageUtils.displayImageDetail(findViewById(R.id.iv_head_spot), authImageBeans.get(i).getImage_url());
                    //展示错误信息
                    if (authImageBeans.get(i).getState() == 3) {
                        doErrorMsgEvent(authImageBeans.get(i).getMsg());
                    }
                }

            }
        }
    }


    /**
     * 加载审核状态
     */
    public void loadAuthState(AuthStateBean stateBean) {
        // Base state 0 leaves the blank form; any other state loads the saved data 300 ms later
        // behind the loading dialog.
        if (stateBean.getBase_state() != 0) {
            RxTimerUtil.timer(300, t -> {
                dialog.showDialog();
                getBaseInfo();
            });
            // State 2 also disables submission.
            if (stateBean.getBase_state() == 2) {
                btnSaveInfo.setEnabled(false);
            }
        }
    }

    /**
     * 显示错误信息
     */
    public void doErrorMsgEvent(String msg) {
        // Shows the banner with the rejection icon and message; toSaveInfo refuses to submit while
        // it is visible.
        findViewById(R.id.ll_error_msg).setVisibility(View.VISIBLE);
        ImageView ivVaild = findViewById(R.id.iv_vaild);
        ivVaild.setBackground(getResources().getDrawable(R.mipmap.ic_certify_unthread));
        TextView tvCertifyMsg = findViewById(R.id.tv_certify_msg);
        tvCertifyMsg.setText(msg);
    }


    /**
     * Hides the banner only if it is showing; a successful upload calls this.
     */
    public void hideErrorMsgEvent() {
        LinearLayout llErrorMag = findViewById(R.id.ll_error_msg);
        if (llErrorMag.getVisibility() == View.VISIBLE) {
            llErrorMag.setVisibility(View.GONE);
        }
    }


    /**
     * Restores the saved city selection only on API 24 and later and only when the saved file
     * exists; otherwise the province and city stay 0.
     */
    public void initCityOrderData() {
        mCityBean = new CityListBean.CityBean();
        //如果已经选中城市，加载到头布局
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LocalDataUtils.fileIsExists(LocalDataUtils.getFilesPath(context, "saveCityOrderSelect"))) {
                mCityBean = LocalDataUtils.getCityBean(LocalDataUtils.getFilesPath(context, "saveCityOrderSelect"), context);
                if (mCityBean != null) {
                    //选中过城市
                    List<CityListBean> cityListBeans = LocalDataUtils.getLocalCityData(context);
                    for (int i = 0; i < cityListBeans.size(); i++) {
                        if (cityListBeans.get(i).getProvince_id() == mCityBean.getProvince_id()) {
                            // Only types 1 and 5 show "province\ncity", and other types clear the
                            // text, but every type gets proviceId and cityId set and submits them.
                            if (typeId == 1 || typeId == 5) {
                                tvAddress.setText(cityListBeans.get(i).getName() + "\n" + mCityBean.getName());
                            } else {
                                tvAddress.setText("");
                            }
                            proviceId = cityListBeans.get(i).getProvince_id();
                            cityId = mCityBean.getCity_id();
                        }
                    }
                } else {
                    tvAddress.setText("");
                }
            }
        }
    }

}
