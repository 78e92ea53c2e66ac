/*
 * Single callback whose only argument is a boolean loop flag.
 */
package es.dorlavex.impl;

/**
 * 类说明：视频播放完毕回调
 */

public interface VideoFinishListener {
    void isFinish(boolean isLoop);
}
