/*
 * The activity lets a member upload identity-card and guide-licence photos, check a guide licence
 * number with the server, and submit the certification. init reads the TypeId and NumId extras,
 * then loads the price and any images already on record. Tapping an image slot stores its position
 * in CurPos and opens the gallery. onActivityResult sends the picked picture through UCrop, then
 * uploads the cropped file tagged with a server type code taken from CurPos, and shows the
 * returned URL in that slot. Saving reloads the image records in check mode, and
 * doCheckCertificateImage must pass before postAuthState runs.
 */
package es.dorlavex.activity.certify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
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
import es.dorlavex.bean.cerify.GuideCertifyBean;
import es.dorlavex.bean.cerify.PostAuthStateBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.GuideBottomFragment;
import es.dorlavex.utils.ActivityCollectorUtil;
import es.dorlavex.utils.FileUtils;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.RegExUtil;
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
 * 身份证和导游证的上传
 */
@ContentView(R.layout.activity_up_guide_certificate)
public class UploadGuideCertificateActivity extends BaseActivity {

    /**
     * Error text under the ID-card front slot: filled by setErrorMsg from server records and
     * hidden once a new front image uploads.
     */
    @ViewInject(R.id.tv_upload_msg_id)
    TextView tvUploadMsgId;
    @ViewInject(R.id.tv_upload_msg_back_id)
    TextView tvUploadMsgBackId;

    /**
     * Shared by the licence front (type 4) and back (type 5), so an upload of either side hides
     * it.
     */
    @ViewInject(R.id.tv_upload_msg_gui)
    TextView tvUploadMsgGui;
    @ViewInject(R.id.tv_upload_msg_gui_q)
    TextView tvUploadMsgGuiQ;



    /**
     * Shows the server cost divided by 100 to two decimals, as computed by getAuthCost.
     */
    @ViewInject(R.id.tv_cost_price)
    private TextView tvCostPrice;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    /**
     * Read by the verify button and again on save, where an empty value blocks submission.
     */
    @ViewInject(R.id.et_guide_num)
    EditText etGuideNum;

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    /**
     * Last licence-check result stored by doVerifyGuide and handed to the bottom sheet when
     * ll_certify_pass is tapped; null until a check has returned.
     */
    private GuideCertifyBean guideCertifyBean; //导游证的校验信息



    //0 身份证类型,  1导游证类型
    private int typeId = 0;
    /**
     * Stays 1 unless a logged-in user is found in init.
     */
    private int userId = 1;
    /**
     * Taken from the NumId extra, which falls back to 0 when absent, and sent with every request
     * here.
     */
    private int memberId = 1; //认证会员号

    /**
     * Set true only when the latest licence check returned code 1; save is refused while it is
     * false.
     */
    private boolean isVerifySucess = false;

    /**
     * Slot chosen last: 0 ID front, 1 ID back, 2 qualification photo, 3 licence front, 4 licence
     * back. It is read when the upload is built and again when the upload callback runs.
     */
    private int  CurPos = 0; //当前的点击


