/*
 * Keeps a static list of live activities so they can be finished all at once or by class name, and
 * puts the app's screen-to-screen navigation in one place. The list holds only what callers pass
 * to addActivity and removeActivity. Most methods build an explicit Intent for one target
 * activity, put the extras that screen reads under fixed string keys, and start it from the given
 * Context. toMain, unLoginToMain and toHotelDetail share the static lastJump timestamp, so a call
 * to any of them is dropped if it comes within one second of the last accepted one.
 * showImgVideoDialog is the only helper that shows something in place: a full-screen image dialog.
 */
package es.dorlavex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import es.dorlavex.R;
import es.dorlavex.activity.LoginActivity;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.ReportActivity;
import es.dorlavex.activity.certify.EntryRoleActivity;
import es.dorlavex.activity.certify.JoinUsActivity;
import es.dorlavex.activity.hotel.HotelConfirmOrderActivity;
import es.dorlavex.activity.hotel.HotelDetailActivity;
import es.dorlavex.activity.mine.CreditSystemActivity;
import es.dorlavex.activity.order.AuthOrderDetailActivity;
import es.dorlavex.activity.order.AuthOrderPayActivity;
import es.dorlavex.activity.order.AuthOrderPayResultActivity;
import es.dorlavex.activity.order.HotelOrderDetailActivity;
import es.dorlavex.activity.order.HotelOrderPayActivity;
import es.dorlavex.activity.search.SearchPlaceActivity;
import es.dorlavex.activity.spots.ScenicIntroduceActivity;
import es.dorlavex.activity.spots.SpotsDetailActivity;
import es.dorlavex.activity.spots.TouristSpotActivity;
import es.dorlavex.activity.spots.TravelerManageActivity;
import es.dorlavex.activity.strategy.StrategyActivity;
import es.dorlavex.activity.strategy.StrategyCommentFinshActivity;
import es.dorlavex.activity.strategy.StrategyCommentShoperActivity;
import es.dorlavex.activity.strategy.StrategyDetailActivity;
import es.dorlavex.activity.strategy.StrategyHotRankListActivity;
import es.dorlavex.activity.strategy.StrategyMoreActivity;
import es.dorlavex.activity.strategy.StrategyRankDetailActivity;
import es.dorlavex.activity.strategy.StrategyShoperActivity;
import es.dorlavex.activity.wish.WishDetailActivity;
import es.dorlavex.activity.wish.WishListActivity;
import es.dorlavex.base.BaseDialog;
import es.dorlavex.webview.WebCommonActivity;
import es.dorlavex.webview.WebviewAdActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity
 * 跳转到到下个页面。 最好统一
 */
public class ActivityCollectorUtil {
    // 用于存储创建的Activity
    public static ArrayList<Activity> mActivityList = new ArrayList<Activity>();

    /**
     * The contains check keeps each activity in the list at most once, so repeated registration,
     * for example from both onCreate and onResume, does not add duplicates.
     */
    public static void addActivity(Activity act) {
        if (!mActivityList.contains(act)) {
            mActivityList.add(act);
        }
    }

    /**
     * Removes the first matching entry by object identity; it does nothing if the activity was
     * never added or was already removed.
     */
    public static void removeActivity(Activity act) {
        mActivityList.remove(act);
    }

    /**
     * Calls finish on every tracked activity that is not already finishing, but leaves the entries
     * in the list; they stay there until each activity passes itself to removeActivity.
     */
    public static void finishAllActivity() {
        for (Activity activity : mActivityList) {
            if (!activity.isFinishing()) {
                activity.finish();//finish 销毁activity
            }
        }
    }


