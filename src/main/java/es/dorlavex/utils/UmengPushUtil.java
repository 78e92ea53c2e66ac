/*
 * Sets up Umeng push. preInit configures the ACCS client and Umeng pre-initialisation, and in
 * non-main processes goes straight on to init. init configures Umeng, installs a shared message
 * handler and registers the device; in the main process only, it also adds the MiPushRegistar and
 * HuaWeiRegister channels. The registration callback stores the device token in preferences, and
 * getDeviceToken(Context) reads it back from there. The main-thread handler created in init is
 * what messageHandler uses to show custom messages, so init must have run before one arrives.
 */
package es.dorlavex.utils;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/***
 * 初始化友盟
 */

public class UmengPushUtil {
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String XIAOMI_ID = "YOUR_XIAOMI_APP_ID";
    private static final String XIAOMI_KEY = "YOUR_XIAOMI_APP_KEY";
    /**
     * Channel name passed to both UMConfigure.preInit and UMConfigure.init, so the two calls
     * report the same channel.
     */
    private static final String CHANNEL = "Tourism";

    private static String UMENG_DEVICE_TOKEN;
    private static final String TAG = UmengPushUtil.class.getSimpleName();
    /**
     * Main-looper handler assigned in init and used by messageHandler; until init runs it is null,
     * so init must come before any custom message is delivered.
     */
    private static Handler handler;
    /**
     * 预初始化
     *
     * @param context
     */
    public static void preInit(Context context) {
        // ACCS is configured before UMConfigure.preInit, with the app key prefixed by "umeng:" and
        // the tag "default"; TaobaoRegister is pointed at the same tag so both use one
        // configuration.
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setAppKey("umeng:" + UMENG_APP_KEY);
            builder.setAppSecret(UMENG_MESSAGE_SECRET);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            // A failure here is only printed, so Umeng pre-initialisation below still runs.
            e.printStackTrace();
        }
        UMConfigure.preInit(context, UMENG_APP_KEY, CHANNEL);
        // Non-main processes finish setup right away; in the main process init is left for a
        // separate call.
        if (!isMainProcess(context)) //非主进程中直接初始化
            init(context);
    }

    /**
     * 初始化友盟推送
     */
    public static void init(final Context context) {
        //主线程Handler，用于弹出透传消息
        handler = new Handler(Looper.getMainLooper());
        // The message secret is passed here as well as to ACCS, and DEVICE_TYPE_PHONE selects the
        // phone device type.
        UMConfigure.init(context, UMENG_APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
        final PushAgent mPushAgent = PushAgent.getInstance(context);
        //友盟消息透传等监听
        mPushAgent.setMessageHandler(messageHandler);
        //注册推送服务 每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is stored under sp.userData/sp.deviceToken, the key
                // getDeviceToken(Context) reads; a later register call overwrites it.
                Log.e(TAG, "deviceToken --> " + deviceToken);
                //保存token
                SharedPreferencesUtils.putString("sp.userData", "sp.deviceToken", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure is only logged, so no token is stored and getDeviceToken(Context) keeps
                // returning null.
                Log.e(TAG, "u-push register failure：--> " + "code:" + s + ",desc:" + s1);
            }
        });
        // Vendor channels are registered only in the main process, so an init reached from preInit
        // in another process skips them.
        if (isMainProcess(context)) //主进程中才配置所有厂商推送通道
            registerDeviceChannel(context);
    }

    /**
     * 各个厂商 推送通道
     *
     * @param context
     */
    private static void registerDeviceChannel(Context context) {
        // Turns on ACCS library log output before the vendor registrations; HuaWeiRegister below
        // needs the application context cast to Application, so it must be an Application
        // instance.
        ALog.isPrintLog = true;
        // 注册小米推送通道
        MiPushRegistar.register(context, XIAOMI_ID, XIAOMI_KEY);
        // 注册华为推送通道
        HuaWeiRegister.register((Application) context.getApplicationContext());
    }

    /***
     * 友盟消息透传等监听
     */
    private static UmengMessageHandler messageHandler = new UmengMessageHandler() {
        // Defers to the SDK's default notification handling.
        @Override
        public void dealWithNotificationMessage(Context context, UMessage uMessage) {
            //调用super,会执行友盟的默认处理,如果不需要可以不调用super里的代码
            super.dealWithNotificationMessage(context, uMessage);
        }

        // Pass-through messages are logged by their text and shown by their custom payload as a
        // long Toast.
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
            Log.e(TAG, "----dealWithCustomMessage:" + uMessage.text);
            // Posting to the main-looper handler keeps the Toast on the main thread, whichever
            // thread delivers the message.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
                }
            });
        }

        // Logs the message text and returns the SDK's default notification unchanged.
        @Override
        public Notification getNotification(Context context, UMessage uMessage) {
            Log.e(TAG, "----getNotification:" + uMessage.text);
            //可以设置不同样式的通知栏 调用super，会执行友盟的默认处理,如果不需要可以不调用super里的代码
            int id = uMessage.builder_id;
            return super.getNotification(context, uMessage);
        }
    };

    public static boolean isMainProcess(Context context) {
        // Delegates to Umeng's process check; preInit and init both use it to decide what to set
        // up.
        return UMUtils.isMainProgress(context);
    }

    public static String getDeviceToken() {
        return UMENG_DEVICE_TOKEN;
    }

    /**
     * 读取保存的token，没有时重新初始化推送
     */
    public static String getDeviceToken(Context context) {
        // Reads the token saved by the registration callback in init.
        String sp = SharedPreferencesUtils.getString("sp.userData", "sp.deviceToken");
        // With no stored token, init registers again so the callback can save one; this call still
        // returns null, and a later call picks up the token.
        if (sp == null)
            init(context);
        return sp;
    }

}
