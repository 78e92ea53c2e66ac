/*
 * Mutable latitude/longitude pair. Both default to 0.0, which is a valid coordinate, so an unset
 * value looks the same as a real one.
 */
package es.dorlavex.bean.map;

/**
 * 网页传来的经纬度，用于打开地图
 */
public class HisLocationBean {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
