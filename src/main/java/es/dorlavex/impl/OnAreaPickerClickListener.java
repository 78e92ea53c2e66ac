/*
 * Single-method callback that gives its implementer a picked list position as an int.
 */
package es.dorlavex.impl;

/**
 * 类说明：选择城市点击回调
 */

public interface OnAreaPickerClickListener {
    void onAreaPickerClickListener(int position);
}
