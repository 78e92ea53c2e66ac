/*
 * Name/color pair built in code through setters. Only the name has a getter, so the color can be
 * written but not read back.
 */
package es.dorlavex.bean.hotel;

/**
 * 酒店服务承诺标签
 */
public class HotelServiceTagBean {

    private String supplyName;
    private String supplyColor;

    public String getSupplyName() {
        return supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public void setSupplyColor(String supplyColor) {
        this.supplyColor = supplyColor;
    }
}
