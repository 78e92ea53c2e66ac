/*
 * Holds one facility entry, a supply_name and an icon_photo string, readable through getters only.
 */
package es.dorlavex.bean.scenic;

import java.io.Serializable;

public class SupplyInfoBean  implements Serializable {
    private String supply_name;
    private String icon_photo;

    public String getSupply_name() {
        return supply_name;
    }

    public String getIcon_photo() {
        return icon_photo;
    }
}
