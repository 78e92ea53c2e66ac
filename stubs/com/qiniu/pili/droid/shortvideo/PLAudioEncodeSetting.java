package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): audio encoding settings.
 */
public class PLAudioEncodeSetting {

    boolean hwCodecEnabled;
    int channels;

    public void setHWCodecEnabled(boolean enabled) {
        hwCodecEnabled = enabled;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }
}
