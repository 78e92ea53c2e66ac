/*
 * Serializable set of hotel search filters: user, date range, city and area, sort, price band,
 * distance, location, name, paging, and four id lists for stars, brands, supplies and beds.
 * Callers fill it through the setters and read it back through the getters. Neither the setters
 * nor the getters validate, convert or copy anything.
 */
package es.dorlavex.api.request;

import es.dorlavex.bean.scenic.PriceBean;

import java.io.Serializable;
import java.util.List;

public class HotelSearchRequest implements Serializable {
    /**
     * user_id:1
     * start_date": "2018-07-11",
     * "stop_date": "2018-07-15",
     * "city_id": 1,
     * "area_id": 1,
     * "sort_id": 1,
     * "price": {
     * "from": 100,
     * "to": 5000
     * },
     * "distance": 3000,
     * "gid": 5656,
     * "longitude": 116.391879,
     * "latitude": 39.906144,
     * "hotel_name": "北京大厦",
     * "page": 1,
     * "limit": 20,
     * "star_id": [
     * 1,
     * 2
     * ],
     * "brand_id": [
     * 1,
     * 2
     * ],
     * "supply_id": [
     * 1,
     * 2
     * ],
     * "bed_id": [
     * 1,
     * 2
     * ]
     */
    private int user_id;
    /**
     * Dates are plain strings, as in the sample "2018-07-11", and nothing checks their format or
     * that stop_date falls after start_date.
     */
    private String start_date;
    private String stop_date;
    private int city_id;
    private int area_id;
    private int sort_id;
    /**
     * The sample gives price as an object with from and to bounds, 100 and 5000. Because this
     * class is Serializable, PriceBean must also be Serializable for this object to serialize.
     */
    private PriceBean price;
    private int distance;
    private int gid;
    /**
     * Coordinates are doubles with no range check, so values outside latitude ±90 or longitude
     * ±180 are kept as given.
     */
    private double longitude;
    private double latitude;
    private String hotel_name;
    /**
     * Paging values, as in the sample page 1 with limit 20. Zero or negative values are stored
     * unchanged.
     */
    private int page;
    private int limit;
    /**
     * The four id lists stay null until set. Each setter stores the caller's list itself, so later
     * edits to that list also change this request.
     */
    private List<Integer> star_id;
    private List<Integer> brand_id;
    private List<Integer> supply_id;
    private List<Integer> bed_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStop_date(String stop_date) {
        this.stop_date = stop_date;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public void setPrice(PriceBean price) {
        this.price = price;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStar_id(List<Integer> star_id) {
        this.star_id = star_id;
    }

    public void setBrand_id(List<Integer> brand_id) {
        this.brand_id = brand_id;
    }

    public void setSupply_id(List<Integer> supply_id) {
        this.supply_id = supply_id;
    }

    public void setBed_id(List<Integer> bed_id) {
        this.bed_id = bed_id;
    }

    /**
     * Getters hand back the stored references, so a list from getStar_id or the other list getters
     * can be modified in place.
     */
    public int getUser_id() {
        return user_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStop_date() {
        return stop_date;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public int getSort_id() {
        return sort_id;
    }

    public PriceBean getPrice() {
        return price;
    }

    public int getDistance() {
        return distance;
    }

    public int getGid() {
        return gid;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }

    public List<Integer> getStar_id() {
        return star_id;
    }

    public List<Integer> getBrand_id() {
        return brand_id;
    }

    public List<Integer> getSupply_id() {
        return supply_id;
    }

    public List<Integer> getBed_id() {
        return bed_id;
    }
}
