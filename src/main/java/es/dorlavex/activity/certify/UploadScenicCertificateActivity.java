/*
 * An Android screen that uploads one certificate image for a certification request, then submits
 * the request and moves on to payment. On start it reads the type and member ids from the
 * launching intent, shows the fee, and loads any stored image with its review message. Tapping the
 * image opens the gallery; the picked picture is cropped with UCrop and uploaded as a multipart
 * part along with the user, member and type ids. The save button fetches the image list again and
 * checks the state of each entry that is not type 1, and only then posts the certification, whose
 * result decides where the user is sent next.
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
 * @Title: UploadScenicCertificateActivity
 * @Package es.dorlavex.activity.certify
 * @Description: 认证页面
 */
@ContentView(R.layout.activity_up_scenic_certificate)
public class UploadScenicCertificateActivity extends BaseActivity {


    /**
     * Certification type from the "TypeId" extra; it is sent as "auth" or "type" in every request,
     * and only the value 4 lets the stored image be shown.
     */
    private int typeId = 0;
    /**
     * Starts at 1 and is replaced by the logged-in user's id only when user info exists.
     */
    private int userId = 1;
    /**
     * Set from the "NumId" extra in init, which gives 0 rather than this default when the extra is
     * missing.
     */
    private int memberId = 1;
    /**
     * Picks the image slot an upload targets; 0 tags the upload with type 22 and shows the result
     * in the front image view.
     */
    private int CurPos = 0;//0 正面

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_cost_price)
    private TextView tvCostPrice;
    @ViewInject(R.id.tv_upload_msg_scenic_front_id)
    TextView tvUploadMsgScenicFrontId;

    /**
     * The save button loads the image list with event 1, so the check before submitting runs on
     * fresh server data rather than on what this screen last showed.
     */
    @Event({R.id.iv_back, R.id.iv_scenic_f, R.id.iv_contact, R.id.btn_saveInfo})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_scenic_f:
                SysUtils.pickFromGallery(this);
                break;
            case R.id.iv_contact:
                contactCustomerService();
                break;
            case R.id.btn_saveInfo:
                getAuthImages(1);
                break;
        }
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);//白色背景，深色文字
    }


    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        tvTitle.setText("证件上传");
        // Missing extras give 0 for both ids.
        typeId = getIntent().getIntExtra("TypeId", 0);
        memberId = getIntent().getIntExtra("NumId", 0);
        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }

        getAuthCost();
        // Event 0 means display: stored images and review messages are filled in, with no
        // validation.
        getAuthImages(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled here; a failed crop is reported by the branch at the
        // end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://从相册中选取
                    Uri uri = data.getData(); // 选择返回的uri
                    if (uri == null) {
                        ToastUtils.showToastMsg("糟糕，选择图片出错啦！麻烦重新选择哈");
                    } else {
                        UCrop.Options options = new UCrop.Options();
                        options.setHideBottomControls(true);
                        options.setFreeStyleCropEnabled(true);
                        // The crop goes to a new cache file named after the current time in
                        // milliseconds, so each crop writes its own file; the crop result comes
                        // back under UCrop.REQUEST_CROP.
                        UCrop.of(uri, Uri.fromFile(new File(context.getCacheDir(), System.currentTimeMillis() + ""))).withOptions(options).withAspectRatio(1.65f, 1f).start(context);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    if (resultCode == RESULT_OK) {
                        final Uri resultUri = UCrop.getOutput(data);
                        if (resultUri == null) {
                            ToastUtils.showToastMsg("糟糕！裁剪出错啦，麻烦重新裁剪...");
                        } else {
                            // The cropped file is turned into a multipart part for the upload
                            // call.
                            File file = FileUtils.uri2File(resultUri, this);
                            MultipartBody.Part body = FileUtils.fileToBodyPart(file);//把内容体封装进去
                            Map<String, String> params = new HashMap<>();
                            params.put("user_id", "" + userId);
                            params.put("auth", "" + typeId);
                            params.put("member_id", "" + memberId);
                            // Type 22 is the same entry type that doInitCertificateImage looks for
                            // when showing the stored front image.
                            if (CurPos == 0) {
                                params.put("type", "22");
                            }
                            final RequestObserver<AuthStateBean> uploadObserver = new RequestObserver<AuthStateBean>(context) {
                                @Override
                                public void onSuccess(AuthStateBean authStateBean) {
                                    if (authStateBean != null) {
                                        LogUtil.INSTANCE.e("upload:" + authStateBean.getUrl());
                                        if (CurPos == 0) {
                                            // On success the server URL is loaded into the front
                                            // image, and any earlier rejection message is hidden.
                                            ImageUtils.displayImageDetail((ImageView) UploadScenicCertificateActivity.this.findViewById(R.id.iv_scenic_f), authStateBean.getUrl());
                                            hideErrorMsg(tvUploadMsgScenicFrontId);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e, String msg) {
                                    LogUtil.INSTANCE.e("upload   error:" + msg);
                                    // The server's failure message is shown in a confirm dialog,
                                    // and the image keeps its previous content.
                                    UploadScenicCertificateActivity.this.showConfirm(msg);
                                }
                            };
                            CertifyRequest.uploadCertifImg(context, params, body, uploadObserver);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR && requestCode == UCrop.REQUEST_CROP) {
            LogUtil.INSTANCE.e("UCrop.RESULT_ERROR:" + UCrop.RESULT_ERROR);
            showConfirm("选择的图片不是可剪切的图片类型，请重新选择图片");
        }
    }

    /**
     * @Description 获取费用
     */
    private void getAuthCost() {

        Map<String, String> map = new HashMap<>();
        map.put("type", "" + typeId);
        final RequestObserver<AuthCostBean> requestObserver = new RequestObserver<AuthCostBean>(context) {
            @Override
            public void onSuccess(AuthCostBean o) {
                if (o != null) {
                    // The cost is in hundredths and is divided by 100 to two decimals, for example
                    // 12345 becomes 123.45.
                    double price = div((double) o.getCost(), 100, 2);
                    tvCostPrice.setText("" + price);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {

            }
        };
        CertifyRequest.getAuthCost(context, map, requestObserver);
    }

    /**
     * @Description 获取认证资料
     */
    private void getAuthImages(int event) {
        Map<String, String> map = new HashMap<>();
        map.put("member_id", "" + memberId);
        map.put("user_id", "" + userId);
        map.put("auth", "" + typeId);
        final RequestObserver<List<AuthImageBean>> requestObserver = new RequestObserver<List<AuthImageBean>>(context) {
            @Override
            public void onSuccess(List<AuthImageBean> authImageBeans) {
                if (authImageBeans != null) {
                    if (event == 0) {
                        doInitCertificateImage(authImageBeans);
                    } else {
                        doCheckCertificateImage(authImageBeans);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {

            }
        };
        CertifyRequest.geAuthImages(context, map, requestObserver);
    }

    /**
     * @Description 提交认证
     */
    private void postAuthState() {
        Map<String, String> map = new HashMap<>();
        map.put("member_id", "" + memberId);
        map.put("user_id", "" + userId);
        map.put("type", "" + typeId);
        // The auth type sent with the submission is always 3.
        map.put("auth_type", String.valueOf(3));
        final RequestObserver<PostAuthStateBean> requestObserver = new RequestObserver<PostAuthStateBean>(context, true, 1) {
            @Override
            public void onSuccess(final PostAuthStateBean result) {
                // Navigation happens only when the user taps the dialog's button, not as soon as
                // the request succeeds.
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
        };
        CertifyRequest.postAuthState(context, map, requestObserver);
    }

    private void setErrorMsg(String msg, TextView textView, int state) {
        // The message is shown with the error icon only when it is non-null and the state is 3,
        // the same state that doCheckCertificateImage treats as not yet passed.
        if (msg != null && textView.getText().toString() != null && state == 3) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(msg);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_certify_unthread, 0, 0, 0);
        }
    }


    public void toOrderPayActivity(PostAuthStateBean welfareProfitBean) {
        // An existing order that is unpaid opens its detail, and no order (id 0) opens the pay
        // screen; an order with a non-zero pay state opens neither, but both screens below are
        // still closed.
        if ((welfareProfitBean.getOrder_id() != 0 && welfareProfitBean.getPay_state() == 0)) {
            ActivityCollectorUtil.toAuthOrderDetail(context, welfareProfitBean.getOrder_id(),
                    memberId);
        } else if (welfareProfitBean.getOrder_id() == 0) {
            ActivityCollectorUtil.toAuthOrderPay(context, typeId, memberId);
        }
        // The certification process screen is closed along with this one.
        ActivityCollectorUtil.finishOneActivity(CertifyProcessActivity.class.getName());
        finish();
    }

    private void hideErrorMsg(TextView textView) {
        // INVISIBLE keeps the view's space in the layout, so the rows below do not shift.
        textView.setVisibility(View.INVISIBLE);
    }


    /**
     * 两个Double数相除，并保留scale位小数
     *
     * @param v1
     * @param v2
     * @param scale  保留小数位
     */
    public double div(double v1, double v2, int scale) {
        // A negative scale is rejected before any BigDecimal work.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString gives the short decimal form, so 0.1 becomes exactly 0.1 rather than the
        // binary expansion new BigDecimal(0.1) would hold.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // HALF_UP rounding at the given scale: div(1, 3, 2) gives 0.33, and div(1, 8, 2) turns
        // 0.125 into 0.13.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * @param items
     */
    public void doInitCertificateImage(List<AuthImageBean> items) {

        // Only type 4 fills the screen; for other types the image and message stay at their layout
        // defaults.
        if (typeId == 4) {
            for (int index = 0; index < items.size(); index++) {
                if (items.get(index).getType() == 22) {
                    // A null or blank URL leaves the image as it is, but the entry's review
                    // message is still applied below.
                    if (items.get(index).getImage_url() != null && !items.get(index).getImage_url().trim().isEmpty()) {
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_scenic_f), items.get(index).getImage_url());
                    }
                    setErrorMsg(items.get(index).getMsg(), tvUploadMsgScenicFrontId, items.get(index).getState());
                }
            }
        }
    }


    public void doCheckCertificateImage(List<AuthImageBean> items) {
        // Stays true only if no entry blocks submission.
        boolean sign = true;
        for (int index = 0; index < items.size(); index++) {
            // Type-1 entries are skipped; state 0 means an image is not uploaded and state 3 means
            // a rejected image was not replaced. The first blocking entry shows its message and
            // ends the loop.
            if (items.get(index).getType() != 1) {
                if (items.get(index).getState() == 0) {
                    sign = false;
                    showConfirm("请检查图片是否全部上传完成。");
                    break;
                } else if (items.get(index).getState() == 3) {
                    sign = false;
                    showConfirm("还有未认证成功的图片未重新上传，请检查未认证成功的图片是否已重新上传成功。");
                    break;
                }
            }
        }
        // An empty list leaves this true, so the submission is posted with no images checked.
        if (sign) {
            postAuthState();
        }
    }
}
