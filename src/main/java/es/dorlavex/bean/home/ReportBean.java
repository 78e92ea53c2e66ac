/*
 * Describes one report reason with an id and a name.
 */
package es.dorlavex.bean.home;

/**
 * 举报选项
 */
public class ReportBean {

    private int inform_id;
    private String inform_name;
    /**
     * 本地选中状态，不来自接口
     */
    private boolean select;

    public int getInform_id() {
        return inform_id;
    }

    public String getInform_name() {
        return inform_name;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * setSelect is the only setter, so a list of these options can track which reasons the user
     * has ticked.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
