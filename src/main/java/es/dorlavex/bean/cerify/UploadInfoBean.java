/*
 * Collects certification form data before submission: identity fields, working info, a service
 * region with coordinates, vehicle choices as id and name pairs, a photography style, and hotel
 * and scenic-spot contact blocks. The caller fills it through setters. Several fields have no
 * getter, so their values are read only by code that accesses the fields directly. Unset ints stay
 * 0, doubles 0.0 and Strings null. Nothing here validates values or ties the filled blocks to
 * type.
 */
package es.dorlavex.bean.cerify;

/**
 * 提交的认证基本资料（authen/post_base_info 的请求体）
 */
public class UploadInfoBean {

    /**
     * user_id and type are setter-only; each stays 0 unless the caller sets it.
     */
    private int user_id;
    private int type;
    private String real_name;
    /**
     * user_gender and inwork are int codes with no range check; an unset code reads 0.
     */
    private int user_gender;
    private String birthday;
    private String lang;
    private int inwork;
    private String company;
    /**
     * guide_level is setter-only, like the other fields here that lack a getter.
     */
    private String guide_level;
    private String address;
    /**
     * The service region is given by province and city ids plus service_area_ids, which is a
     * single String, not a list.
     */
    private int service_province_id;
    private int service_city_id;
    private String service_area_ids;
    /**
     * Both coordinates default to 0.0, so an unset location is the point (0, 0) rather than
     * missing.
     */
    private double longitude;
    private double latitude;
    /**
     * Brand, vehicle type and body color each keep an id and a name that are set separately.
     * Nothing keeps a pair consistent, so set both from the same selection.
     */
    private int brand_id;
    private String brand_name;
    private int vehicle_type_id;
    private String vehicle_type_name;
    private int body_color_id;
    private String body_color_name;
    private String photography_style;
    /**
     * The hotel block holds name, principal, phone, email and address Strings, with hotel_level as
     * a setter-only int.
     */
    private String hotel_name;
    private String hotel_principal;
    private String hotel_phone;
    private String hotel_email;
    private String hotel_addr;
    private int hotel_level;
    /**
     * The scenic block mirrors the hotel block field for field, with scenic_level as its
     * setter-only int.
     */
    private String scenic_name;
    private String scenic_principal;
    private String scenic_phone;
    private String scenic_email;
    private String scenic_addr;
    private int scenic_level;

    /**
     * Setters store values without checking them, so empty strings and negative ids pass through
     * as given.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getInwork() {
        return inwork;
    }

    public void setInwork(int inwork) {
        this.inwork = inwork;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setGuide_level(String guide_level) {
        this.guide_level = guide_level;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getService_province_id() {
        return service_province_id;
    }

    public void setService_province_id(int service_province_id) {
        this.service_province_id = service_province_id;
    }

    public int getService_city_id() {
        return service_city_id;
    }

    public void setService_city_id(int service_city_id) {
        this.service_city_id = service_city_id;
    }

    public void setService_area_ids(String service_area_ids) {
        this.service_area_ids = service_area_ids;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setVehicle_type_id(int vehicle_type_id) {
        this.vehicle_type_id = vehicle_type_id;
    }

    public String getVehicle_type_name() {
        return vehicle_type_name;
    }

    public void setVehicle_type_name(String vehicle_type_name) {
        this.vehicle_type_name = vehicle_type_name;
    }

    public void setBody_color_id(int body_color_id) {
        this.body_color_id = body_color_id;
    }

    public String getBody_color_name() {
        return body_color_name;
    }

    public void setBody_color_name(String body_color_name) {
        this.body_color_name = body_color_name;
    }

    public String getPhotography_style() {
        return photography_style;
    }

    public void setPhotography_style(String photography_style) {
        this.photography_style = photography_style;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
    }

    public String getHotel_principal() {
        return hotel_principal;
    }

    public void setHotel_principal(String hotel_principal) {
        this.hotel_principal = hotel_principal;
    }

    public String getHotel_phone() {
        return hotel_phone;
    }

    public void setHotel_phone(String hotel_phone) {
        this.hotel_phone = hotel_phone;
    }

    public String getHotel_email() {
        return hotel_email;
    }

    public void setHotel_email(String hotel_email) {
        this.hotel_email = hotel_email;
    }

    public String getHotel_addr() {
        return hotel_addr;
    }

    public void setHotel_addr(String hotel_addr) {
        this.hotel_addr = hotel_addr;
    }

    public void setHotel_level(int hotel_level) {
        this.hotel_level = hotel_level;
    }

    public String getScenic_name() {
        return scenic_name;
    }

    public void setScenic_name(String scenic_name) {
        this.scenic_name = scenic_name;
    }

    public String getScenic_principal() {
        return scenic_principal;
    }

    public void setScenic_principal(String scenic_principal) {
        this.scenic_principal = scenic_principal;
    }

    public String getScenic_phone() {
        return scenic_phone;
    }

    public void setScenic_phone(String scenic_phone) {
        this.scenic_phone = scenic_phone;
    }

    public String getScenic_email() {
        return scenic_email;
    }

    public void setScenic_email(String scenic_email) {
        this.scenic_email = scenic_email;
    }

    public String getScenic_addr() {
        return scenic_addr;
    }

    public void setScenic_addr(String scenic_addr) {
        this.scenic_addr = scenic_addr;
    }

    public void setScenic_level(int scenic_level) {
        this.scenic_level = scenic_level;
    }
}
