package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): audio encoding settings
 * (no encoder here, so they are not kept).
 */
public class PLAudioEncodeSetting {

    public void setHWCodecEnabled(boolean enabled) {
    }

    public void setChannels(int channels) {
    }
}
