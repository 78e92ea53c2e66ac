/*
 * Carries one advertisement record: the id, play time and the format and type codes as ints, and
 * the names, link, media URL, dimensions and type texts as strings. Each of the twelve fields has
 * a plain getter and setter with no checks. toString renders all twelve, in declaration order,
 * inside one pair of braces for logging.
 */
package es.dorlavex.bean;

public class DemoBean {
    /**
     * 广告ID
     */
    private int id;
    /**
     * 广告播放时长
     */
    private int play_time;
    /**
     * 广告链接
     */
    private String link_url;
    /**
     * 广告介质名称
     */
    private String file_name;
    /**
     * 资源名称
     */
    private String name;
    /**
     * 广告介质格式编号
     */
    private int ad_format;
    /**
     * 广告类型
     */
    private String ad_type_content;
    /**
     * 广告介质格式
     */
    private String ad_format_content;
    /**
     * 广告高度
     */
    private String ad_height;
    /**
     * 广告宽度
     */
    private String ad_width;
    /**
     * 广告介质URL
     */
    private String file_url;
    /**
     * 广告类型
     */
    private int ad_type;

    @Override
    public String toString() {
        // Builds the text by string concatenation, so null strings print as null and ints print in
        // decimal. For example, id 5 and play_time 15 make the output begin {id=5, play_time=15.
        return "{" +
                "id=" + id +
                ", play_time=" + play_time +
                ", link_url='" + link_url + '\'' +
                ", file_name=" + file_name +
                '\'' + ", name=" + name +
                '\'' + ", ad_format=" + ad_format +
                '\'' + ", ad_type_content=" + ad_type_content +
                '\'' + ", ad_format_content=" + ad_format_content +
                '\'' + ", ad_height=" + ad_height +
                '\'' + ", ad_width=" + ad_width +
                '\'' + ", file_url=" + file_url +
                '\'' + ", ad_type=" + ad_type +
                '\'' + '}';
    }

    public int getId() {
        return id;
    }

    public int getPlay_time() {
        return play_time;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getName() {
        return name;
    }

    /**
     * ad_format and ad_type are numeric codes, and ad_format_content and ad_type_content hold
     * matching text. They are set separately, and nothing here keeps a code and its text in step.
     */
    public int getAd_format() {
        return ad_format;
    }

    public String getAd_type_content() {
        return ad_type_content;
    }

    public String getAd_format_content() {
        return ad_format_content;
    }

    public String getAd_height() {
        return ad_height;
    }

    public String getAd_width() {
        return ad_width;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlay_time(int play_time) {
        this.play_time = play_time;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAd_format(int ad_format) {
        this.ad_format = ad_format;
    }

    public void setAd_type_content(String ad_type_content) {
        this.ad_type_content = ad_type_content;
    }

    public void setAd_format_content(String ad_format_content) {
        this.ad_format_content = ad_format_content;
    }

    /**
     * Height and width are strings, so any unit or non-numeric text is stored unchanged. A caller
     * that needs a number must parse it and handle failure.
     */
    public void setAd_height(String ad_height) {
        this.ad_height = ad_height;
    }

    public void setAd_width(String ad_width) {
        this.ad_width = ad_width;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }
}
