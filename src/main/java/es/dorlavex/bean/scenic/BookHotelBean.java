/*
 * Holds one hotel booking: hotel id, name, cover photo and rating; check-in and leave dates; night
 * count, room count and room price; opening date and city ranking; plus the booked rooms as
 * SpotBookOrderRequest.HotelBean items and a list of SupplyInfoBean entries. Setters store values
 * and list references directly. No field is computed from another, so the dates, nights, room
 * count and price change only when each is set.
 */
package es.dorlavex.bean.scenic;

import es.dorlavex.api.request.SpotBookOrderRequest;

import java.io.Serializable;
import java.util.List;

public class BookHotelBean implements Serializable{

    private int hotel_id;
    private String hotel_name;
    private String cover_photo;
    private double appraise;
    private String book_start_date; //入住时间
    private String book_leave_date; //离店时间
    /**
     * book_night is stored, not derived from the two date strings. For example, moving the leave
     * date one day later leaves book_night at its old value until setBook_night is called.
     */
    private int book_night;     //入住天数
    /**
     * room_num is independent of the size of hotelBeanList. Nothing here keeps the count and the
     * list in step.
     */
    private int room_num;       //下单房间数
    /**
     * The room price is a double set directly. No multiplication by room_num or book_night happens
     * in this class.
     */
    private double book_room_price; //订单房间价格
    private String opening_date;
    private String city_rankings;
    /**
     * Uses the request's nested HotelBean type, so the same room objects can go into this list and
     * into that request.
     */
    private List<SpotBookOrderRequest.HotelBean> hotelBeanList;  //订单房间

    public double getBook_room_price() {
        return book_room_price;
    }

    public void setBook_room_price(double book_room_price) {
        this.book_room_price = book_room_price;
    }

    public List<SpotBookOrderRequest.HotelBean> getHotelBeanList() {
        return hotelBeanList;
    }

    public void setHotelBeanList(List<SpotBookOrderRequest.HotelBean> hotelBeanList) {
        this.hotelBeanList = hotelBeanList;
    }

    public int getRoom_num() {
        return room_num;
    }

    public void setRoom_num(int room_num) {
        this.room_num = room_num;
    }

    public String getOpening_date() {
        return opening_date;
    }

    public void setOpening_date(String opening_date) {
        this.opening_date = opening_date;
    }

    public List<SupplyInfoBean> getHotel_supply() {
        return hotel_supply;
    }

    /**
     * Although it is declared among the accessors, hotel_supply is an ordinary private field like
     * the others. Its getter and setter pass the list reference through.
     */
    private List<SupplyInfoBean> hotel_supply;

    public void setHotel_supply(List<SupplyInfoBean> hotel_supply) {
        this.hotel_supply = hotel_supply;
    }


    public String getBook_start_date() {
        return book_start_date;
    }

    public void setBook_start_date(String book_start_date) {
        this.book_start_date = book_start_date;
    }

    public String getBook_leave_date() {
        return book_leave_date;
    }

    public void setBook_leave_date(String book_leave_date) {
        this.book_leave_date = book_leave_date;
    }

    public int getBook_night() {
        return book_night;
    }

    public void setBook_night(int book_night) {
        this.book_night = book_night;
    }

    public String getCity_rankings() {
        return city_rankings;
    }

    public void setCity_rankings(String city_rankings) {
        this.city_rankings = city_rankings;
    }

    public int getHotel_id() {
        return hotel_id;
    }

    public void setHotel_id(int hotel_id) {
        this.hotel_id = hotel_id;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public double getAppraise() {
        return appraise;
    }

    public void setAppraise(double appraise) {
        this.appraise = appraise;
    }


}
