package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): answer to a frame capture;
 * null when no frame could be taken.
 */
public interface PLCaptureFrameListener {
    void onFrameCaptured(PLVideoFrame frame);
}
