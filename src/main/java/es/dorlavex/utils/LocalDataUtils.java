package es.dorlavex.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dorlavex.bean.cerify.CityListBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：本地数据文件：已上报的视频id、视频浏览状态、选中的接单城市，以及 assets 中的城市数据 cityJson.json
 */
public class LocalDataUtils {

    private static final String CITY_JSON = "cityJson.json";

    /**
     * 应用私有目录下名为 name 的文件路径
     */
    public static String getFilesPath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    public static boolean fileIsExists(String path) {
        return FileUtils.fileIsExists(path);
    }

    /**
     * 读取保存的视频id列表，文件不存在时为空列表
     */
    public static ArrayList<String> getVideoId(String path) {
        ArrayList<String> list = new Gson().fromJson(readFile(path), new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveVideoId(String path, ArrayList<String> videoIds) {
        writeFile(path, new Gson().toJson(videoIds));
    }

    /**
     * 读取保存的视频浏览状态，文件不存在时为 null
     */
    public static List<Map<String, String>> getVideoVisitState(String path) {
        return new Gson().fromJson(readFile(path), new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }

    public static void saveVideoVisitState(String path, String json) {
        writeFile(path, json);
    }

    /**
     * 保存选中的接单城市（CityBean 的 json）
     */
    public static void saveCityOrderSelect(String path, String cityJson) {
        writeFile(path, cityJson);
    }

    /**
     * 读取选中的接单城市，未选过时为 null
     */
    public static CityListBean.CityBean getCityBean(String path, Context context) {
        return new Gson().fromJson(readFile(path), CityListBean.CityBean.class);
    }

    /**
     * 读取 assets 中的文本文件
     */
    public static String getJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * assets/cityJson.json 中 data 数组的省市区数据
     */
    public static List<CityListBean> getLocalCityData(Context context) {
        try {
            String data = new JSONObject(getJson(CITY_JSON, context)).getJSONArray("data").toString();
            List<CityListBean> list = new Gson().fromJson(data, new TypeToken<List<CityListBean>>() {
            }.getType());
            if (list != null) return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static CityListBean getProviceInfoById(int provinceId, List<CityListBean> cityList) {
        for (CityListBean province : cityList) {
            if (province.getProvince_id() == provinceId) return province;
        }
        return null;
    }

    public static CityListBean.CityBean getCityInfoById(int cityId, List<CityListBean> cityList) {
        for (CityListBean province : cityList) {
            if (province.getCity() == null) continue;
            for (CityListBean.CityBean city : province.getCity()) {
                if (city.getCity_id() == cityId) return city;
            }
        }
        return null;
    }

    public static CityListBean.AreaBean getAreaInfoById(int areaId, List<CityListBean> cityList) {
        for (CityListBean province : cityList) {
            if (province.getCity() == null) continue;
            for (CityListBean.CityBean city : province.getCity()) {
                if (city.getAreas() == null) continue;
                for (CityListBean.AreaBean area : city.getAreas()) {
                    if (area.getArea_id() == areaId) return area;
                }
            }
        }
        return null;
    }

    private static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void writeFile(String path, String content) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8 * 1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
