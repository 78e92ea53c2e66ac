/*
 * Carries one member's base certification profile in a single flat object. It holds personal
 * identity, hotel, scenic place, vehicle, photography and guide details, plus service-area ids.
 * Every field has a plain getter and setter with no checks, and nothing ties a field to a role, so
 * any mix of fields may be set. Unset strings stay null and unset ints stay 0. It implements
 * Serializable, so every field travels with the object when it is serialized.
 */
package es.dorlavex.bean.cerify;

import java.io.Serializable;

public class MemberBaseInfoBean implements Serializable {

    /** 认证状态代码 */
    private int auth;

    /** 真实姓名 */
    private String real_name;

    /** 性别 */
    private int gender;
    /** 身份证号码 */
    private String id_number;

    /** 个人证照 */
    private String personal_photo;

    private String address;

    /** 语言 */
    private String lang;

    /** 单位 */
    private String company;

    /** 酒店名称 */
    private String hotel_name;

    /** 负责人员 */
    private String hotel_principal;

    /** 负责人联系电话 */
    private String hotel_phone;

    /** 场所邮箱 */
    private String hotel_email;

    /** 场所地址 */
    private String hotel_addr;

    /** 场所图片 */
    private String hotel_photo;

    /** 场所星级 */
    private int hotel_level;

    /** 场所名称 */
    private String scenic_name;

    /** 场所负责人 */
    private String scenic_principal;

    /** 场所负责人电话 */
    private String scenic_phone;

    /** 场所邮箱 */
    private String scenic_email;

    /** 场所地址 */
    private String scenic_addr;

    /** 场所等级 */
    private String scenic_level;

    /** 场所图片 */
    private String scenic_photo;

    /** 品牌 */
    private String brand_name;

    /** 车辆类别 */
    private String vehicle_type_name;

    /** 车身颜色 */
    private String body_color_name;

    /** 摄影风格 */
    private String photography_style;

    /** 是否在职 */
    private int inwork;

    /** 生日 */
    private String birthday;

    /** 服务省ID */
    private int service_province_id;

    /** 服务市ID */
    private int service_city_id;

    /** 服务县ID */
    private int service_area_id;

    private String service_area_ids;

    /** 导游等级 */
    private String guide_level;

    /**
     * auth is a bare int status code. This class gives its values no meaning and does not restrict
     * them.
     */
    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    /**
     * Gender is an int code. Because 0 is the default for an unset int, an unset gender cannot be
     * told apart from an explicit 0.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * The id number is kept as a string, so leading zeros and any non-digit characters survive,
     * which a numeric type would lose.
     */
    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getPersonal_photo() {
        return personal_photo;
    }

    public void setPersonal_photo(String personal_photo) {
        this.personal_photo = personal_photo;
    }

    /**
     * address is a field of its own, separate from hotel_addr and scenic_addr, and none of the
     * three is copied from another.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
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

    /**
     * Phone and email fields, for both hotel and scenic place, are plain strings with no format
     * check.
     */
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

    /**
     * Each photo field holds one string. Whether it contains one reference or several is not
     * decided here.
     */
    public String getHotel_photo() {
        return hotel_photo;
    }

    public void setHotel_photo(String hotel_photo) {
        this.hotel_photo = hotel_photo;
    }

    /**
     * hotel_level is an int while scenic_level is a String. Comparing or sorting the two ratings
     * together therefore needs scenic_level parsed first.
     */
    public int getHotel_level() {
        return hotel_level;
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

    public String getScenic_level() {
        return scenic_level;
    }

    public void setScenic_level(String scenic_level) {
        this.scenic_level = scenic_level;
    }

    public String getScenic_photo() {
        return scenic_photo;
    }

    public void setScenic_photo(String scenic_photo) {
        this.scenic_photo = scenic_photo;
    }

    /**
     * Brand, vehicle type and body colour are stored as strings, not as ids, so no lookup checks
     * them.
     */
    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getVehicle_type_name() {
        return vehicle_type_name;
    }

    public void setVehicle_type_name(String vehicle_type_name) {
        this.vehicle_type_name = vehicle_type_name;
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

    /**
     * inwork is an int flag, not a boolean, so any int is accepted, not just 0 and 1.
     */
    public int getInwork() {
        return inwork;
    }

    public void setInwork(int inwork) {
        this.inwork = inwork;
    }

    /**
     * Birthday is kept as a string in whatever format it was set. Nothing here parses it or
     * computes an age.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * The three service ids are separate ints. Nothing checks that the city lies in the province
     * or the area in the city, and 0 also marks an unset id.
     */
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

    public int getService_area_id() {
        return service_area_id;
    }

    public void setService_area_id(int service_area_id) {
        this.service_area_id = service_area_id;
    }

    /**
     * service_area_ids is one string kept beside the int service_area_id. The two are not kept in
     * step, and how several ids are joined in the string is not defined here.
     */
    public String getService_area_ids() {
        return service_area_ids;
    }

    public void setService_area_ids(String service_area_ids) {
        this.service_area_ids = service_area_ids;
    }

    /**
     * guide_level is a free String, so it can hold any label, and nothing limits it to a fixed
     * set.
     */
    public String getGuide_level() {
        return guide_level;
    }

    public void setGuide_level(String guide_level) {
        this.guide_level = guide_level;
    }
}
