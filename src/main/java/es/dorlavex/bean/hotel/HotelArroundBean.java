/*
 * Describes one place near a hotel for a list row: a thumbnail, a name and a distance kept as
 * display text. Every field has a setter, so instances can be built in code as well as read from
 * data.
 */
package es.dorlavex.bean.hotel;

/**
 * 酒店周边的一处地点（列表显示用）
 */
public class HotelArroundBean {

    private String thumb;
    private String name;
    private String distance;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
