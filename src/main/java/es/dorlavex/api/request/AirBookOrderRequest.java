/*
 * Serializable holder for an air booking order: three integer ids plus a flight list and a
 * passenger list, set and read through plain accessors with no checks.
 */
package es.dorlavex.api.request;

import es.dorlavex.bean.scenic.AirportBean;
import es.dorlavex.bean.scenic.TravelerInfoBean;

import java.io.Serializable;
import java.util.List;

public class AirBookOrderRequest implements Serializable {
    /**
     * order_id : 5
     * user_id : 5
     * order_air_id : 8
     * flights : [{}]
     * passengers : [{}]
     */

    private int order_id;
    /**
     * Ids that are never set stay 0, which reads the same as an explicit zero.
     */
    private int user_id;
    private int order_air_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getOrder_air_id() {
        return order_air_id;
    }

    public void setOrder_air_id(int order_air_id) {
        this.order_air_id = order_air_id;
    }

    /**
     * Serializing this object also serializes every list element, so AirportBean and
     * TravelerInfoBean entries must be Serializable or writing fails with
     * NotSerializableException.
     */
    private List<AirportBean> flights;
    private List<TravelerInfoBean> passengers;

    public List<AirportBean> getFlights() {
        return flights;
    }

    /**
     * The list setters store the caller's list itself, so later edits to it show up here; both
     * lists stay null until set.
     */
    public void setFlights(List<AirportBean> flights) {
        this.flights = flights;
    }

    public List<TravelerInfoBean> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<TravelerInfoBean> passengers) {
        this.passengers = passengers;
    }

}
