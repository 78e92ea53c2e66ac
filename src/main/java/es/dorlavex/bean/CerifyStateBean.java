/*
 * Read-only status of one role application: its type, display texts and icon, the numeric state,
 * and the related member, order and payment values. With no setters, the fields are only filled by
 * reflection.
 */
package es.dorlavex.bean;

/**
 * 入驻角色的认证状态
 */
public class CerifyStateBean {

    private int type;
    private String title;
    private String desc;
    private String icon;
    /**
     * 0 未加入 1 审核中 2 支付 3 成功 4 失败
     */
    private int state;
    private int member_id;
    private int order_id;
    private int pay_state;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getState() {
        return state;
    }

    public int getMember_id() {
        return member_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getPay_state() {
        return pay_state;
    }
}
