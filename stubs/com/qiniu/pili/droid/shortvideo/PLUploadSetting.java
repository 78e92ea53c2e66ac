package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): upload settings.
 */
public class PLUploadSetting {

    boolean httpsEnabled;

    public void setHttpsEnabled(boolean enabled) {
        httpsEnabled = enabled;
    }
}
