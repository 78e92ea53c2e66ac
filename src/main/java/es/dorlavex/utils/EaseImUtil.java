/*
 * Wraps setup and use of the EaseIM chat SDK behind a lazily created singleton. init builds chat
 * options that require approval for friend requests and enable push channels, starts the SDK, and
 * turns on SDK debug logging only when startup succeeds. Outgoing messages get the current user's
 * id, name and photo attached as three string attributes. Incoming messages are read back under
 * the same keys into UserInfoCacheSvc, so both sides must keep the key names in step. Two helpers
 * sort conversation lists newest first; the remaining methods handle logout, the push nickname and
 * a first-login flag.
 */
package es.dorlavex.utils;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.push.EMPushConfig;

import es.dorlavex.bean.message.ChatConversationBean;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.utils.chat.UserInfoCacheSvc;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseImUtil {
    private final static String TAG = "EaseImUtil";
    private static EaseImUtil mInstance;
    /**
     * Holds the result of the last SDK init call and stays false until init runs.
     */
    public boolean isSDKInit;
    private Context mianContext;

    //音视频 token url
    private String tokenUrl = "http://a1-hsb.easemob.com/token/rtcToken";

    private EaseImUtil() {

    }

    /**
     * Double-checked lazy creation: the unlocked null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static EaseImUtil getInstance() {
        if (mInstance == null) {
            synchronized (EaseImUtil.class) {
                if (mInstance == null) {
                    mInstance = new EaseImUtil();
                }
            }

        }
        return mInstance;
    }

    /**
     * 初始化HuanXin Sdk
     *
     * @param context
     */
    public void init(Context context) {
        if (initSDK(context)) {
            EMClient.getInstance().setDebugMode(true);
        }
    }

    /**
     * 初始化huanxin sdk params
     *
     * @param context
     * @return
     */
    private boolean initSDK(Context context) {
        EMOptions options = initChatOptions(context);
        // The SDK's init result is kept in isSDKInit as well as returned, so callers can read it
        // later without calling init again.
        isSDKInit = EaseIM.getInstance().init(context, options);
        this.mianContext = context;
        return isSDKInit;
    }

    /**
     * EMOptions初始化参数
     *
     * @param context
     * @return
     */
    private EMOptions initChatOptions(Context context) {
        Log.d(TAG, "init HuanXin Options");

        // 获取到EMOptions
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        //  初始化推送配置
        EMPushConfig pushConfig = getPushConfig(context);
        options.setPushConfig(pushConfig);
        return options;
    }

    /**
     * 配置推送信息
     */
    private EMPushConfig getPushConfig(Context context) {
        String miAppId = "YOUR_MI_APP_ID";
        String miAppKey = "YOUR_MI_APP_KEY";
        EMPushConfig.Builder pushConfigBuilder = new EMPushConfig.Builder(context);
        // Enables three vendor push channels; only enableMiPush takes credentials, the two strings
        // above.
        pushConfigBuilder.enableVivoPush()
                .enableMiPush(miAppId, miAppKey).enableHWPush();
        return pushConfigBuilder.build();
    }


    /**
     * 更新推送nickname
     * @param nickname
     */
    public void updatePushNickName(String nickname){
        // The update runs asynchronously, and its outcome only reaches emCallBack, which logs it
        // and changes no state.
        EMClient.getInstance().pushManager().asyncUpdatePushNickname(nickname, emCallBack);
        EMClient.getInstance().pushManager().getPushConfigs();
    }

    /**
     * 退出登录
     */
    public void logout() {
        EMClient.getInstance().logout(true);
    }

    /**
     * 是否首次登录，默认为true
     *
     * @return
     */
    public boolean isFirstLogin() {
        // Reads the flag from the sp.userData preferences file and returns true when no value was
        // ever stored there.
        boolean isFirst = SharedPreferencesUtils.getBoolean("sp.userData", "sp_isFirstLogin",true);
        return isFirst;
    }

    /**
     * 按照时间戳将会话进行排序
     *
     * @param conversationList
     */
    public void sortByTimestamp(List<EaseConversationInfo> conversationList) {
        if (conversationList != null && !conversationList.isEmpty()) {
            // Sorts in place, newest first: the comparator returns 1 when con2 is later, which
            // places con2 ahead, so timestamps 100 and 200 end up ordered 200, 100. Equal
            // timestamps return 0, and Collections.sort is stable, so ties keep their prior order.
            // Null or empty lists are left untouched.
            Collections.sort(conversationList, new Comparator<EaseConversationInfo>() {
                @Override
                public int compare(final EaseConversationInfo con1, final EaseConversationInfo con2) {
                    if (con2.getTimestamp() > con1.getTimestamp()) {
                        return 1;
                    } else if (con2.getTimestamp() == con1.getTimestamp()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

            });
        }
    }

    /**
     * 按照时间戳将会话进行排序
     * @param conversationList
     */
    public void sortByTimestampChatList(List<ChatConversationBean> conversationList) {
        if (conversationList != null && !conversationList.isEmpty()) {
            // Same newest-first order as sortByTimestamp, keyed on each bean's getInfo()
            // timestamp, so every element needs a non-null info.
            Collections.sort(conversationList, new Comparator<ChatConversationBean>() {
                @Override
                public int compare(final ChatConversationBean con1, final ChatConversationBean con2) {
                    if (con2.getInfo().getTimestamp() > con1.getInfo().getTimestamp()) {
                        return 1;
                    } else if (con2.getInfo().getTimestamp() == con1.getInfo().getTimestamp()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

            });
        }
    }

    /**
     * Attaches the current user's profile under the keys getMessageAttribute reads. Any exception,
     * including one from fetching the user info, is only printed and leaves the message with
     * whichever attributes were set before it.
     */
    public void setMessageAttribute(EMMessage message) {
        try {
            UserBaseBean userInfo = UserInfoUtil.getUserInfo();
            message.setAttribute("EM_HX_ID", userInfo.getHxId());
            message.setAttribute("EM_USER_NAME", userInfo.getUserName());
            message.setAttribute("EM_USER_PHOTO", userInfo.getUserPhoto());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessageAttribute(List<EMMessage> messages) {
        try {
            // The try wraps the whole loop, so one failure leaves every later message without
            // attributes.
            for (EMMessage message : messages) {
                UserBaseBean userInfo = UserInfoUtil.getUserInfo();
                message.setAttribute("EM_HX_ID", userInfo.getHxId());
                message.setAttribute("EM_USER_NAME", userInfo.getUserName());
                message.setAttribute("EM_USER_PHOTO", userInfo.getUserPhoto());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMessageAttribute(EMMessage message) {

        try {
            // Builds a profile bean from the three attributes and stores it through
            // UserInfoCacheSvc.createOrUpdate; if reading any attribute throws, nothing is cached
            // for this message.
            UserBaseBean userBean = new UserBaseBean();
            String hxId = message.getStringAttribute("EM_HX_ID");
            userBean.setHxId(hxId);
            String userName = message.getStringAttribute("EM_USER_NAME");
            userBean.setUserName(userName);
            String userPhoto = message.getStringAttribute("EM_USER_PHOTO");
            userBean.setUserPhoto(userPhoto);
            UserInfoCacheSvc.createOrUpdate(userBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getMessageAttribute(List<EMMessage> messages) {
        // The try encloses the loop, so an exception on one message skips every message after it.
        try {
            // Only the previous sender is tracked, with case ignored. A run of consecutive
            // messages from one id is cached once, but an id that reappears after another sender
            // is cached again.
            String preHxid = "";
            for (EMMessage message : messages) {
                String hxId = message.getStringAttribute("EM_HX_ID");
                if(preHxid.equalsIgnoreCase(hxId)){
                    continue;
                }
                preHxid = hxId;

                String userName = message.getStringAttribute("EM_USER_NAME");
                String userPhoto = message.getStringAttribute("EM_USER_PHOTO");

                UserBaseBean userBean = new UserBaseBean();
                userBean.setHxId(hxId);
                userBean.setUserName(userName);
                userBean.setUserPhoto(userPhoto);
                Log.e(TAG, "userbean:" + userBean.toString());

                UserInfoCacheSvc.createOrUpdate(userBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared callback for push nickname updates; it only logs the result, and progress reports are
     * ignored.
     */
    private EMCallBack emCallBack = new EMCallBack() {
        @Override
        public void onSuccess() {
            Log.i(TAG, "emCallBack success");
        }

        @Override
        public void onError(int code, String message) {
            Log.e(TAG, "emCallBack faild:" + code + "  msg:" + message);
        }

        @Override
        public void onProgress(int progress, String status) {

        }
    };
}
