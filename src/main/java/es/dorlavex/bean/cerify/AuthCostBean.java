/*
 * Holds the certification cost as a read-only int.
 */
package es.dorlavex.bean.cerify;

/**
 * 认证费用，cost 单位为分
 */
public class AuthCostBean {

    private int cost;

    public int getCost() {
        return cost;
    }
}
