/*
 * A booked guide, driver or photographer entry with profile data and the booked dates. The
 * snake_case field names let Gson map JSON keys without annotations, and setters on most fields
 * let code build or edit an entry on the client.
 */
package es.dorlavex.bean.scenic;

import java.util.List;

/**
 * 景点套餐中预订的导游/司机/摄影师及其预订日期
 */
public class BookOrderBean {
    private int tags_id;
    private String name;
    private String photo;
    /**
     * appraise and consum are boxed, so they are null when the JSON lacks them; unboxing them to
     * double or int without a null check throws NullPointerException.
     */
    private Double appraise;
    private Integer consum;
    private String description;
    /**
     * tags has a getter but no setter, so only deserialization fills it.
     */
    private List<String> tags;
    private List<String> book_date;

    public int getTags_id() {
        return tags_id;
    }

    public void setTags_id(int tags_id) {
        this.tags_id = tags_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Double getAppraise() {
        return appraise;
    }

    public void setAppraise(Double appraise) {
        this.appraise = appraise;
    }

    public Integer getConsum() {
        return consum;
    }

    public void setConsum(Integer consum) {
        this.consum = consum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getBook_date() {
        return book_date;
    }

    public void setBook_date(List<String> book_date) {
        this.book_date = book_date;
    }
}
