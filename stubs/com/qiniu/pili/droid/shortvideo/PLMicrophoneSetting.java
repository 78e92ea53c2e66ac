package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): microphone settings
 * (no microphone is opened here, so they are not kept).
 */
public class PLMicrophoneSetting {

    public void setChannelConfig(int channelConfig) {
    }
}
