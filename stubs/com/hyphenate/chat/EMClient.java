package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): the client. There is no
 * chat server: login signs the user in locally and answers through the callback, and the chat
 * manager keeps everything in memory, from the set-up at the app's start.
 */
public class EMClient {

    private static final int ERROR_INVALID_USER = 101;
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * The set-up at the app's start: a new process, whose in-memory store begins empty.
     */
    public void init(Context context, EMOptions options) {
        currentUser = null;
        chatManager.clear();
    }

    public void setDebugMode(boolean debug) {
    }

    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callback.onError(ERROR_INVALID_USER, "用户名或密码为空");
            return;
        }
        // Any non-empty password passes, while the SDK's server checks it.
        currentUser = userName;
        callback.onSuccess();
    }

    /**
     * unbindToken is ignored, while the SDK uses it to unbind the push token.
     */
    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    /**
     * No groups are kept here.
     */
    public static class EMGroupManager {
        public void loadAllGroups() {
        }
    }

    /**
     * No push server here: the nickname update succeeds and is kept in the push configs, as the
     * server keeps it for the offline pushes of the account.
     */
    public static class EMPushManager {
        private final EMPushConfigs configs = new EMPushConfigs();

        public void asyncUpdatePushNickname(String nickname, EMCallBack callback) {
            configs.displayNickname = nickname;
            callback.onSuccess();
        }

        public EMPushConfigs getPushConfigs() {
            return configs;
        }
    }
}
