package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): recording settings.
 */
public class PLRecordSetting {

    long maxRecordDuration;
    String videoCacheDir;
    boolean recordSpeedVariable;

    public void setMaxRecordDuration(long durationMs) {
        maxRecordDuration = durationMs;
    }

    public void setVideoCacheDir(String dir) {
        videoCacheDir = dir;
    }

    public void setRecordSpeedVariable(boolean variable) {
        recordSpeedVariable = variable;
    }
}
