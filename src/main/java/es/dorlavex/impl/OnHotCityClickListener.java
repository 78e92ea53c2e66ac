/*
 * Callback with one method that hands over the chosen item's int position.
 */
package es.dorlavex.impl;

/**
 * 类说明：热门城市点击回调
 */

public interface OnHotCityClickListener {
    void onHotCityClickListener(int position);
}
