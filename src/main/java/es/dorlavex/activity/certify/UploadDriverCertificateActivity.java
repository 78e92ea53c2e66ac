/*
 * Lets the user upload eight certificate photos for one verification type: ID card, two kinds of
 * licence and car, each with a front and a back. At start it fetches the fee and any images
 * already on the server. Tapping an image slot stores its position in CurPos and opens the
 * gallery. The picked image is cropped with UCrop, then uploaded with a server image type derived
 * from CurPos, and the returned URL is shown in that slot. Saving fetches the image list again and
 * posts the verification only if no image blocks it; success then leads on to an order detail or
 * payment screen.
 */
package es.dorlavex.activity.certify;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;

import es.dorlavex.R;
import es.dorlavex.api.request.CertifyRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.cerify.AuthCostBean;
import es.dorlavex.bean.cerify.AuthImageBean;
import es.dorlavex.bean.cerify.AuthStateBean;
import es.dorlavex.bean.cerify.PostAuthStateBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.FileUtils;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_up_driver_certificate)
public class UploadDriverCertificateActivity extends BaseActivity {

    /**
     * Verification type read from the "TypeId" extra; it is sent as "auth" for image calls and as
     * "type" for the cost and submit calls.
     */
    private int typeId = 0;
    /**
     * Stays 1 unless a logged-in user's info is available in init, which then replaces it with
     * that user's id.
     */
    private int userId = 1;
    /**
     * The initial 1 is overwritten in init by the "NumId" extra, which itself defaults to 0 when
     * absent.
     */
    private int memberId = 1;
    /**
     * Slot index 0 to 7 set by onClick. The crop result maps it to a server image type (0→2, 1→3,
     * 2→9, 3→10, 4→7, 5→8, 6→11, 7→12). The upload callback reads it again when it runs, so the
     * slot that gets updated is the one selected at that moment.
     */
    private int CurPos = 0;//当前选择的图像位置
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_cost_price)
    private TextView tvCostPrice;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_upload_msg_car_back_id)
    TextView tvUploadMsgCarBackId;
    @ViewInject(R.id.tv_upload_msg_car_front_id)
    TextView tvUploadMsgCarFrontId;
    @ViewInject(R.id.tv_upload_msg_dr_back_id)
    TextView tvUploadMsgDrBackId;
    @ViewInject(R.id.tv_upload_msg_dr_front_id)
    TextView tvUploadMsgDrFrontId;
    @ViewInject(R.id.tv_upload_msg_dri_back_id)
    TextView tvUploadMsgDriBackId;
    @ViewInject(R.id.tv_upload_msg_dri_front_id)
    TextView tvUploadMsgDriFrontId;
    @ViewInject(R.id.tv_upload_msg_idcard_back_id)
    TextView tvUploadMsgIdcardBackId;
    @ViewInject(R.id.tv_upload_msg_idcard_front_id)
    TextView tvUploadMsgIdcardFrontId;

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        tvTitle.setText("证件上传");
        // Both extras fall back to 0 when the launching intent omits them.
        typeId = getIntent().getIntExtra("TypeId", 0);
        memberId = getIntent().getIntExtra("NumId", 0);
        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        // The cost and image requests are independent and run concurrently; getAuthImages(0) only
        // fills slots and does not validate anything.
        getAuthCost();
        getAuthImages(0);

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and crop results are handled only on RESULT_OK. A crop failure arrives with
        // UCrop.RESULT_ERROR instead and is handled by the else-if branch below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the gallery pick started from onClick; its Uri becomes the
                // UCrop source.
                case 1://从相册选择图片
                    final Uri sourceUri = data.getData();
                    if (sourceUri == null) {
                        ToastUtils.showToastMsg("糟糕，选择图片出错啦！麻烦重新选择哈");
                        return;
                    }
                    UCrop.Options options = new UCrop.Options();
                    options.setHideBottomControls(true);
                    options.setFreeStyleCropEnabled(true);
                    // The crop output goes to the app cache directory under a file named with the
                    // current millisecond time and no extension, so successive crops do not
                    // overwrite each other within the same millisecond-free window.
                    File file = new File(context.getCacheDir(), System.currentTimeMillis() + "");
                    Uri destinationUri = Uri.fromFile(file);
                    UCrop UC = UCrop.of(sourceUri, destinationUri).withOptions(options);
                    // The crop view opens at a 1.65:1 ratio. Its result comes back to this method
                    // with UCrop.REQUEST_CROP.
                    UC.withAspectRatio(1.65f, 1).start(context);
                    break;
                case UCrop.REQUEST_CROP://调用截图
                    if (resultCode == RESULT_OK) {
                        final Uri resultUri = UCrop.getOutput(data);
                        if (resultUri != null) {
                            // The cropped Uri is turned back into a File so it can be sent as the
                            // multipart part of the upload.
                            File cropFile = FileUtils.uri2File(resultUri, UploadDriverCertificateActivity.this);
                            MultipartBody.Part partBody = FileUtils.fileToBodyPart(cropFile);
                            Map<String, String> params = new HashMap<>();
                            params.put("user_id", userId + "");
                            params.put("auth", typeId + "");
                            params.put("member_id", memberId + "");
                            // The image type depends on CurPos. If CurPos were outside 0 to 7, no
                            // "type" entry would be added.
                            if (CurPos == 0) {
                                params.put("type", "2");
                            } else if (CurPos == 1) {
                                params.put("type", "3");
                            } else if (CurPos == 2) {
                                params.put("type", "9");
                            } else if (CurPos == 3) {
                                params.put("type", "10");
                            } else if (CurPos == 4) {
                                params.put("type", "7");
                            } else if (CurPos == 5) {
                                params.put("type", "8");
                            } else if (CurPos == 6) {
                                params.put("type", "11");
                            } else if (CurPos == 7) {
                                params.put("type", "12");
                            }
                            // The upload shares user_id, auth and member_id with the image list
                            // request, so the next getAuthImages call sees the new image under the
                            // same type.
                            CertifyRequest.uploadCertifImg(context, params, partBody, new RequestObserver<AuthStateBean>(context) {
                                @Override
                                public void onSuccess(AuthStateBean result) {
                                    // A null result leaves the slot unchanged. Otherwise the
                                    // server URL is shown in the slot for CurPos, and that slot's
                                    // error label is hidden because the new image replaces the
                                    // rejected one.
                                    if (result != null) {
                                        LogUtil.INSTANCE.e("upload:" + result.getUrl());
                                        if (CurPos == 0) {
                                            ImageView iiv = findViewById(R.id.iv_idcard_f);
                                            ImageUtils.displayImageDetail(iiv, result.getUrl());
                                            hideErrorMsg(tvUploadMsgIdcardFrontId);
                                        } else if (CurPos == 1) {
                                            ImageView iiv = findViewById(R.id.iv_idcard_b);
                                            ImageUtils.displayImageDetail(iiv, result.getUrl());
                                            hideErrorMsg(tvUploadMsgIdcardBackId);
                                        } else if (CurPos == 2) {
                                            ImageView iiv = findViewById(R.id.iv_driver_license_f);
                                            ImageUtils.displayImageDetail(iiv, result.getUrl());
                                            hideErrorMsg(tvUploadMsgDrFrontId);
                                        } else if (CurPos == 3) {
                                            ImageView iiv = findViewById(R.id.iv_driver_license_b);
                                            ImageUtils.displayImageDetail(iiv, result.getUrl());
                                            hideErrorMsg(tvUploadMsgDrBackId);
                                        } else if (CurPos == 4) {
                                            ImageView iiv = findViewById(R.id.iv_driving_license_f);
                                            ImageUtils.displayImageDetail(iiv, result.getUrl());
                                            hideErrorMsg(tvUploadMsgDriFrontId);
                                        } else if (CurPos == 5) {
                                            ImageView iiv = findViewById(R.id.iv_driving_license_b);
                                            ImageUtils.displayImageDetail(iiv, result.getUrl());
                                            hideErrorMsg(tvUploadMsgDriBackId);
                                        } else if (CurPos == 6) {
                                            ImageView iiv = findViewById(R.id.iv_car_f);
                                            ImageUtils.displayImageDetail(iiv, result.getUrl());
                                            hideErrorMsg(tvUploadMsgCarFrontId);
                                        } else if (CurPos == 7) {
                                            ImageView iiv = findViewById(R.id.iv_car_b);
                                            ImageUtils.displayImageDetail(iiv, result.getUrl());
                                            hideErrorMsg(tvUploadMsgCarBackId);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e, String errorMsg) {
                                    LogUtil.INSTANCE.e("upload   error:" + errorMsg);
                                    // The server's error message is shown in a dialog; the slot
                                    // keeps its previous image and error text.
                                    showConfirm(errorMsg);

                                }
                            });

                        } else {
                            ToastUtils.showToastMsg("糟糕！裁剪出错啦，麻烦重新裁剪...");
                        }
                    }
                    break;
            }
        }else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            LogUtil.INSTANCE.e("UCrop.RESULT_ERROR:"+UCrop.RESULT_ERROR);
            showConfirm("选择的图片不是可剪切的图片类型，请重新选择图片");
        }
    }

    /**
     * 获取费用
     */
    private void getAuthCost() {
        Map<String, String> params = new HashMap<>();
        params.put("type", typeId + "");
        CertifyRequest.getAuthCost(context, params, new RequestObserver<AuthCostBean>(context) {
            @Override
            public void onSuccess(AuthCostBean result) {
                if (result != null) {
                    double price = div(result.getCost(), 100, 2);
                    tvCostPrice.setText(price + "");
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * 图片进行提交
     *
     * @param eventType 0:图片显示1：图片提交
     */
    private void getAuthImages(final int eventType) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId + "");
        params.put("user_id", userId + "");
        params.put("auth", typeId + "");
        CertifyRequest.geAuthImages(context, params, new RequestObserver<List<AuthImageBean>>(context) {
            @Override
            public void onSuccess(List<AuthImageBean> result) {
                if (result != null) {
                    if (eventType == 0) {
                        doInitCertificateImage(result);
                    } else {
                        doCheckCertificateImage(result);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * 提交认证
     */
    private void postAuthState() {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId + "");
        params.put("user_id", userId + "");
        params.put("type", typeId + "");
        params.put("auth_type", 3 + "");
        CertifyRequest.postAuthState(context, params, new RequestObserver<PostAuthStateBean>(context, true, 1) {
            @Override
            public void onSuccess(PostAuthStateBean result) {
                showConfirmBtnListener("提示", "保存提交信息成功", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toOrderPayActivity(result);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    @Event({R.id.btn_saveInfo, R.id.iv_driver_license_f, R.id.iv_driver_license_b, R.id.iv_driving_license_f, R.id.iv_driving_license_b,
            R.id.iv_car_f, R.id.iv_car_b, R.id.iv_idcard_f, R.id.iv_idcard_b, R.id.iv_back, R.id.iv_contact})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_saveInfo:
                // Saving does not submit directly: it re-fetches the images with eventType 1 so
                // doCheckCertificateImage can decide whether to call postAuthState.
                getAuthImages(1);
                break;
            case R.id.iv_idcard_f:
                SysUtils.pickFromGallery(this);
                CurPos = 0;
                break;
            case R.id.iv_idcard_b:
                SysUtils.pickFromGallery(this);
                CurPos = 1;
                break;
            case R.id.iv_driver_license_f:
                SysUtils.pickFromGallery(this);
                CurPos = 2;
                break;
            case R.id.iv_driver_license_b:
                SysUtils.pickFromGallery(this);
                CurPos = 3;
                break;
            case R.id.iv_driving_license_f:
                SysUtils.pickFromGallery(this);
                CurPos = 4;
                break;
            case R.id.iv_driving_license_b:
                SysUtils.pickFromGallery(this);
                CurPos = 5;
                break;
            case R.id.iv_car_f:
                SysUtils.pickFromGallery(this);
                CurPos = 6;
                break;
            case R.id.iv_car_b:
                SysUtils.pickFromGallery(this);
                CurPos = 7;
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_contact:
                contactCustomerService();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化图片上的错误识别结果
     */
    private void setErrorMsg(String msg, TextView tv, int type) {
        if (msg != null && tv.getText().toString() != null && type == 3) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(msg);
            // The icon is placed to the left of the text; the other three drawable positions are
            // cleared with 0.
            tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_certify_unthread, 0, 0, 0);
        }
    }

    /**
     * 跳转到订单支付页面
     */
    public void toOrderPayActivity(PostAuthStateBean post) {
        if (post.getOrder_id() != 0 && post.getPay_state() == 0) {
            ActivityCollectorUtil.toAuthOrderDetail(context, post.getOrder_id(), memberId);
        } else if (post.getOrder_id() == 0) {
            ActivityCollectorUtil.toAuthOrderPay(context, typeId, memberId);
        }
        ActivityCollectorUtil.finishOneActivity(CertifyProcessActivity.class.getName());
        finish();
    }

    /**
     * INVISIBLE keeps the label's layout space, so hiding it does not shift the image slots.
     */
    private void hideErrorMsg(TextView tv) {
        tv.setVisibility(View.INVISIBLE);

    }

    /**
     * 提供相对精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // ROUND_HALF_UP rounds a dropped digit of 5 away from zero, e.g. 2.345 at scale 2 becomes
        // 2.35.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 初始化照片
     */
    public void doInitCertificateImage(List<AuthImageBean> imgss) {
        if (typeId == 2) {
            for (int i = 0; i < imgss.size(); i++) {
                if (imgss.get(i).getType() == 2) {
                    // A null or blank URL leaves the slot image untouched. The error message is
                    // still applied below, so a rejected image without a URL still shows its
                    // reason.
                    if (imgss.get(i).getImage_url() != null && !imgss.get(i).getImage_url().trim().isEmpty()) {
                        ImageView iv = findViewById(R.id.iv_idcard_f);
                        ImageUtils.displayImageDetail(iv, imgss.get(i).getImage_url());
                    }
                    setErrorMsg(imgss.get(i).getMsg(), tvUploadMsgIdcardFrontId, imgss.get(i).getState());
                } else if (imgss.get(i).getType() == 3) {
                    if (imgss.get(i).getImage_url() != null && !imgss.get(i).getImage_url().trim().isEmpty()) {
                        ImageView iv = findViewById(R.id.iv_idcard_b);
                        ImageUtils.displayImageDetail(iv, imgss.get(i).getImage_url());
                    }
                    setErrorMsg(imgss.get(i).getMsg(), tvUploadMsgIdcardBackId, imgss.get(i).getState());
                } else if (imgss.get(i).getType() == 9) {
                    if (imgss.get(i).getImage_url() != null && !imgss.get(i).getImage_url().trim().isEmpty()) {
                        ImageView iv = findViewById(R.id.iv_driver_license_f);
                        ImageUtils.displayImageDetail(iv, imgss.get(i).getImage_url());
                    }
                    setErrorMsg(imgss.get(i).getMsg(), tvUploadMsgDrFrontId, imgss.get(i).getState());
                } else if (imgss.get(i).getType() == 10) {
                    if (imgss.get(i).getImage_url() != null && !imgss.get(i).getImage_url().trim().isEmpty()) {
                        ImageView iv = findViewById(R.id.iv_driver_license_b);
                        ImageUtils.displayImageDetail(iv, imgss.get(i).getImage_url());
                    }
                    setErrorMsg(imgss.get(i).getMsg(), tvUploadMsgDrBackId, imgss.get(i).getState());
                } else if (imgss.get(i).getType() == 7) {
                    if (imgss.get(i).getImage_url() != null && !imgss.get(i).getImage_url().trim().isEmpty()) {
                        ImageView iv = findViewById(R.id.iv_driving_license_f);
                        ImageUtils.displayImageDetail(iv, imgss.get(i).getImage_url());
                    }
                    setErrorMsg(imgss.get(i).getMsg(), tvUploadMsgDriFrontId, imgss.get(i).getState());
                } else if (imgss.get(i).getType() == 8) {
                    if (imgss.get(i).getImage_url() != null && !imgss.get(i).getImage_url().trim().isEmpty()) {
                        ImageView iv = findViewById(R.id.iv_driving_license_b);
                        ImageUtils.displayImageDetail(iv, imgss.get(i).getImage_url());
                    }
                    setErrorMsg(imgss.get(i).getMsg(), tvUploadMsgDriBackId, imgss.get(i).getState());
                } else if (imgss.get(i).getType() == 11) {
                    if (imgss.get(i).getImage_url() != null && !imgss.get(i).getImage_url().trim().isEmpty()) {
                        ImageView iv = findViewById(R.id.iv_car_f);
                        ImageUtils.displayImageDetail(iv, imgss.get(i).getImage_url());
                    }
                    setErrorMsg(imgss.get(i).getMsg(), tvUploadMsgCarFrontId, imgss.get(i).getState());
                } else if (imgss.get(i).getType() == 12) {
                    if (imgss.get(i).getImage_url() != null && !imgss.get(i).getImage_url().trim().isEmpty()) {
                        ImageView iv = findViewById(R.id.iv_car_b);
                        ImageUtils.displayImageDetail(iv, imgss.get(i).getImage_url());
                    }
                    setErrorMsg(imgss.get(i).getMsg(), tvUploadMsgCarBackId, imgss.get(i).getState());
                }
            }
        }
    }

    /**
     * 检查证件照片提交
     */
    public void doCheckCertificateImage(List<AuthImageBean> imgss) {
        boolean isCheckImgState = true;
        for (int i = 0; i < imgss.size(); i++) {
            AuthImageBean auth = imgss.get(i);
            if (auth.getType() != 1) {
                // State 0 is treated as an image not yet uploaded, and state 3 as one whose
                // rejection must be fixed by uploading again.
                if (auth.getState() == 0) {
                    isCheckImgState = false;
                    showConfirm("请检查图片是否全部上传完成。");
                    break;
                } else if (auth.getState() == 3) {
                    isCheckImgState = false;
                    showConfirm("还有未认证成功的图片未重新上传，请检查未认证成功的图片是否已重新上传成功。");
                    break;
                }
            }
        }
        // postAuthState runs only when the whole list passed.
        if (isCheckImgState) {
            postAuthState();
        }

    }

}
