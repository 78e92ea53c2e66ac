/*
 * Wraps a payload of any type T with an optional message string, an int and a selection flag, so
 * they travel as one event object. Each constructor sets only one or two of these fields. The rest
 * stay null, 0 or false until a setter changes them.
 */
package es.dorlavex.bean;

public class EventMsgBean<T> {
    /** 事件消息 */
    private String eventMsg;
    private T bean;
    private int num;
    private boolean isSel;

    public EventMsgBean(T bean) {
        this.bean = bean;
    }

    public EventMsgBean(int num, T bean) {
        this.bean = bean;
        this.num = num;
    }

    public EventMsgBean(String eventMsg, T bean) {
        this.eventMsg = eventMsg;
        this.bean = bean;
    }

    public EventMsgBean(boolean isSel, T bean) {
        this.isSel = isSel;
        this.bean = bean;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getEventMsg() {
        return eventMsg;
    }

    public void setEventMsg(String eventMsg) {
        this.eventMsg = eventMsg;
    }

    /**
     * Leaves bean null, so a reader of an event built this way must expect getBean to return null.
     */
    public EventMsgBean(String eventMsg) {
        this.eventMsg = eventMsg;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
