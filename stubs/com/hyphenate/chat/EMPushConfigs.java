package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK's push settings of the signed-in account (native
 * libraries, cannot load here): the nickname offline pushes show.
 */
public class EMPushConfigs {
    String displayNickname;

    public String getDisplayNickname() {
        return displayNickname;
    }
}
