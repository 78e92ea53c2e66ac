/*
 * Callback contract whose implementers receive city, address, scenic-spot and like-state values,
 * each passed as a String; changeWebCityInfo is overloaded for an id-and-name pair or for a single
 * address.
 */
package es.dorlavex.impl;

/**
 * 类说明：安卓影响网页信息回调
 */

public interface OnAndroidToJsMethodListener {
    void changeWebCityInfo(String cityId,String cityName);
    void changeWebCityInfo(String address);
    void changeWebCityInfoShop(String address);
    void changeWebCityInfoEat(String address);
    void changeWebCityInfoTravel(String address);
    void changeWebCityInfoDrink(String address);
    void changeWebScenicInfo(String scenicId, String scenicKind, String scenicName, String distance);
    void changeWebStrategyDetailLikeInfo(String isLike, String likeCount,String strategyIdStr);
}
