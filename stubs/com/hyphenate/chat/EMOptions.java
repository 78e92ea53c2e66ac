package com.hyphenate.chat;

import com.hyphenate.push.EMPushConfig;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): start-up options.
 */
public class EMOptions {

    private boolean acceptInvitationAlways = true;
    private EMPushConfig pushConfig;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setPushConfig(EMPushConfig config) {
        pushConfig = config;
    }
}
