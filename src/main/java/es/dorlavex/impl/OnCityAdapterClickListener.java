/*
 * Single callback method with no arguments, so implementers receive no data with the call.
 */
package es.dorlavex.impl;

/**
 * 类说明：定位城市回调
 */

public interface OnCityAdapterClickListener {
    void cityAdapterClickListener();
}
