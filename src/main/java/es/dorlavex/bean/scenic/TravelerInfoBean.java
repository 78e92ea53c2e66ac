/*
 * Serializable holder for one saved traveler: trip id, owning user id, name, identity number and
 * mobile. It also carries a select flag, exposed through a getter and a setter so the flag can be
 * read and toggled. Because it implements Serializable, the whole object can be passed wherever
 * Java serialization is required.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;

/**
 * 常用旅客信息（trip/get_trip_info_list、trip/post_trip_info）
 */
public class TravelerInfoBean implements Serializable {
    private int trip_id;
    private int user_id;
    private String name;
    private String id_number;
    private String mobile;
    /**
     * A primitive boolean, so every new instance starts unselected (false) until setSelect is
     * called.
     */
    private boolean select;

    public int getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(int trip_id) {
        this.trip_id = trip_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
