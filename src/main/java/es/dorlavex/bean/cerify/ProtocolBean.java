/*
 * Names an agreement or notice article and gives the URL of its content.
 */
package es.dorlavex.bean.cerify;

/**
 * 协议 / 须知文章
 */
public class ProtocolBean {

    private String news_name;
    private String news_url;

    public String getNews_name() {
        return news_name;
    }

    public String getNews_url() {
        return news_url;
    }
}
