/*
 * Describes one calendar cell: a day value with optional text above and below it, an enabled flag,
 * and a spare string. All five fields sit behind plain getters and setters, with no checks and no
 * derived values.
 */
package es.dorlavex.bean;

public class CalendarViewBean {
    /** 天 */
    private String date;
    /** 顶部 */
    private String topString;
    /** 是否可用 */
    private boolean isEnabled;
    /** 底部 */
    private String bottomString;
    /** 备用 */
    private String value;

    public CalendarViewBean() {
    }

    /**
     * Assigns every field in one call, in declared order. The no-argument constructor instead
     * leaves every string null and the flag false.
     */
    public CalendarViewBean(String date, String topString, boolean isEnabled, String bottomString, String value) {
        this.date = date;
        this.topString = topString;
        this.isEnabled = isEnabled;
        this.bottomString = bottomString;
        this.value = value;
    }

    public String getTopString() {
        return topString;
    }

    public void setTopString(String topString) {
        this.topString = topString;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public String getBottomString() {
        return bottomString;
    }

    public void setBottomString(String bottomString) {
        this.bottomString = bottomString;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
