/*
 * Plain holder for an air-ticket search: departure and arrival city codes, a date string, cabin
 * level, airline code, and sort and departure ids, all read and written through accessors that
 * check nothing.
 */
package es.dorlavex.api.request;

public class GetAirTicketListRequest {

    /**
     * from_city : GMP
     * to_city : CJU
     * fromdate : 2019-02-28
     * cabinlevel : 1
     */

    private String from_city;
    /**
     * The sample above uses three-letter codes for both cities and a yyyy-MM-dd date, but nothing
     * here checks either format.
     */
    private String to_city;
    private String fromdate;
    private int cabinlevel;
    private String airLineCode;  //航空公司
    /**
     * Int fields that are never set keep the default 0, which cannot be told apart from a
     * deliberate 0.
     */
    private int sort_id;
    private int departureId;

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public int getCabinlevel() {
        return cabinlevel;
    }

    public void setCabinlevel(int cabinlevel) {
        this.cabinlevel = cabinlevel;
    }

    public String getAirLineCode() {
        return airLineCode;
    }

    public void setAirLineCode(String airLineCode) {
        this.airLineCode = airLineCode;
    }

    public int getSort_id() {
        return sort_id;
    }

    public void setSort_id(int sort_id) {
        this.sort_id = sort_id;
    }

    public int getDepartureId() {
        return departureId;
    }

    public void setDepartureId(int departureId) {
        this.departureId = departureId;
    }
}
