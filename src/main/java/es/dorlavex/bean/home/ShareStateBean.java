/*
 * Holds five int share states, one per share channel, each exposed through a plain getter and
 * setter with no validation or derived logic. A state that is never set reads as 0, the int
 * default, so callers cannot tell an unset channel from one explicitly set to 0. The class has no
 * annotations, so a field-based mapper would use these snake_case names verbatim.
 */
package es.dorlavex.bean.home;

public class ShareStateBean {
    private int wechat_friend_state;
    private int wechat_friend_group_state;
    private int sina_state;
    private int qq_friend_state;
    private int qq_space_state;

    public int getWechat_friend_state() {
        return wechat_friend_state;
    }

    public void setWechat_friend_state(int wechat_friend_state) {
        this.wechat_friend_state = wechat_friend_state;
    }

    public int getWechat_friend_group_state() {
        return wechat_friend_group_state;
    }

    public void setWechat_friend_group_state(int wechat_friend_group_state) {
        this.wechat_friend_group_state = wechat_friend_group_state;
    }

    public int getSina_state() {
        return sina_state;
    }

    public void setSina_state(int sina_state) {
        this.sina_state = sina_state;
    }

    public int getQq_friend_state() {
        return qq_friend_state;
    }

    public void setQq_friend_state(int qq_friend_state) {
        this.qq_friend_state = qq_friend_state;
    }

    public int getQq_space_state() {
        return qq_space_state;
    }

    public void setQq_space_state(int qq_space_state) {
        this.qq_space_state = qq_space_state;
    }
}
