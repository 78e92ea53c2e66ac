/*
 * Callback that hands the implementer a room id string to act on.
 */
package es.dorlavex.impl;

public interface OnHotelRoomEditListener {
    void onCallHotelRoomEdit(String roomId);
}
