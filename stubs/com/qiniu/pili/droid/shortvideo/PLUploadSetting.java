package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): upload settings
 * (nothing reads them here).
 */
public class PLUploadSetting {

    public void setHttpsEnabled(boolean enabled) {
    }
}
