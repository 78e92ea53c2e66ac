/*
 * Single-method callback that gives the implementer the picked int position.
 */
package es.dorlavex.impl;

/**
 * 类说明：选择城市点击回调
 */

public interface OnProvicePickerClickListener {
    void onProvicePickerClickListener(int position);
}