    /**
     * The extras must be read before getAuthCost and getAuthImages, because both put typeId and
     * memberId into their requests.
     */
    @Override
    protected void init() {
        StatusBarUtil.setPaddingSmart(this,llTitle);
        tvTitle.setText("证件上传");

        // TypeId defaults to 0 and chooses both the price type and the "auth" field of image
        // requests.
        typeId = getIntent().getIntExtra("TypeId",0);
        memberId = getIntent().getIntExtra("NumId",0);

        // Without a logged-in user, userId keeps its default of 1.
        if(UserInfoUtil.getUserInfo()!=null){
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        // Both requests start together; the price and image callbacks do not depend on each other.
        getAuthCost();

        // Mode 0 only fills the slots from stored records; the save button uses mode 1 to validate
        // instead.
        getAuthImages(0); // 0 初始化 1检测
    }

    @Override
    protected void setStatusBar() {
       // Runs the base status-bar setup first, then switches StatusBarUtil to light mode.
       super.setStatusBar();
       StatusBarUtil.setLightMode(this) ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so cancelling the gallery or the cropper
        // leaves the slot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is treated as the gallery pick; its result starts the crop, whose
                // result comes back under UCrop.REQUEST_CROP.
                case 1: // 从相册选择图片
                    Uri photoUri = data.getData();
                    // A null URI means the pick gave no usable image, so the flow stops with a
                    // toast.
                    if (null == photoUri) { //不是文件类型的图片
                        ToastUtils.showToastMsg("糟糕，选择图片出错啦！麻烦重新选择哈");
                        return;
                    }
                    // The bottom controls are hidden and free-style cropping lets the frame be
                    // resized. The crop starts at 1.65:1, and each crop writes a new cache file
                    // named by the current milliseconds.
                    UCrop.Options options = new UCrop.Options();
                    options.setHideBottomControls(true);
                    options.setFreeStyleCropEnabled(true);
                    //设置源uri及目标uri
                    UCrop.of(photoUri, Uri.fromFile(new File(context.getCacheDir(), System.currentTimeMillis() + "")))
                            .withOptions(options)
                            .withAspectRatio(1.65f, 1)
                            .start(UploadGuideCertificateActivity.this);
                    break;

                case UCrop.REQUEST_CROP: //裁减结束
                    if (resultCode == Activity.RESULT_OK) {
                        final Uri resultUri = UCrop.getOutput(data);
                        if (null == resultUri) {
                            ToastUtils.showToastMsg("糟糕！裁剪出错啦，麻烦重新裁剪...");
                            return;
                        }

                        // The cropped URI becomes a local file and then a multipart part for the
                        // upload request.
                        File imgFile = FileUtils.uri2File(resultUri, this);

                        MultipartBody.Part fileToBodyPart = FileUtils.fileToBodyPart(imgFile);
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", "" + userId);
                        map.put("auth", "" + typeId);

                        map.put("member_id", "" + memberId);
                        // Maps the slot to the server's image type: 0→2, 1→3, 2→6, 3→4, 4→5. The
                        // same codes are matched when records are read back in
                        // doInitCertificateImage.
                        if(CurPos == 0){ // 身份证正面
                            map.put("type", "2");
                        } else if(CurPos == 1){ // 身份证背面
                            map.put("type", "3");
                        }else if(CurPos == 2){ // 导游证通过照片
                            map.put("type", "6");
                        } else if(CurPos == 3){// 导游证正面
                            map.put("type", "4");
                        } else if(CurPos == 4){ // 导游证背面
                            map.put("type", "5");
                        }

                        // On success the returned URL is drawn into the slot for CurPos and that
                        // slot's error text is hidden; on failure the server message is shown in a
                        // dialog.
                        CertifyRequest.uploadCertifImg(context, map, fileToBodyPart, new RequestObserver<AuthStateBean>(context) {

                            @Override
                            public void onSuccess(AuthStateBean results) {
                                if (results != null) {
                                    LogUtil.INSTANCE.e("upload:" + results.getUrl());
                                    if (CurPos == 0) { //身份证正面
                                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_idcard_f), results.getUrl());
                                        hideErrorMsg(tvUploadMsgId);
                                    } else if (CurPos == 1) { // 身份证背面
                                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_idcard_b), results.getUrl());
                                        hideErrorMsg(tvUploadMsgBackId);
                                    }  else if (CurPos == 2) {
                                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_guide_qualify_f), results.getUrl());
                                        hideErrorMsg(tvUploadMsgGuiQ);
                                    } else if (CurPos == 3) {
                                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_guide_license_f), results.getUrl());
                                        hideErrorMsg(tvUploadMsgGui);
                                    } else if (CurPos == 4) {
                                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_guide_license_b), results.getUrl());
                                        hideErrorMsg(tvUploadMsgGui);

                                    }

                                }
                            }

                            @Override
                            public void onFailure(Throwable e, String errorMsg) {
                                LogUtil.INSTANCE.e("upload   error:" + errorMsg);
                                // The slot keeps whatever image it showed before the failed
                                // upload.
                                showConfirm(errorMsg);
                            }
                        });

                    } else if (resultCode == UCrop.RESULT_ERROR) {
                        LogUtil.INSTANCE.e("UCrop.RESULT_ERROR:" + UCrop.RESULT_ERROR);
                        showConfirm("选择的图片不是可剪切的图片类型，请重新选择图片");

                    }
                    break;

            }
        }

    }


    /**
     * 获取认证价格
     */
    private void getAuthCost() {

        Map<String, String> map = new HashMap<>();
        // The price is looked up by certification type alone, with no user or member fields.
        map.put("type", (typeId) + "");

        CertifyRequest.getAuthCost(context, map, new RequestObserver<AuthCostBean>(context) {

            @Override
            public void onSuccess(AuthCostBean result) {
                if(result != null){
                    // Cost is in hundredths. For example 1990 gives div(1990, 100, 2) = 19.9,
                    // shown as "19.9", and 2000 shows as "20.0" because the double is turned
                    // straight into text.
                    double price = div(result.getCost(), 100, 2);
                    tvCostPrice.setText(price+"");
                }

            }

            // A failed price request adds no handling here, so the price view keeps its layout
            // text.
            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });

    }

    /**
     * 获取各个资质图片信息
     */
    private void getAuthImages(final int evnetType) {
        // Both modes send the same fields; evnetType only chooses which method consumes the list.
        Map<String, String> map = new HashMap<>();
        map.put("member_id", "" + memberId);
        map.put("user_id", "" + userId);
        map.put("auth", "" + typeId);

        CertifyRequest.geAuthImages(context, map, new RequestObserver<List<AuthImageBean>>(context) {

            @Override
            public void onSuccess(List<AuthImageBean> result) {
                // A null list is skipped, and the empty onFailure adds no handling, so a failed
                // check-mode load never reaches postAuthState.
                if (null != result) {
                    if (result != null) {
                        if(evnetType == 0){
                            doInitCertificateImage(result);
                        }else {
                            doCheckCertificateImage(result);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {


            }
        });
    }


    /**
     * 提交校验，保存信息
     */
    private void postAuthState() {
        Map<String, String> map = new HashMap<>();
        map.put("member_id", "" + memberId);
        map.put("user_id", "" + userId);
        // typeId goes out as "type" here, whereas the image requests send it as "auth".
        map.put("type", "" + typeId);

        // auth_type is always 3 for this submission.
        map.put("auth_type", String.valueOf(3));

        CertifyRequest.postAuthState(context, map, new RequestObserver<PostAuthStateBean>(context, true, 1) {

            @Override
            public void onSuccess(final PostAuthStateBean result) {
                // Navigation waits until the user confirms the success dialog.
                showConfirmBtnListener("提示","保存提交信息成功", new View.OnClickListener() {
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
     * 导游上传，获取校验信息
     * @param id
     */
    private void verfiyGuide(String id){
        // Sends the typed licence number and member id. A non-null reply goes to doVerifyGuide; a
        // failure shows the server message and leaves isVerifySucess unchanged.
        Map<String,String> maps = new HashMap<>();
        maps.put("guide_card",id);
        maps.put("member_id",""+memberId);
        CertifyRequest.getVertifyGuide(context,maps, new RequestObserver<GuideCertifyBean>(context,true) {
            @Override
            public void onSuccess(GuideCertifyBean data) {
                if(data != null){
                    doVerifyGuide(data);

                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

                showConfirm( errorMsg+"，请检查导游证号输入是否正确。");

            }
        });
    }


    /**
     * xUtils binds these view ids to this handler. Each image slot sets CurPos before opening the
     * gallery so the later crop result knows which slot to fill.
     */
    @Event(value = {R.id.iv_back, R.id.btn_saveInfo, R.id.iv_idcard_f, R.id.iv_guide_license_b, R.id.iv_idcard_b,
            R.id.iv_guide_license_f, R.id.iv_contact,R.id.iv_guide_qualify_f, R.id.tv_verify_guide_num,
            R.id.ll_certify_pass
    })
    private void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back: // 返回
                finish();
                break;

            case R.id.iv_contact:
                contactCustomerService();
                break;

            case R.id.tv_verify_guide_num: // 导员证号校验
                String guideNum = etGuideNum.getText().toString();

                if(guideNum == null){
                    return;
                }
                // The format is checked locally with RegExUtil.guideCheck first; only a matching
                // number is sent to the server, otherwise the tourism_num text is shown.
                if(RegExUtil.guideCheck(guideNum)){ // 校验证件号码
                     verfiyGuide(etGuideNum.getText().toString());

                }else {
                    showConfirm(getString(R.string.tourism_num));
                }
                break;

            case R.id.iv_guide_qualify_f: // 导员证通过的照片
                CurPos = 2;
                SysUtils.pickFromGallery(UploadGuideCertificateActivity.this);
                break;

            case R.id.iv_idcard_f: // 身份证正面
                CurPos = 0;
                SysUtils.pickFromGallery(UploadGuideCertificateActivity.this);
                break;
            case R.id.iv_idcard_b: // 身份证反面
                CurPos = 1;
                SysUtils.pickFromGallery(UploadGuideCertificateActivity.this);
                break;
            case R.id.iv_guide_license_b: // 导员证背面
                CurPos = 4;
                SysUtils.pickFromGallery(UploadGuideCertificateActivity.this);
                break;
            case R.id.iv_guide_license_f: // 导员证正面
                CurPos = 3;
                SysUtils.pickFromGallery(UploadGuideCertificateActivity.this);
                break;
            case R.id.btn_saveInfo: // 保存提交
                // Save refetches the records in check mode, so the decision uses the server's
                // current image states rather than what is on screen.
                getAuthImages(1);
                break;
            case R.id.ll_certify_pass: // 导游证信息显示
                // Reopens the sheet with the stored result from the last licence check.
                GuideBottomFragment bottomFragment = new GuideBottomFragment("",guideCertifyBean);
                bottomFragment.show(getSupportFragmentManager(),"导游证");

        }
    }

    /*设置异常信息*/
    private void setErrorMsg(String msg,TextView view,int type){
        // Shown only when the message is non-empty, the view is still empty and the state is 3,
        // the state doCheckCertificateImage treats as rejected. On the shared licence view, the
        // first record's message wins.
        if (!msg.equals("")){
            if (view.getText().toString().equals("") && type ==3){
                view.setVisibility(View.VISIBLE);
                view.setText(msg);
                view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_certify_unthread,0,0,0);
            }
        }
    }

    /*隐藏错误提示信息*/
    private void hideErrorMsg(TextView view){
        // INVISIBLE keeps the layout space and the old text, so setErrorMsg's empty-text test
        // still sees that text afterwards.
        view.setVisibility(View.INVISIBLE);
    }


    /**
     * 跳转到认证的支付界面
     */

    public void toOrderPayActivity(PostAuthStateBean result) {
        // An existing order with pay_state 0 opens its detail page, and order_id 0 opens payment.
        // Any other combination navigates nowhere, but the certification start page and this page
        // still close.
        if(result.getOrder_id() != 0 && result.getPay_state() == 0){ // 跳转订单详情
            ActivityCollectorUtil.toAuthOrderDetail(context,result.getOrder_id(), memberId); //跳转到待付款的页面

        }else if (result.getOrder_id()==0 ){
            ActivityCollectorUtil.toAuthOrderPay(context, typeId, memberId); //去支付


        }
        // Closes the certification start page found by class name so the user does not return to
        // it after submitting.
        ActivityCollectorUtil.finishOneActivity(CertifyProcessActivity.class.getName());  //已经提交，认证开始页面

        finish();
    }

    /**
     * 导游验证过的结果显示
     */
    public void doVerifyGuide(GuideCertifyBean results){

        // Code 1 shows the pass icon, sets the flag and opens the detail sheet. Any other code
        // shows the fail icon and a toast and clears the flag; the result section becomes visible
        // in both cases.
        if(results.getVaild_code() == 1){ //检验通过
            ImageView ivValid = ((ImageView) findViewById(R.id.iv_vaild));
            ivValid.setBackground(getResources().getDrawable(R.mipmap.check_pass));

            LinearLayout llCertifyPass = ((LinearLayout) findViewById(R.id.ll_certify_pass));
            llCertifyPass.setVisibility(View.VISIBLE);
            isVerifySucess = true;
            GuideBottomFragment bottomFragment = new GuideBottomFragment("",results);
            bottomFragment.show(getSupportFragmentManager(),"导游证");


        }else { //校验不通过

            ImageView ivValid = ((ImageView) findViewById(R.id.iv_vaild));
            ivValid.setBackground(getResources().getDrawable(R.mipmap.ic_certify_unthread));
            ToastUtils.showToastMsg(results.getVaild_msg());
            LinearLayout llCertifyPass = ((LinearLayout) findViewById(R.id.ll_certify_pass));
            llCertifyPass.setVisibility(View.VISIBLE);
            isVerifySucess = false;

        }


        // Both outcomes then fill in the server's message and the licence fields, and keep the
        // result for later use.
        TextView textView = (TextView) findViewById(R.id.tv_certify_msg);
        textView.setText(results.getVaild_msg());

        TextView tvGuideInfo = (TextView) findViewById(R.id.tv_guide_info);
        // The checked licence's fields, one a line.
        tvGuideInfo.setText("姓         名："+ (results.getUser_name() )+ "\n"  +
                "导游证号："+ (results.getGuide_number() )+ "\n" +
                "导游级别："+ (results.getLevel() ) + "\n" +
                "导游语种："+ (results.getLanguages() ) + "\n"+
                "所在机构："+ (results.getCompany() ) + "\n" +
                "有效期："+ (results.getExpiry_date_s()  + " 至 " + results.getExpiry_date_e() ));

        guideCertifyBean = results;


    }

    /**
     * 精确的除法运算
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 精确范围
     * @return 两个参数的商
     * @throws IllegalArgumentException
     */
    public double div(double v1, double v2, int scale){
        // Negative scales are rejected before any arithmetic; a zero divisor makes BigDecimal
        // throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1 instead of its
        // long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        //ROUND_HALF_UP 四舍五入
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 初始化方法
     * @param results
     */
    public void doInitCertificateImage(List<AuthImageBean> results){
        // Records are only applied when typeId is 1; any other type leaves every slot unfilled. A
        // null or blank URL keeps the slot's placeholder, but the record's message is still passed
        // to setErrorMsg.
        if (typeId == 1) {  //导游证
            for (int i = 0; i < results.size(); i++) {
                if (results.get(i).getType() == 2) { // 身份证正面

                    if(results.get(i).getImage_url()!= null && !results.get(i).getImage_url().trim().isEmpty()){
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_idcard_f), results.get(i).getImage_url());

                    }
                    setErrorMsg(results.get(i).getMsg(),tvUploadMsgId,results.get(i).getState());
                } else if (results.get(i).getType() == 3) { //身份证反面
                    if(results.get(i).getImage_url()!= null &&  !results.get(i).getImage_url().trim().isEmpty()){
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_idcard_b), results.get(i).getImage_url());

                    }
                    setErrorMsg(results.get(i).getMsg(),tvUploadMsgBackId,results.get(i).getState());

                } else if (results.get(i).getType() == 6) { //导游证通过的个人证书
                    if(results.get(i).getImage_url()!= null &&  !results.get(i).getImage_url().trim().isEmpty()){
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_guide_qualify_f), results.get(i).getImage_url());

                    }
                    setErrorMsg(results.get(i).getMsg(), tvUploadMsgGuiQ, results.get(i).getState());
                } else if (results.get(i).getType() == 4) { //导游证正面
                    if(results.get(i).getImage_url()!= null &&  !results.get(i).getImage_url().trim().isEmpty()){
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_guide_license_f), results.get(i).getImage_url());

                    }
                    setErrorMsg(results.get(i).getMsg(), tvUploadMsgGui, results.get(i).getState());

                } else if (results.get(i).getType() == 5) {
                    if(results.get(i).getImage_url()!= null &&  !results.get(i).getImage_url().trim().isEmpty()){
                        ImageUtils.displayImageDetail((ImageView) findViewById(R.id.iv_guide_license_b), results.get(i).getImage_url());

                    }
                    setErrorMsg(results.get(i).getMsg(), tvUploadMsgGui, results.get(i).getState());
                }
            }
        }


        return;
    }

    /**
     * 校验提交信息
     * @param results
     */
    public void doCheckCertificateImage(List<AuthImageBean> results){
        // Starts true and is cleared by any failed check; postAuthState runs only if it survives
        // all of them.
        boolean isGo = true;
        // Type 1 records are skipped, and type 5 is exempt from both state tests. The first record
        // in state 0 (pending) or state 3 (rejected) shows its dialog and stops the loop. For
        // example [2/state 1, 5/state 0, 4/state 3] stops at type 4 with the rejection message.
        for(int i = 0; i < results.size(); i ++){ // 一个图片信息为0   获取是未通过
            AuthImageBean bean = results.get(i);
            if(bean.getType() == 1){ //身份证状态查看忽略
                continue;
            }

            if(bean.getType() != 5 && bean.getState() == 0){ // 0 正在处理,不能保存上传
                showConfirm(getString(R.string.guide_certificate_photo_error));
                isGo = false;
                break;
            }else if(bean.getType() != 5 && bean.getState() == 3){ // 校验没通过错误，不能保存上传
                showConfirm(getString(R.string.guide_certificate_photo_no_pass_error));
                isGo = false;
                break;
            }
        }

        // 编辑导游证号校验，查看是否正确
        String guideId = etGuideNum.getText().toString();
        // This test and the one below run even after an image failure, so one save can call
        // showConfirm more than once.
        if(guideId.trim().isEmpty()){
            showConfirm(getString(R.string.guide_certificate_verify_num_no_null));
            isGo = false;
        }

        // The flag reflects the last server check, not the number currently typed in the field.
        if(!isVerifySucess){
            showConfirm(getString(R.string.guide_certificate_verify_num_error));
            isGo = false;
        }

        if(isGo){
            postAuthState();
        }
        return;
    }

}
