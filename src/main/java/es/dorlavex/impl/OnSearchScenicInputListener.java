/*
 * Callback that forwards one input string to its implementer.
 */
package es.dorlavex.impl;

/**
 * 类说明：游玩城市选择回调
 */

public interface OnSearchScenicInputListener {
    void searchScenicInputListener(String scenicInput);
}