    /**
     * Finishes every tracked activity whose class name equals the given fully qualified name, for
     * example "es.dorlavex.activity.MainActivity". A match that is already finishing is dropped
     * from the list instead of finished again.
     */
    public static void finishOneActivity(String ActivityName) {
        Iterator<Activity> iterator = mActivityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().getName().equals(ActivityName)) {
                if (activity.isFinishing()) {
                    // Removing through the iterator is the only way to drop an element during this
                    // loop without a ConcurrentModificationException from the next call to next().
                    iterator.remove();
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Time in milliseconds of the last accepted debounced jump, shared by toMain, unLoginToMain
     * and toHotelDetail. It starts at 0, so the first call always passes.
     */
    private static long lastJump = 0L;

    /**
     * @param activity
     */
    public static void toMain(Activity activity) {
        long current = System.currentTimeMillis();
        //点击了重复按钮
        if (current - lastJump <= 1000) {
            return;
        }
        // The timestamp is read again here instead of reusing current; both reads fall in the same
        // call, so the window is still measured from this accepted jump.
        lastJump = System.currentTimeMillis();
        // Login state is decided only from this stored string: a non-empty value opens
        // MainActivity, and anything else sends the user to LoginActivity.
        String userJson = SharedPreferencesUtils.getString("sp.userData", "sp.userToken");
        if (!userJson.isEmpty() && userJson != null) {
            Intent mIntent = new Intent(activity, MainActivity.class);
            activity.startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(activity, LoginActivity.class);
            activity.startActivity(mIntent);
        }
        // Finishing the calling activity removes it from the back stack, so pressing back from the
        // new screen does not return to it.
        activity.finish();
    }

    /**
     * 未登录状态 跳转到主页
     *
     * @param activity
     */
    public static void unLoginToMain(Activity activity) {
        // Shares lastJump with toMain and toHotelDetail, so any one of the three can block the
        // others for one second.
        long current = System.currentTimeMillis();
        //点击了重复按钮
        if (current - lastJump <= 1000) {
            return;
        }
        lastJump = System.currentTimeMillis();
        Intent mIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(mIntent);
        // Goes to MainActivity with no stored-login check and closes the caller, unlike toMain,
        // which picks between main and login.
        activity.finish();
    }


    /**
     * 显示图片
     *
     * @param context
     * @param contentImg
     */
    public static void showImgVideoDialog(Context context, String contentImg) {
        // The dialog is shown before it is sized and filled, so the views looked up below come
        // from the inflated dialog_show_image layout.
        BaseDialog dialog = new BaseDialog(context, R.layout.dialog_show_image, R.style.AppThemeDialogFull);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);  //点击外部关闭dialog
        dialog.setCancelable(true);//点击返回关闭dialog
        // Sets the dialog to the full screen width and height; the code's own comment says this is
        // so the height fills the whole screen.
        dialog.setDialogWH(SysUtils.getScreenWidth(), SysUtils.getScreenHeight(), true);  //为了高度占满全屏
        ImageView ivImage = dialog.findViewById(R.id.iv_dynamic);
        ImageUtils.displayImageDetail(ivImage, contentImg);
        RelativeLayout root = dialog.findViewById(R.id.root);
        // A tap anywhere on the root layout, the image area included, closes the dialog. Touches
        // outside it and the back key close it as well.
        root.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * to广告
     *
     * @param mContext
     * @param id
     * @param imgUrl
     */
    public static void toWebAd(Context mContext, int id, String imgUrl) {
        Intent intent_web = new Intent(mContext, WebviewAdActivity.class);
        // The ad screen gets the numeric id under "id" and the given URL under "linkUrl"; the
        // parameter's name does not change the key.
        intent_web.putExtra("id", id);
        intent_web.putExtra("linkUrl", imgUrl);
        mContext.startActivity(intent_web);
    }

    public static void toComWeb(Context mContext, String title, String url) {
        Intent intent_web = new Intent(mContext, WebCommonActivity.class);
        // Uses the same "linkUrl" key as toWebAd, with the title under "linkName", so both web
        // screens read their URL under one key.
        intent_web.putExtra("linkName", title);
        intent_web.putExtra("linkUrl", url);
        mContext.startActivity(intent_web);
    }

    /**
     * @param mContext 填写角色
     */
    public static void toEntryRole(Context mContext) {
        Intent intent_web = new Intent(mContext, EntryRoleActivity.class);
        mContext.startActivity(intent_web);
    }

    public static void toJoinUs(Context mContext) {
        Intent intent_web = new Intent(mContext, JoinUsActivity.class);
        mContext.startActivity(intent_web);
    }

    /**
     * 支付角色保证金
     *
     * @param mContext
     * @param TypeId
     * @param numId
     */
    public static void toAuthOrderPay(Context mContext, int TypeId, int numId) {
        Intent intent_web = new Intent(mContext, AuthOrderPayActivity.class);
        // The keys are "TypeId" and "NumId" with capital letters; the receiving activity must read
        // them with exactly this spelling.
        intent_web.putExtra("TypeId", TypeId);
        intent_web.putExtra("NumId", numId);
        mContext.startActivity(intent_web);
    }

    public static void toAuthOrderPayResult(Context mContext, int orderId, int memberId) {
        Intent intent_web = new Intent(mContext, AuthOrderPayResultActivity.class);
        // The pay-result screen and toAuthOrderDetail get the same pair of extras, "orderId" and
        // "memberId", both as ints.
        intent_web.putExtra("orderId", orderId);
        intent_web.putExtra("memberId", memberId);
        mContext.startActivity(intent_web);
    }


    public static void toAuthOrderDetail(Context mContext, int orderId, int memberId) {
        Intent intent_web = new Intent(mContext, AuthOrderDetailActivity.class);
        intent_web.putExtra("orderId", orderId);
        intent_web.putExtra("memberId", memberId);
        mContext.startActivity(intent_web);
    }

    /**
     * 搜索查询
     *
     * @param mContext
     * @param isShowScenic
     */
    public static void toSearchPlace(Context mContext, Boolean isShowScenic) {
        Intent intent_web = new Intent(mContext, SearchPlaceActivity.class);
        // Because the argument is a boxed Boolean, Java picks putExtra(String, Serializable) over
        // the boolean overload, so a null value is stored as is rather than being unboxed.
        intent_web.putExtra("isShowScenic", isShowScenic);
        mContext.startActivity(intent_web);
    }


    /**
     * 旅游攻略
     *
     * @param mContext
     * @param cityId
     */
    public static void toStrategyActivity(Context mContext, String cityId) {
        Intent intent_web = new Intent(mContext, StrategyActivity.class);
        // The cityId argument is stored under the key "strategyType", and StrategyActivity reads
        // it by that key.
        intent_web.putExtra("strategyType", cityId);
        mContext.startActivity(intent_web);
    }

    /**
     * 旅游攻略
     *
     * @param mContext
     */
    public static void toMoreStrategy(Context mContext) {
        Intent intent_web = new Intent(mContext, StrategyMoreActivity.class);
        mContext.startActivity(intent_web);
    }

    /**
     * 攻略排行详情
     *
     * @param mContext
     * @param id
     * @param title
     */
    public static void toStrategyRankDetailActivity(Context mContext, String id, String title) {
        Intent intent_web = new Intent(mContext, StrategyRankDetailActivity.class);
        // The rank detail screen gets both its id and its title as strings, under "id" and
        // "title".
        intent_web.putExtra("id", id);
        intent_web.putExtra("title", title);
        mContext.startActivity(intent_web);
    }

    /**
     * 攻略详情
     *
     * @param mContext
     * @param id
     */
    public static void toStrategyDetailActivity(Context mContext, String id) {
        Intent intent_web = new Intent(mContext, StrategyDetailActivity.class);
        // The detail screen reads the id under "strategyId", not "id" as the rank detail screen
        // does.
        intent_web.putExtra("strategyId", id);
        mContext.startActivity(intent_web);
    }


    /**
     * 攻略列表
     *
     * @param mContext
     * @param json
     */
    public static void toStrategyHotRankList(Context mContext, String json) {
        Intent intent_web = new Intent(mContext, StrategyHotRankListActivity.class);
        // The list data is sent as one raw JSON string under "json"; parsing it is left to
        // StrategyHotRankListActivity.
        intent_web.putExtra("json", json);
        mContext.startActivity(intent_web);
    }

    /**
     * 商店详情
     *
     * @param mContext
     * @param shopId
     */
    public static void toStrategyShoper(Context mContext, String shopId) {
        Intent intent_web = new Intent(mContext, StrategyShoperActivity.class);
        // The shop id goes under the key "shoperId", spelled that way in every shop-related method
        // here.
        intent_web.putExtra("shoperId", shopId);
        mContext.startActivity(intent_web);
    }

    /**
     * 评论界面
     *
     * @param mContext
     * @param shopId
     */
    public static void toCommentShoper(Context mContext, String shopId, String shoperName) {
        Intent intent_web = new Intent(mContext, StrategyCommentShoperActivity.class);
        intent_web.putExtra("shoperId", shopId);
        intent_web.putExtra("shoperName", shoperName);
        mContext.startActivity(intent_web);
    }

    /**
     * 完成界面
     */
    public static void toStrategyCommentFinish(Context mContext, String shopId, String shoperName) {
        // Passes the same two extras as toCommentShoper, so the finish screen can show which shop
        // the comment was for.
        Intent intent_web = new Intent(mContext, StrategyCommentFinshActivity.class);
        intent_web.putExtra("shoperId", shopId);
        intent_web.putExtra("shoperName", shoperName);
        mContext.startActivity(intent_web);
    }

    /**
     * 景点详情/商店
     *
     * @param mContext
     * @param detailId
     */
    public static void toSpotsDetail(Context mContext, String detailId, String detailType) {
        Intent intent_web = new Intent(mContext, SpotsDetailActivity.class);
        intent_web.putExtra("detailId", detailId);
        // One screen serves more than one kind of detail; detailType tells SpotsDetailActivity
        // which kind detailId refers to.
        intent_web.putExtra("detailType", detailType);
        mContext.startActivity(intent_web);
    }


    /**
     * 科普界面
     *
     * @param mContext
     */
    public static void toScienceDetail(Context mContext) {
        Intent intent_web = new Intent(mContext, TouristSpotActivity.class);
        mContext.startActivity(intent_web);
    }

    /**
     * 酒店详情
     *
     * @param mContext
     * @param hotelId
     * @param scenicId
     * @param startTime
     * @param endTime
     */
    public static void toHotelDetail(Context mContext, String hotelId, String scenicId,
                                     String startTime, String endTime) {
        // Debounced with the shared lastJump, so a double tap on a hotel item opens
        // HotelDetailActivity only once per second.
        long current = System.currentTimeMillis();
        //点击了重复按钮
        if (current - lastJump <= 1000) {
            return;
        }
        lastJump = System.currentTimeMillis();

        Intent mIntent = new Intent(mContext, HotelDetailActivity.class);
        mIntent.putExtra("startTime", startTime);
        mIntent.putExtra("endTime", endTime);
        mIntent.putExtra("scenicId", scenicId);
        mIntent.putExtra("hotelId", hotelId);
        mContext.startActivity(mIntent);
    }

    /**
     * 酒店订单
     *
     * @param mContext
     * @param hotelId
     * @param name
     * @param appointmentRoomList
     * @param strings
     * @param scenicId
     */
    public static void toHotelConfirmOrder(Context mContext, String hotelId, String name,
                                           String appointmentRoomList, List<String> strings,
                                           String scenicId) {
        Intent mIntent = new Intent(mContext, HotelConfirmOrderActivity.class);
        // The cast needs strings to really be an ArrayList; any other List implementation throws
        // ClassCastException here, before any navigation.
        mIntent.putStringArrayListExtra("dateList", (ArrayList<String>) strings);
        mIntent.putExtra("scenicId", scenicId);
        mIntent.putExtra("appointmentRoomList", appointmentRoomList);
        mIntent.putExtra("hotelId", hotelId);
        mIntent.putExtra("hotelName", name);
        mContext.startActivity(mIntent);
    }

    /**
     * 游客界面
     *
     * @param mContext
     */
    public static void toTravelerManage(Activity mContext) {
        Intent mIntent = new Intent(mContext, TravelerManageActivity.class);
        // Opened for a result with request code 2030, so the calling activity gets the traveler
        // selection back in its onActivityResult under that same code.
        mContext.startActivityForResult(mIntent, 2030);
    }


    /**
     * 景点介绍
     *
     * @param mContext
     * @param scenicId
     */
    public static void toScenicIntroduce(Context mContext, int scenicId) {
        Intent mIntent = new Intent(mContext, ScenicIntroduceActivity.class);
        // Unlike the string scenicId passed to the hotel screens, the scenic introduction screen
        // receives scenicId as an int.
        mIntent.putExtra("scenicId", scenicId);
        mContext.startActivity(mIntent);
    }


    /**
     * 信用体系界面
     *
     * @param mContext
     */
    public static void toCreditSystem(Context mContext) {
        Intent mIntent = new Intent(mContext, CreditSystemActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * 订单详情
     *
     * @param mContext
     * @param hotelId
     * @param name
     * @param appointmentRoomList
     * @param strings
     * @param orderId
     */
    public static void toHotelOrderDetail(Context mContext, int hotelId, String name,
                                          String appointmentRoomList, List<String> strings,
                                          int orderId) {
        Intent mIntent = new Intent(mContext, HotelOrderDetailActivity.class);
        mIntent.putExtra("orderId", orderId);
        // Same ArrayList precondition as toHotelConfirmOrder; here hotelId and orderId are ints
        // rather than strings.
        mIntent.putStringArrayListExtra("dateList", (ArrayList<String>) strings);
        mIntent.putExtra("appointmentRoomList", appointmentRoomList);
        mIntent.putExtra("hotelName", name);
        mIntent.putExtra("hotelId", hotelId);
        mContext.startActivity(mIntent);
    }


    /**
     * 付款界面
     *
     * @param mContext
     * @param amount
     * @param orderId
     */
    public static void toHotelOrderPay(Context mContext, int amount, int orderId) {
        Intent mIntent = new Intent(mContext, HotelOrderPayActivity.class);
        // The amount is passed as an int with the order id; any unit or formatting is left to the
        // pay screen.
        mIntent.putExtra("orderId", orderId);
        mIntent.putExtra("amount", amount);
        mContext.startActivity(mIntent);
    }

    /**
     * 愿望清单
     *
     * @param mContext
     * @param type
     */
    public static void toWishList(Context mContext, int type) {
        Intent mIntent = new Intent(mContext, WishListActivity.class);
        // The int argument is stored under the key "userId".
        mIntent.putExtra("userId", type);
        mContext.startActivity(mIntent);
    }

    /**
     * 愿望详情
     *
     * @param mContext
     * @param wishId
     * @param userId
     */
    public static void toWishDetail(Context mContext, int wishId, int userId) {
        Intent mIntent = new Intent(mContext, WishDetailActivity.class);
        mIntent.putExtra("wishId", wishId);
        mIntent.putExtra("userId", userId);
        mContext.startActivity(mIntent);
    }

    /**
     * 举报视频
     *
     * @param mContext
     * @param id
     * @param itemType
     */
    public static void toReportVideo(Context mContext, String id, int itemType) {
        Intent mIntent = new Intent(mContext, ReportActivity.class);
        mIntent.putExtra("videoId", id);
        // The fixed reportType 0 tells ReportActivity that the id under "videoId" is a video being
        // reported.
        mIntent.putExtra("reportType", 0);
        mContext.startActivity(mIntent);
    }

    /**
     * 举报用户
     *
     * @param mContext
     * @param type
     */
    public static void toReportUser(Context mContext, String userId, int type) {
        Intent mIntent = new Intent(mContext, ReportActivity.class);
        mIntent.putExtra("userName", userId);
        // The fixed reportType 1 marks a user report, and the user id is sent under "userName".
        mIntent.putExtra("reportType", 1);
        mContext.startActivity(mIntent);
    }

}
