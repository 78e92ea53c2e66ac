/*
 * Describes the newest app version with a code, title, description and file URL. All four are
 * Strings, so version_code must be parsed before any numeric comparison.
 */
package es.dorlavex.bean;

/**
 * 最新版本信息
 */
public class VersionInfoBean {

    private String version_code;
    private String version_title;
    private String description;
    private String version_file_url;

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_title() {
        return version_title;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion_file_url() {
        return version_file_url;
    }
}
