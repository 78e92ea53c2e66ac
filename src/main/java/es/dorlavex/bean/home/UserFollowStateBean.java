/*
 * Holds the follow state code returned after a follow action.
 */
package es.dorlavex.bean.home;

/**
 * 关注操作后的关注状态，1 已关注
 */
public class UserFollowStateBean {

    private int state;

    public int getState() {
        return state;
    }
}
