/*
 * Plain entity for one saved search entry: a nullable Long id, the search text and its time kept
 * as a string. LocalSearchBeanDao creates instances through the three-argument constructor and
 * refills them through the setters.
 */
package es.dorlavex.bean.search;

/**
 * 本地搜索历史，由 LocalSearchBeanDao 存取；构造参数顺序与该 DAO 的列顺序一致
 */
public class LocalSearchBean {

    /**
     * Long rather than long, so null can mark an entry not yet inserted; the DAO's hasKey tests
     * this and updateKeyAfterInsert fills it.
     */
    private Long id;
    private String content;//搜索内容
    private String date;//搜索时间 yyyy-MM-dd HH:mm:ss

    public LocalSearchBean(Long id, String content, String date) {
        this.id = id;
        this.content = content;
        this.date = date;
    }

    public LocalSearchBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
