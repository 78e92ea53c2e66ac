/*
 * Lets the user upload up to six certificate photos for the certification type passed in the
 * Intent, shows its fee, and submits the certification only after the server's image list passes a
 * check. init loads the fee and the stored images, which fill the slots. Tapping a slot stores its
 * index in CurPos and opens the gallery. onActivityResult sends the picked image through a UCrop
 * crop, then uploadCertifImgs posts it. CurPos is shared state: it is read both to build the
 * upload's type code and, later, to choose which view shows the returned URL. Saving refetches the
 * image list, and doCheckCertificateImage calls postAuthState only when no entry is pending or
 * rejected.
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

@ContentView(R.layout.activity_up_hotel_certificate)
public class UploadHotelCertificateActivity extends BaseActivity {
    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_cost_price)
    private TextView tvCostPrice;

    /**
     * Each error label belongs to one certificate slot. setErrorMsg fills and shows it for a
     * rejected image, and hideErrorMsg hides it after a new upload to that slot succeeds.
     */
    @ViewInject(R.id.tv_error_business_licence)
    TextView tvErrBusinessLicence;//营业执照
    @ViewInject(R.id.tv_error_health_permit)
    TextView tvErrHealthPermit;//卫生许可证
    @ViewInject(R.id.tv_error_food_beverages)
    TextView tvErrFoodBeverages;
    @ViewInject(R.id.tv_error_fire_inspection)
    TextView tvErrorFireInspection;//消防意见
    @ViewInject(R.id.tv_error_special_trade)
    TextView tvErrSpecialTrade;//特种行业
    @ViewInject(R.id.tv_error_tax_registration)
    TextView tvErrTaxRegistration;//开户


    /**
     * typeId is sent as "auth" in the upload and image-list requests and as "type" in the cost and
     * submit requests. doInitCertificateImage fills slots only when it is 3.
     */
    private int typeId = 0;
    /**
     * userId keeps 1 unless init finds stored user info. memberId is overwritten in init from the
     * "NumId" extra, which falls back to 0 rather than 1.
     */
    private int userId = 1;
    private int memberId = 1;
    /**
     * Slot index from 0 to 5, in the same order as image type codes 15 to 20. onClick sets it
     * before the gallery opens, and both upload steps read it.
     */
    private int CurPos = 0;

    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this, llTitle);
        tvTitle.setText("证件上传");
        // Both extras become 0 when the starting Intent does not carry them.
        typeId = getIntent().getIntExtra("TypeId", 0);
        memberId = getIntent().getIntExtra("NumId", 0);
        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        // The two requests run independently. Passing opType 0 makes the image response fill the
        // slots instead of validating them.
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
        if (resultCode == RESULT_OK) {
            // Request code 1 is handled as the gallery result. The picked URI is not uploaded
            // directly but handed to UCrop first.
            if (requestCode == 1) {//从相册选图返回
                Uri uri = data.getData();
                if (uri == null) {
                    ToastUtils.showToastMsg("糟糕，选择图片出错啦！麻烦重新选择哈");
                    return;
                }
                UCrop.Options options = new UCrop.Options();
                options.setHideBottomControls(true);
                options.setFreeStyleCropEnabled(true);
                // The crop output goes to a cache file named after the current time in
                // milliseconds. The 1.65:1 ratio sets the crop frame, and free-style cropping lets
                // that frame be resized. UCrop reports back to this method with
                // UCrop.REQUEST_CROP.
                UCrop.of(uri, Uri.fromFile(new File(context.getCacheDir(), System.currentTimeMillis() + "")))
                        .withOptions(options).withAspectRatio(1.65f, 1f).start(context);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                if (resultCode == RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        // The cropped file is uploaded for whichever slot CurPos still holds.
                        File file = FileUtils.uri2File(resultUri, this);
                        uploadCertifImgs(file);
                    } else {
                        ToastUtils.showToastMsg("糟糕！裁剪出错啦，麻烦重新裁剪...");
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    LogUtil.INSTANCE.e("UCrop.RESULT_ERROR:" + UCrop.RESULT_ERROR);
                    showConfirm("选择的图片不是可剪切的图片类型，请重新选择图片");
                }
            }
        }
    }

    private void uploadCertifImgs(File file) {
        MultipartBody.Part part = FileUtils.fileToBodyPart(file);
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId + "");
        params.put("auth", typeId + "");
        params.put("member_id", memberId + "");
        // Maps the slot to the server's image type: slot 0 gives 15, slot 5 gives 20. Any other
        // CurPos value leaves "type" out of the request.
        if (CurPos == 0) {
            params.put("type", "15");//营业执照
        } else if (CurPos == 1) {
            params.put("type", "16");//卫生许可证
        } else if (CurPos == 2) {
            params.put("type", "17");//食品经营许可证
        } else if (CurPos == 3) {
            params.put("type", "18");//消防意见
        } else if (CurPos == 4) {
            params.put("type", "19");//特种行业
        } else if (CurPos == 5) {
            params.put("type", "20");//开户
        }
        // CurPos is read again when the response arrives, not when the request was sent. The
        // returned URL replaces that slot's image, and its rejection label is hidden.
        CertifyRequest.uploadCertifImg(context, params, part, new RequestObserver<AuthStateBean>(context) {
            @Override
            public void onSuccess(AuthStateBean obj) {
                if (obj != null) {
                    LogUtil.INSTANCE.e("upload:" + obj.getUrl());
                    if (CurPos == 0) {
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_business_licence), obj.getUrl());
                        hideErrorMsg(tvErrBusinessLicence);
                    } else if (CurPos == 1) {
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_health_permit), obj.getUrl());
                        hideErrorMsg(tvErrHealthPermit);
                    } else if (CurPos == 2) {
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_food_beverages), obj.getUrl());
                        hideErrorMsg(tvErrFoodBeverages);
                    } else if (CurPos == 3) {
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_fire_inspection), obj.getUrl());
                        hideErrorMsg(tvErrorFireInspection);
                    } else if (CurPos == 4) {
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_special_trade), obj.getUrl());
                        hideErrorMsg(tvErrSpecialTrade);
                    } else if (CurPos == 5) {
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_tax_registration), obj.getUrl());
                        hideErrorMsg(tvErrTaxRegistration);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                LogUtil.INSTANCE.e("upload   error:" + errorMsg);
                // The failure is logged and the server's message is shown to the user in a confirm
                // dialog.
                showConfirm(errorMsg);
            }
        });
    }

    private void getAuthCost() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", typeId + "");
        CertifyRequest.getAuthCost(context, params, new RequestObserver<AuthCostBean>(context) {
            @Override
            public void onSuccess(AuthCostBean obj) {
                if (obj != null) {
                    // The cost is divided by 100 and rounded to two decimals; for example, 12345
                    // becomes 123.45. On failure the price text keeps whatever the layout set.
                    double cost = div(obj.getCost(), 100, 2);//分换成元
                    tvCostPrice.setText(cost + "");
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * opType selects what happens with the fetched list: 0 fills the screen, and any other value
     * validates it before submitting. Failures are ignored, so then nothing is filled or
     * submitted.
     */
    private void getAuthImages(int opType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", memberId + "");
        params.put("user_id", userId + "");
        params.put("auth", typeId + "");
        CertifyRequest.geAuthImages(context, params, new RequestObserver<List<AuthImageBean>>(context) {
            @Override
            public void onSuccess(List<AuthImageBean> obj) {
                if (obj != null) {
                    if (obj != null) {
                        if (opType == 0) {
                            doInitCertificateImage(obj);

                        } else {
                            doCheckCertificateImage(obj);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    private void postAuthState() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_id", memberId + "");
        params.put("user_id", userId + "");
        params.put("type", typeId + "");
        params.put("auth_type", String.valueOf(3));//身份类型：民宿
        CertifyRequest.postAuthState(context, params, new RequestObserver<PostAuthStateBean>(context, true, 1) {
            @Override
            public void onSuccess(final PostAuthStateBean result) {
                // Navigation waits until the user clicks the dialog's button, so this screen stays
                // open until then.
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

    /**
     * Each image tap stores its slot before opening the gallery, because the result and upload
     * callbacks rely on CurPos to know which certificate was picked. Save does not submit
     * directly; it refetches image states with opType 1 and lets doCheckCertificateImage decide.
     */
    @Event({R.id.iv_back, R.id.iv_business_licence, R.id.iv_health_permit, R.id.iv_food_beverages, R.id.iv_tax_registration, R.id.iv_special_trade, R.id.iv_contact, R.id.iv_fire_inspection, R.id.btn_saveInfo})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_business_licence:
                CurPos = 0;
                SysUtils.pickFromGallery(this);
                break;
            case R.id.iv_health_permit:
                CurPos = 1;
                SysUtils.pickFromGallery(this);
                break;
            case R.id.iv_food_beverages:
                CurPos = 2;
                SysUtils.pickFromGallery(this);
                break;
            case R.id.iv_fire_inspection:
                CurPos = 3;
                SysUtils.pickFromGallery(this);
                break;
            case R.id.iv_special_trade:
                CurPos = 4;
                SysUtils.pickFromGallery(this);
                break;
            case R.id.iv_tax_registration:
                CurPos = 5;
                SysUtils.pickFromGallery(this);
                break;
            case R.id.btn_saveInfo:
                getAuthImages(1);
                break;
            case R.id.iv_contact://联系客服
                contactCustomerService();
                break;
            default:
                break;
        }
    }

    /**
     * A message is shown only when it is non-empty, the label is still empty and the state is 3. A
     * label that already holds text keeps it, so a second rejection for the same slot in one list
     * is not shown. msg must not be null, since equals is called on it.
     */
    private void setErrorMsg(String msg, TextView textView, int state) {
        //“state”:审核状态：=3 审核失败
        if (!msg.equals("") && textView.getText().toString().equals("")) {
            if (state == 3) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(msg);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_certify_unthread, 0, 0, 0);
            }
        }
    }

    /**
     * An existing order (a non-zero id) with pay state 0 opens that order's detail page. No order
     * id opens payment for typeId and memberId. A non-zero order id with any other pay state opens
     * nothing. In every case CertifyProcessActivity is closed through ActivityCollectorUtil, and
     * then this screen is closed too.
     */
    public void toOrderPayActivity(PostAuthStateBean obj) {
        if (obj.getOrder_id() != 0 && obj.getPay_state() == 0) {
            //有订单号的，并且支付状态是0的  是待付款，进入待付款详情
            ActivityCollectorUtil.toAuthOrderDetail(context, obj.getOrder_id(), memberId);
        } else if (obj.getOrder_id() == 0) {
            //没订单号是待支付，则进入支付页
            ActivityCollectorUtil.toAuthOrderPay(context, typeId, memberId);
        }
        ActivityCollectorUtil.finishOneActivity(CertifyProcessActivity.class.getName());
        finish();
    }

    /**
     * INVISIBLE keeps the label's space in the layout. The text is not cleared, so setErrorMsg
     * will not refill this label later, because its text is no longer empty.
     */
    private void hideErrorMsg(TextView textView) {
        textView.setVisibility(View.INVISIBLE);
    }

    /**
     * Goes through Double.toString so each BigDecimal gets the double's short decimal form, for
     * example 0.1, instead of its exact binary value. The quotient is rounded half up to scale
     * digits: 12345.6 / 100 at scale 2 gives 123.456, which becomes 123.46. A zero v2 makes divide
     * throw ArithmeticException.
     */
    public double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Acts only when typeId is 3; for any other type the slots stay as laid out. Entries are
     * matched to slots by type code, and an image is shown only when its URL is non-blank after
     * trimming. Codes outside 15 to 20 are passed over.
     */
    public void doInitCertificateImage(List<AuthImageBean> list) {
        if (typeId == 3) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType() == 15) {//营业执照
                    if (list.get(i).getImage_url() != null && !list.get(i).getImage_url().trim().isEmpty()) {
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_business_licence), list.get(i).getImage_url());
                    }
                    setErrorMsg(list.get(i).getMsg(), tvErrBusinessLicence, list.get(i).getState());
                } else if (list.get(i).getType() == 16) {//卫生许可证
                    if (list.get(i).getImage_url() != null && !list.get(i).getImage_url().trim().isEmpty()) {
                        if (list.get(i).getImage_url() != null) {
                            ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_health_permit), list.get(i).getImage_url());
                        }
                        setErrorMsg(list.get(i).getMsg(), tvErrHealthPermit, list.get(i).getState());
                    }
                } else if (list.get(i).getType() == 17) {//17食品经营许可证
                    if (list.get(i).getImage_url() != null && !list.get(i).getImage_url().trim().isEmpty()) {
                        if (list.get(i).getImage_url() != null) {
                            ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_food_beverages), list.get(i).getImage_url());
                        }
                        setErrorMsg(list.get(i).getMsg(), tvErrFoodBeverages, list.get(i).getState());
                    }
                } else if (list.get(i).getType() == 18) {//18消防意见
                    if (list.get(i).getImage_url() != null && !list.get(i).getImage_url().trim().isEmpty()) {
                        if (list.get(i).getImage_url() != null) {
                            ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_fire_inspection), list.get(i).getImage_url());
                        }
                        setErrorMsg(list.get(i).getMsg(), tvErrorFireInspection, list.get(i).getState());
                    }
                } else if (list.get(i).getType() == 19) {//19特种行业
                    if (list.get(i).getImage_url() != null && !list.get(i).getImage_url().trim().isEmpty()) {
                        if (list.get(i).getImage_url() != null) {
                            ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_special_trade), list.get(i).getImage_url());
                        }
                        setErrorMsg(list.get(i).getMsg(), tvErrSpecialTrade, list.get(i).getState());
                    }
                } else if (list.get(i).getType() == 20) {//20开户
                    if (list.get(i).getImage_url() != null && !list.get(i).getImage_url().trim().isEmpty()) {
                        if (list.get(i).getImage_url() != null) {
                            ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_tax_registration), list.get(i).getImage_url());
                        }
                        setErrorMsg(list.get(i).getMsg(), tvErrTaxRegistration, list.get(i).getState());
                    }
                }
            }
        }
    }

    /**
     * Type 14 entries are left out of the check. The first entry with state 0 or 3 shows its
     * dialog and stops the loop, so only one message appears; any other state counts as
     * acceptable. For example, states [2, 0, 3] show only the upload-incomplete message. An empty
     * list passes and submits at once.
     */
    public void doCheckCertificateImage(List<AuthImageBean> list) {
        boolean isSuccess = true;
        for (int i = 0; i < list.size(); i++) {
            AuthImageBean obj = list.get(i);
            if ((obj.getType() != 14)) {//过滤掉签名
                if (obj.getState() == 0) {//未审核
                    showConfirm("请检查图片是否全部上传完成。");
                    isSuccess = false;
                    break;
                } else if (obj.getState() == 3) {//审核失败
                    showConfirm("还有未认证成功的图片未重新上传，请检查未认证成功的图片是否已重新上传成功。");
                    isSuccess = false;
                    break;
                }
            }
        }
        if (isSuccess) {
            postAuthState();
        }
    }
}
