/*
 * Selectable scenic spot for a custom trip. The id and name come from JSON, while select is client
 * state that starts false and is changed through setSelect.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;

/**
 * 定制行程可选景点
 */
public class ScenicListBean implements Serializable {
    private int scenic_id;
    private String scenic_name;
    private boolean select;

    public int getScenic_id() {
        return scenic_id;
    }

    public String getScenic_name() {
        return scenic_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
