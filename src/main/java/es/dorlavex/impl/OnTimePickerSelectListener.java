/*
 * Callback that delivers a selected time as a single string.
 */
package es.dorlavex.impl;

public interface OnTimePickerSelectListener {
    void timePickerSelectListener(String time);
}
