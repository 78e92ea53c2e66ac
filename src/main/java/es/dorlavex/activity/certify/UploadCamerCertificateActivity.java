/*
 * Lets a user upload three certification images (ID card front, ID card back and a camera
 * equipment image), shows the certification fee, and submits the certification once every image is
 * in an acceptable state. On start it reads the type and member ids from the intent, fetches the
 * fee and the already uploaded images, and draws the images with any rejection messages. Tapping
 * an image slot records the slot in CurPos and opens the gallery; the picked image is cropped with
 * UCrop, uploaded with a type code derived from CurPos, and shown in that slot. The save button
 * refetches the image list, checks it, then posts the state and moves on to the order pages.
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

/**
 * Intro:摄影师证件上传界面
 */
@ContentView(R.layout.activity_up_camer_certificate)
public class UploadCamerCertificateActivity extends BaseActivity {
    /**
     * Memo:typeId==0表示该变量没有被赋值
     */
    private int typeId = 0;
    /**
     * Stays 1 when no logged-in user info is present, because init only overwrites it when
     * UserInfoUtil returns a user.
     */
    private int userId = 1;
    /**
     * This default is replaced in init by the NumId extra, which itself falls back to 0.
     */
    private int memberId = 1;
    /**
     * Slot chosen by the last tap: 0 is the ID front, 1 the ID back, 2 the equipment image. It is
     * set in onClick and read later in onActivityResult and again inside the upload callback, so
     * the callback updates whichever slot CurPos names when the response arrives.
     */
    private int CurPos = 0;
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_cost_price)
    private TextView tvCostPrice;
    @ViewInject(R.id.tv_upload_msg_camer_front_id)
    TextView tvUploadMsgCamerFrontId;
    @ViewInject(R.id.tv_upload_msg_idcard_front_id)
    TextView tvUploadMsgIdcardFrontId;
    @ViewInject(R.id.tv_upload_msg_idcard_back_id)
    TextView tvUploadMsgIdcardBackId;

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this,llTitle);
        tvTitle.setText("证件上传");
        // Both extras fall back to 0 when absent, and the fee and image requests are still sent
        // with those values.
        this.typeId = getIntent().getIntExtra("TypeId", 0);
        this.memberId = getIntent().getIntExtra("NumId", 0);

        if(UserInfoUtil.getUserInfo()!=null){
            this.userId = UserInfoUtil.getUserInfo().getUserId();
        }
        // Both requests run asynchronously; eventType 0 makes the image list drive only the
        // initial display, not the pre-submit check.
        getAuthCost();
        getAuthImages( 0);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are processed here, apart from the crop error branch below; a canceled
        // pick or crop leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 carries the gallery pick; its URI is handed to UCrop, whose
                // result comes back through this method as REQUEST_CROP.
                case 1:
                    Uri uriSrc = data.getData();
                    if (uriSrc == null) {
                        ToastUtils.showToastMsg("糟糕，选择图片出错啦！麻烦重新选择哈");
                        return;
                    }
                    // The crop output goes to a cache file named by the current time in
                    // milliseconds, so each crop writes a fresh file.
                    File file = new File(context.getCacheDir(), System.currentTimeMillis() + "");
                    Uri uriDest = Uri.fromFile(file);
                    UCrop.Options options = new UCrop.Options();
                    options.setHideBottomControls(true);
                    options.setFreeStyleCropEnabled(true);
                    // The 1.65:1 ratio is only the starting frame, since free-style cropping lets
                    // the user resize it; hiding the bottom controls removes UCrop's extra control
                    // bar.
                    UCrop.of(uriSrc, uriDest).withOptions(options).withAspectRatio(1.65f, 1).start(context);
                    break;
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        Uri imageUri = UCrop.getOutput(data);
                        if (imageUri == null) {
                            ToastUtils.showToastMsg("糟糕！裁剪出错啦，麻烦重新裁剪...");
                            return;
                        }
                        File imageFile = FileUtils.uri2File(imageUri, this);
                        MultipartBody.Part multipartBody = FileUtils.fileToBodyPart(imageFile);
                        Map<String, String> postBody = new HashMap<>();
                        postBody.put("user_id", userId + "");
                        postBody.put("auth", typeId + "");
                        postBody.put("member_id", memberId + "");
                        // The slot index maps to the image type codes that doInitCertificateImage
                        // reads back: 0 to 2, 1 to 3 and 2 to 21; any other CurPos sends no type
                        // field.
                        if (CurPos == 0) {
                            postBody.put("type", "2");
                        } else if (CurPos == 1) {
                            postBody.put("type", "3");
                        } else if (CurPos == 2) {
                            postBody.put("type", "21");
                        }
                        CertifyRequest.uploadCertifImg(context, postBody, multipartBody, new RequestObserver<AuthStateBean>(context) {
                            @Override
                            public void onSuccess(AuthStateBean result) {
                                // A null result changes nothing on screen; otherwise the returned
                                // URL is loaded into the slot and its rejection message is hidden,
                                // since a new image has replaced the rejected one.
                                if (result != null) {
                                    LogUtil.INSTANCE.e("upload:" + result.getUrl());
                                    if (CurPos == 0) {
                                        ImageView iv = (ImageView) findViewById(R.id.iv_idcard_f);//正面
                                        ImageUtils.displayImageDetail(iv, result.getUrl());
                                        hideErrorMsg(tvUploadMsgIdcardFrontId);
                                    } else if (CurPos == 1) {
                                        ImageView iv = (ImageView) findViewById(R.id.iv_idcard_b);//反面
                                        ImageUtils.displayImageDetail(iv, result.getUrl());
                                        hideErrorMsg(tvUploadMsgIdcardBackId);
                                    } else if (CurPos == 2) {
                                        ImageView iv = (ImageView) findViewById(R.id.iv_camer_license_f);
                                        ImageUtils.displayImageDetail(iv, result.getUrl());
                                        hideErrorMsg(tvUploadMsgCamerFrontId);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String msg) {
                                // The server message is shown in a dialog, and the slot keeps its
                                // previous image.
                                LogUtil.INSTANCE.e("upload   error:" + msg);
                                showConfirm(msg);
                            }
                        });
                    }
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // UCrop reports a failed crop with RESULT_ERROR; only errors from the crop request are
            // surfaced to the user.
            if (requestCode == UCrop.REQUEST_CROP) {
                LogUtil.INSTANCE.e("UCrop.RESULT_ERROR:96");
                showConfirm("选择的图片不是可剪切的图片类型，请重新选择图片");
            }
        }
    }

    private void getAuthCost() {
        Map<String, String> postBody = new HashMap<>();
        postBody.put("type", typeId + "");
        CertifyRequest.getAuthCost(context, postBody, new RequestObserver<AuthCostBean>(context) {
            @Override
            public void onSuccess(AuthCostBean result) {
                if (result != null) {
                    // The fee is divided by 100 to two places, e.g. 1999 becomes 19.99 and 1999.5
                    // rounds half up to 20.0; the double is printed as is, so 500 displays as 5.0.
                    double cost = div(result.getCost(), 100.00, 2);
                    tvCostPrice.setText(cost + "");
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
            }
        });
    }

    /**
     * eventType 0 routes the list to the display setup and any other value to the pre-submit
     * check; a null list or a failed request does nothing, so the save button then gives no
     * feedback.
     */
    private void getAuthImages(final int eventType) {
        Map<String, String> postBody = new HashMap<>();
        postBody.put("member_id", memberId + "");
        postBody.put("user_id", userId + "");
        postBody.put("auth", typeId + "");
        CertifyRequest.geAuthImages(context, postBody, new RequestObserver<List<AuthImageBean>>(context) {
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
            public void onFailure(Throwable e, String msg) {
            }
        });
    }

    private void postAuthState() {
        Map<String, String> postBody = new HashMap<>();
        postBody.put("member_id", memberId + "");
        postBody.put("user_id", userId + "");
        postBody.put("type", typeId + "");
        // auth_type is fixed at 3 here, while type carries the certification type id.
        postBody.put("auth_type", 3 + "");
        CertifyRequest.postAuthState(context, postBody, new RequestObserver<PostAuthStateBean>(context, true, 1) {
            @Override
            public void onSuccess(final PostAuthStateBean result) {
                // The next page only opens when the user taps the dialog's button.
                showConfirmBtnListener("提示", "保存提交信息成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toOrderPayActivity(result);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e, String msg) {
            }
        });
    }

    @Event({R.id.iv_idcard_f, R.id.iv_idcard_b, R.id.iv_camer_license_f, 2131296925, 2131296929, 2131296928, 2131296897, 2131296896, R.id.btn_saveInfo,
            R.id.iv_back, R.id.iv_contact})
    private void onClick(View view) {
        // Ids without a matching case fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_saveInfo://上传
                // Saving refetches the image list instead of relying on local state, so the check
                // sees the server's current states.
                getAuthImages(1);
                break;
            case R.id.iv_idcard_f:
                // The gallery opens before CurPos is set; this works because the picked image is
                // delivered later, through onActivityResult.
                SysUtils.pickFromGallery(this);
                CurPos = 0;//正面
                break;
            case R.id.iv_idcard_b:
                SysUtils.pickFromGallery(this);
                CurPos = 1;//反面
                break;
            case R.id.iv_camer_license_f:
                SysUtils.pickFromGallery(this);
                CurPos = 2;
                break;
            case R.id.iv_contact://联系客服
                contactCustomerService();
                break;
        }
    }

    private void setErrorMsg(String msg, TextView tvMsg, int state) {
        // The message is only shown for state 3 with a non-null message; other states leave the
        // text view untouched, so a message shown earlier stays until hideErrorMsg runs.
        if (msg != null && tvMsg.getText().toString() != null && state == 3) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(msg);
            tvMsg.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_certify_unthread, 0, 0, 0);
        }
    }


    /**
     * Intro:跳转到订单页面环节
     */
    public void toOrderPayActivity(PostAuthStateBean bean) {
        // There are three outcomes: an unpaid existing order opens its detail, no order opens the
        // payment page, and an existing paid order opens nothing; in every case the process
        // activity and this screen are closed.
        if (bean.getOrder_id() != 0 && bean.getPay_state() == 0) {//若存在订单ID且订单未支付
            ActivityCollectorUtil.toAuthOrderDetail(context, bean.getOrder_id(), memberId);
        } else if (bean.getOrder_id() == 0) {
            ActivityCollectorUtil.toAuthOrderPay(context, typeId, memberId);
        }
        ActivityCollectorUtil.finishOneActivity(CertifyProcessActivity.class.getName());
        this.finish();
    }

    private void hideErrorMsg(TextView tvMsg) {
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift.
        tvMsg.setVisibility(View.INVISIBLE);
    }

    /**
     * Intro:
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public double div(double v1, double v2, int scale) {
        // Negative scales are rejected before BigDecimal sees them.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString builds the decimal from the shortest printed form, so 0.1
        // stays 0.1 instead of its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // ROUND_HALF_UP rounds ties away from zero, e.g. 19.995 at scale 2 gives 20.00, and the
        // result is then converted back to double.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Intro:根据已上传的图片初始化显示
     *
     * @param result
     */
    public void doInitCertificateImage(List<AuthImageBean> result) {
        // Nothing is drawn unless typeId is 5; entries with types other than 2, 3 and 21 are
        // skipped, and a later entry of the same type overwrites the earlier one.
        if (typeId == 5) {//摄影师认证
            for (int i = 0; i < result.size(); i++) {
                AuthImageBean authImageBean = result.get(i);
                if (authImageBean.getType() == 2) {//身份证正面
                    // A null or blank URL leaves the slot's current image but still lets the
                    // rejection message be applied.
                    if (authImageBean.getImage_url() != null && !authImageBean.getImage_url().trim().isEmpty()) {
                        ImageView iv = (ImageView) findViewById(R.id.iv_idcard_f);//正面
                        ImageUtils.displayImageDetail(iv, result.get(i).getImage_url());
                    }
                    setErrorMsg(result.get(i).getMsg(), tvUploadMsgIdcardFrontId, result.get(i).getState());
                } else if (authImageBean.getType() == 3) {//身份证反面
                    if (authImageBean.getImage_url() != null && !authImageBean.getImage_url().trim().isEmpty()) {
                        ImageView iv = (ImageView) findViewById(R.id.iv_idcard_b);//反面
                        ImageUtils.displayImageDetail(iv, result.get(i).getImage_url());
                    }
                    setErrorMsg(result.get(i).getMsg(), tvUploadMsgIdcardBackId, result.get(i).getState());
                } else if (authImageBean.getType() == 21) {//摄影器材正面
                    if (authImageBean.getImage_url() != null && !authImageBean.getImage_url().trim().isEmpty()) {
                        ImageView iv = (ImageView) findViewById(R.id.iv_camer_license_f);
                        ImageUtils.displayImageDetail(iv, result.get(i).getImage_url());
                    }
                    setErrorMsg(result.get(i).getMsg(), tvUploadMsgCamerFrontId, result.get(i).getState());
                }
            }
        }
    }

    /**
     * Intro:验证
     *
     * @param result
     */
    public void doCheckCertificateImage(List<AuthImageBean> result) {
        // An empty list leaves isPass true and submits directly.
        boolean isPass = true;
        for (int i = 0; i < result.size(); i++) {
            AuthImageBean authImageBean = result.get(i);
            // Type 1 entries are excluded from the check. For the rest, state 0 blocks with a
            // missing-upload message and state 3 with a not-replaced message, and the loop stops
            // at the first such entry so only one dialog appears.
            if (authImageBean.getType() != 1) {//类型不等于1
                if (authImageBean.getState() == 0) {
                    showConfirm("请检查图片是否全部上传完成。");
                    isPass = false;
                    break;
                } else if (authImageBean.getState() == 3) {//未通过的图片没有重新更换图片
                    showConfirm("还有未认证成功的图片未重新上传，请检查未认证成功的图片是否已重新上传成功。");
                    isPass = false;
                    break;
                }
            }
        }
        // Only a list with no blocking entry reaches postAuthState.
        if (isPass) {
            postAuthState();
        }
    }
}
