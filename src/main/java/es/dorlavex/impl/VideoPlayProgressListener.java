/*
 * Callback that passes the current playback position as a string.
 */
package es.dorlavex.impl;

public interface VideoPlayProgressListener {
	void OnVideoPlayProgress(String currentPosition);
}
