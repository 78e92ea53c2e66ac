/*
 * Price-range filter whose from and to bounds are fixed by the constructor and have no getters.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;

/**
 * 价格区间筛选 {"from":100,"to":5000}
 */
public class PriceBean implements Serializable {
    private int from;
    private int to;

    public PriceBean(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
