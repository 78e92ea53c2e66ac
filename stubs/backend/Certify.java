package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in, regions and partner certification.
 * Collections (seed/certify.json):
 * - "regions": the province tree as CityListBean reads it {province_id, name, per_pin_yin, city: [{city_id, name,
 *   whole_name, per_pin_yin2 (index letter), latitude, longitude, areas: [{area_id, name}]}]}.
 */
class Certify {
    private final BackendServer s;

    Certify(BackendServer s) {
        this.s = s;
        // 省市：不带参数为整棵树；带经纬度时为离该点最近的城市（只含这一城市的省份）
        s.route("infrastructure/get_region_city", r -> {
            if (r.param("latitude") == null && r.param("longitude") == null) return s.all("regions");
            return nearestCity(number(r, "latitude"), number(r, "longitude"));
        });
    }

    private JsonArray nearestCity(double lat, double lng) {
        JsonObject province = null, city = null;
        double best = Double.MAX_VALUE;
        for (JsonElement p : s.all("regions"))
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                JsonObject o = c.getAsJsonObject();
                double d = Math.pow(o.get("latitude").getAsDouble() - lat, 2) + Math.pow(o.get("longitude").getAsDouble() - lng, 2);
                if (d < best) {
                    best = d;
                    province = p.getAsJsonObject();
                    city = o;
                }
            }
        JsonObject one = province.deepCopy();
        JsonArray cities = new JsonArray();
        cities.add(city);
        one.add("city", cities);
        JsonArray out = new JsonArray();
        out.add(one);
        return out;
    }

    /** A required number; a missing or malformed one is refused. */
    private static double number(BackendServer.Request r, String key) throws BackendServer.ApiError {
        try {
            return Double.parseDouble(r.param(key));
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError("40002", "定位信息无效: " + key);
        }
    }
}
