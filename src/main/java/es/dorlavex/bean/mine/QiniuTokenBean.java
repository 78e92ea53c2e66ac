/*
 * Three upload strings with getters only, so values come only from deserialization.
 */
package es.dorlavex.bean.mine;

/**
 * 七牛上传凭证：token、文件名前缀 prefix 与指定文件名 filename
 */
public class QiniuTokenBean {

    private String token;
    private String prefix;
    private String filename;

    public String getToken() {
        return token;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getFilename() {
        return filename;
    }
}
