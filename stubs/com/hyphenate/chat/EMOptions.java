package com.hyphenate.chat;

import com.hyphenate.push.EMPushConfig;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): start-up options
 * (the in-memory IM has no server, so nothing reads them).
 */
public class EMOptions {

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setPushConfig(EMPushConfig config) {
    }
}
