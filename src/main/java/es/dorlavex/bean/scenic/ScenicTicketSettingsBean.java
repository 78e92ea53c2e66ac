/*
 * Holds one ticket type for a scenic spot: id, name, price, several description texts, sold and
 * stock counts, tags, a start_date string and sel_ticket_num. Each field has a plain getter and
 * setter, and nothing validates or derives a value. Setters sit in one block and getters in
 * another, except for start_date and sel_ticket_num, which keep their accessors next to the field.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;
import java.util.List;

public class ScenicTicketSettingsBean implements Serializable {

    /**
     * ticket_id : 0
     * ticket_name : string
     * ticket_money : 0
     * ticket_desc : string
     * inventory : 0
     */


    private int ticket_id;
    private String ticket_name;
    private String start_date;

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTicket_id(int ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public void setTicket_money(double ticket_money) {
        this.ticket_money = ticket_money;
    }

    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }

    public void setChanges_desc(String changes_desc) {
        this.changes_desc = changes_desc;
    }

    public void setTicket_desc(String ticket_desc) {
        this.ticket_desc = ticket_desc;
    }

    public void setBooking_desc(String booking_desc) {
        this.booking_desc = booking_desc;
    }

    public void setFee_desc(String fee_desc) {
        this.fee_desc = fee_desc;
    }

    public void setQuantitysold(int quantitysold) {
        this.quantitysold = quantitysold;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    /**
     * ticket_money is a double here, whereas SpotOrderDetailBean.TicketBean holds its ticket_money
     * as an int.
     */
    private double ticket_money;
    private String service_desc;
    private String changes_desc;
    private String ticket_desc;
    private String booking_desc;
    private String fee_desc;
    /**
     * quantitysold and inventory are independent ints, and both read 0 until set. No code here
     * lowers inventory when quantitysold grows.
     */
    private int quantitysold;
    private int inventory;

    public int getSel_ticket_num() {
        return sel_ticket_num;
    }

    public void setSel_ticket_num(int sel_ticket_num) {
        this.sel_ticket_num = sel_ticket_num;
    }

    /**
     * sel_ticket_num is not among the sample keys. It holds a count set through setSel_ticket_num
     * and reads 0 until then.
     */
    private int sel_ticket_num;

    /**
     * tags uses TagBean, the same element type as HotelBean.tags.
     */
    private List<TagBean> tags;

    public List<TagBean> getTags() {
        return tags;
    }

    public int getTicket_id() {
        return ticket_id;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public double getTicket_money() {
        return ticket_money;
    }

    public String getService_desc() {
        return service_desc;
    }

    public String getChanges_desc() {
        return changes_desc;
    }

    public String getTicket_desc() {
        return ticket_desc;
    }

    public String getBooking_desc() {
        return booking_desc;
    }

    public String getFee_desc() {
        return fee_desc;
    }

    public int getQuantitysold() {
        return quantitysold;
    }

    public int getInventory() {
        return inventory;
    }
}
