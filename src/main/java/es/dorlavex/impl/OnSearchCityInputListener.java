/*
 * Callback that forwards a single input string to its implementer.
 */
package es.dorlavex.impl;

/**
 * 类说明：搜索点击回调
 */

public interface OnSearchCityInputListener {
    void searchCityInputListener(String input);
}
