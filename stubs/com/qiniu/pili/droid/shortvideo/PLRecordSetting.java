package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): recording settings; the
 * longest duration, and the folder the joined recording is written to.
 */
public class PLRecordSetting {

    long maxRecordDuration;
    String videoCacheDir;

    public void setMaxRecordDuration(long durationMs) {
        maxRecordDuration = durationMs;
    }

    public void setVideoCacheDir(String dir) {
        videoCacheDir = dir;
    }

    public void setRecordSpeedVariable(boolean variable) {
    }
}
