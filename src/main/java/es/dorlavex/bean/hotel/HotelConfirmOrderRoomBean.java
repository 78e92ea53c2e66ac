/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package es.dorlavex.bean.hotel;

public class HotelConfirmOrderRoomBean {
}
