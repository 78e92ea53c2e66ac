/*
 * Tag with a display name and a colour string, fixed by the constructor and read through getters;
 * being Serializable, it can sit inside other serialized objects.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;

/**
 * 标签：名称与颜色
 */
public class TagBean implements Serializable {
    private String tag_name;
    private String tag_color;

    public TagBean(String tag_name, String tag_color) {
        this.tag_name = tag_name;
        this.tag_color = tag_color;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getTag_color() {
        return tag_color;
    }
}
