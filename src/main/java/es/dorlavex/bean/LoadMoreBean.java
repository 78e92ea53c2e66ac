/*
 * Holds what a load-more entry needs: a data string, a parent id, a flag for whether more items
 * remain, and the ids puser_id and pvideo_id. Its only constructor takes all five values, so no
 * empty instance can be made. Setters can still replace each value later.
 */
package es.dorlavex.bean;

public class LoadMoreBean {
    private String data;
    private String parentId;
    private boolean isMore;
    private String puser_id;
    private String pvideo_id;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getPuser_id() {
        return puser_id;
    }

    public void setPuser_id(String puser_id) {
        this.puser_id = puser_id;
    }

    public String getPvideo_id() {
        return pvideo_id;
    }

    public void setPvideo_id(String pvideo_id) {
        this.pvideo_id = pvideo_id;
    }

    /**
     * Stores the five arguments in field order exactly as given, including null strings.
     */
    public LoadMoreBean(String data, String parentId, boolean isMore, String puser_id, String pvideo_id) {
        this.data = data;
        this.parentId = parentId;
        this.isMore = isMore;
        this.puser_id = puser_id;
        this.pvideo_id = pvideo_id;
    }
}
