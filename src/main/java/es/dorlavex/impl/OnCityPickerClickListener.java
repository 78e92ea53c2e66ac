/*
 * Single-method callback that reports a chosen position as an int index.
 */
package es.dorlavex.impl;

/**
 * 类说明：选择城市点击回调
 */

public interface OnCityPickerClickListener {
    void onCityPickerClickListener(int position);
}
