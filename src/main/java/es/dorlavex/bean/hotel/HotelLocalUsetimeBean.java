/*
 * Read-only pair of integers; nothing in the class sets them, so they stay 0 unless a deserializer
 * fills them.
 */
package es.dorlavex.bean.hotel;

/**
 * 从当前位置到酒店的距离（米）与打车用时（秒）
 */
public class HotelLocalUsetimeBean {

    private int distance;
    private int duration;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
