/*
 * Holds static recording state and lookup tables that the recording screen indexes by position.
 * The enum-backed arrays follow each enum's declaration order.
 */
package es.dorlavex.utils.video;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

/**
 * 短视频录制参数表（录制页按下标取值）和当前录制状态
 */
public class RecordSettings {

    /** 录制状态 */
    public enum RECORD_STATUS {
        NONE,
        RECORDING,
        RECORD_PAUSE,
        SAVING,
        FINISH
    }

    /** 当前录制状态，录制页和拍摄按钮共用 */
    public static RECORD_STATUS mRecordStatus = RECORD_STATUS.NONE;

    /** 最长录制时长(毫秒)，默认15秒，可选15/30/60秒 */
    public static long DEFAULT_MAX_RECORD_DURATION = 15 * 1000;

    /** 预览画面比例 */
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] PREVIEW_SIZE_RATIO_ARRAY =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.values();

    /** 预览分辨率，从低到高 */
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] PREVIEW_SIZE_LEVEL_ARRAY =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();

    /** 编码分辨率，从低到高 */
    public static final PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL[] ENCODING_SIZE_LEVEL_ARRAY =
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.values();

    /** 编码码率(bps) */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = {
            500 * 1000,
            800 * 1000,
            1000 * 1000,
            1200 * 1000,
            1600 * 1000,
            2000 * 1000,
            2500 * 1000,
            4000 * 1000,
            8000 * 1000
    };

    /** 声道数 */
    public static final int[] AUDIO_CHANNEL_NUM_ARRAY = {1, 2};
}
