package com.qiniu.pili.droid.shortvideo;

import android.hardware.Camera;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): camera settings. The
 * facing check asks android.hardware.Camera; no camera is opened, so only the facing is kept.
 */
public class PLCameraSetting {

    CAMERA_FACING_ID cameraId = CAMERA_FACING_ID.CAMERA_FACING_BACK;

    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK(Camera.CameraInfo.CAMERA_FACING_BACK),
        CAMERA_FACING_FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

        final int facing;

        CAMERA_FACING_ID(int facing) {
            this.facing = facing;
        }
    }

    public enum CAMERA_PREVIEW_SIZE_RATIO {
        RATIO_4_3,
        RATIO_16_9
    }

    public enum CAMERA_PREVIEW_SIZE_LEVEL {
        PREVIEW_SIZE_LEVEL_240P,
        PREVIEW_SIZE_LEVEL_360P,
        PREVIEW_SIZE_LEVEL_480P,
        PREVIEW_SIZE_LEVEL_720P
    }

    public static boolean hasCameraFacing(CAMERA_FACING_ID id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == id.facing) {
                return true;
            }
        }
        return false;
    }

    public void setCameraId(CAMERA_FACING_ID id) {
        cameraId = id;
    }

    /**
     * Ratio and level are dropped here, while the SDK sizes the preview by them.
     */
    public void setCameraPreviewSizeRatio(CAMERA_PREVIEW_SIZE_RATIO ratio) {
    }

    public void setCameraPreviewSizeLevel(CAMERA_PREVIEW_SIZE_LEVEL level) {
    }
}
