package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): recording settings; only the
 * longest duration is used (no file is written).
 */
public class PLRecordSetting {

    long maxRecordDuration;

    public void setMaxRecordDuration(long durationMs) {
        maxRecordDuration = durationMs;
    }

    public void setVideoCacheDir(String dir) {
    }

    public void setRecordSpeedVariable(boolean variable) {
    }
}
