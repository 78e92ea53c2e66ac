/*
 * Holds a tag as an icon and a text value, both Strings; without @SerializedName, a Gson mapping
 * would read the key text_value verbatim.
 */
package es.dorlavex.bean.hotel;

import java.io.Serializable;

public class HotelTagBean implements Serializable {

    private String icon;
    private String text_value;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText_value() {
        return text_value;
    }

    public void setText_value(String text_value) {
        this.text_value = text_value;
    }
}
