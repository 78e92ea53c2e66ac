/*
 * Reads and writes typed values in Android SharedPreferences files chosen by name, opening each
 * file through the application context on every call. When a key is absent, the scalar getters
 * return an empty string, 0, 0.0f or false. A string list is stored as one string joined with "/"
 * and split again on read. A string map is stored as JSON in the fixed "SaveMap" file, through the
 * static sp and editor pair. The scalar, batch and remove writers call apply() and then commit()
 * on the same editor; the list writer only applies, and the clear methods and setMap only commit.
 */
package es.dorlavex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import es.dorlavex.core.ApplicationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：操作SP相关的工具类
 */
public class SharedPreferencesUtils {

    private static final String SEPARATOR = "/";
    /**
     * Bound to the "SaveMap" file during class initialisation, so ApplicationContext.application
     * must already be set when this class is first used, or the static initialiser fails.
     */
    public static SharedPreferences sp = ApplicationContext.application.getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
    /**
     * One editor shared by every setMap call; getMap reads back through sp from the same file.
     */
    public static SharedPreferences.Editor editor = sp.edit();

    /**
     * 获取存放在sp中的String型数值
     *
     * @param fileName sp文件名
     * @param key      键值
     */
    public static String getString(String fileName, String key) {

        // An absent key yields "", so callers cannot tell a missing key from a stored empty
        // string.
        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, "");
        return value;
    }

    public static Long getLong(String fileName, String key) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // Returns a boxed Long, unboxed from the primitive default 0 when the key is absent.
        return sharedPreferences.getLong(key, 0);
    }

    public static int getInt(String fileName, String key) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);

        return sharedPreferences.getInt(key, 0);
    }

    public static float getFloat(String fileName, String key) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, 0.0f);
    }

    public static boolean getBoolean(String fileName, String key) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getBoolean(String fileName, String key, boolean defaultBoolean) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // Same lookup as getBoolean(fileName, key), but the caller chooses the value returned for
        // a missing key.
        return sharedPreferences.getBoolean(key, defaultBoolean);
    }

    public static void putString(String fileName, String key, String value) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        shEditor.putString(key, value);
        // apply() updates memory at once and queues the disk write; the commit() after it writes
        // synchronously, and its boolean result is ignored.
        shEditor.apply();
        shEditor.commit();
    }

    public static void putStrings(String fileName, HashMap<String, String> maps) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        // All entries go into one editor, so they land together in a single write; an empty map
        // writes nothing.
        for (Map.Entry<String, String> entry : maps.entrySet()) {
            shEditor.putString(entry.getKey(), entry.getValue());
        }
        shEditor.apply();
        shEditor.commit();
    }

    public static void putInt(String fileName, String key, int value) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        shEditor.putInt(key, value);
        shEditor.apply();
        shEditor.commit();
    }

    public static void putBoolean(String fileName, String key, boolean value) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        shEditor.putBoolean(key, value);
        shEditor.apply();
        shEditor.commit();
    }

    public static void putFloat(String fileName, String key, float value) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        shEditor.putFloat(key, value);
        shEditor.apply();
        shEditor.commit();
    }

    public static String getDataString(String fileName, String key) {
        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // Same lookup as getString, with "" returned for an absent key.
        String value = sharedPreferences.getString(key, "");
        return value;
    }

    public static void putDataString(String fileName, String key, String value) {

        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        shEditor.putString(key, value);
        shEditor.apply();
        shEditor.commit();
    }

    /**
     * 清空键值对数据
     */
    public static String clearDataString(String fileName, String key) {
        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        // Only this key is removed from the file; the read afterwards therefore returns an empty
        // string.
        shEditor.remove(key);
        // Only commit() is called here, so the removal is written synchronously before the read
        // below.
        shEditor.commit();
        String value = sharedPreferences.getString(key, "");
        return value;
    }

    /**
     * 清空键值对数据
     */
    public static String clearShString(String fileName, String key) {
        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        // Behaves exactly like clearDataString: only this key is removed and the read returns an
        // empty string.
        shEditor.remove(key);
        shEditor.commit();
        String value = sharedPreferences.getString(key, "");
        return value;
    }

    /**
     * 清除用户数据
     */
    public static void removeData(String fileName, String key) {
        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        shEditor.remove(key);
        shEditor.apply();
        shEditor.commit();
    }

    /**
     * 批量清除用户数据
     */
    public static void removeDatas(String fileName, List<String> lists) {
        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor shEditor = sharedPreferences.edit();
        for (String list : lists) {
            // An empty list leaves the file unchanged.
            shEditor.remove(list);
        }
        // Only the listed keys are dropped; other keys in the file are kept.
        shEditor.apply();
        shEditor.commit();
    }

    /**
     * 获取集合数据
     */
    public static Set<String> gwth(String fileName, String key) {
        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // The set is looked up under key.
        Set<String> value = sharedPreferences.getStringSet(key, new HashSet<String>());
        return value;
    }

    /**
     * 存放list集合
     */
    public static void putStrings(String fileName, String key, List<String> value) {
        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);

        // Each item is followed by "/", so ["a","b"] is stored as "a/b/" and an empty list as "".
        StringBuilder Mystr = new StringBuilder();
        for (String v : value) {
            Mystr.append(v).append(SEPARATOR);
        }
        // This writer only calls apply(), so the disk write happens in the background.
        sharedPreferences.edit().putString(key, Mystr.toString()).apply();
    }

    /**
     * 返回list集合
     */
    public static List<String> getStrings(String fileName, String key) {
        SharedPreferences sharedPreferences = ApplicationContext.application.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        String Mystr = sharedPreferences.getString(key, "");
        // split drops trailing empty parts: "a/b/" gives [a, b], but a missing key or a stored
        // empty list gives [""], one empty item. An empty item in the middle survives
        // (["a","","b"] comes back as [a, "", b]), while a trailing one is lost (["a",""] comes
        // back as [a]). An item containing "/" comes back as several items.
        List<String> returnItems = new ArrayList<String>(Arrays.asList(Mystr.split(SEPARATOR)));
        return returnItems;
    }

    /**
     * Writes to the "SaveMap" file through the shared editor, whatever file the other methods use.
     * The result is always an array holding one object; for example {k1=v1, k2=v2} becomes
     * [{"k1":"v1","k2":"v2"}]. A JSONException on put skips only that entry.
     */
    public static void setMap(String key, LinkedHashMap<String, String> inputMap) {
        JSONArray array = new JSONArray();// 定义一个数组来存放
        JSONObject object = new JSONObject();// 定义一个json对象,用来存放实体对应的数据
        Iterator<Map.Entry<String, String>> iterator = inputMap.entrySet().iterator();// 创建迭代器
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                object.put(entry.getKey(), entry.getValue());// 给定义的json对象加入数据
            } catch (JSONException e) {
            }
        }
        array.put(object);
        editor.putString(key, array.toString());// 将转换好的字符串存入sharedpreference
        editor.commit();
    }

    /**
     * Reads the array written by setMap and merges the names of every object in it into one map. A
     * name found in a later object overwrites the same name from an earlier one.
     */
    public static LinkedHashMap<String, String> getMap(String key) {
        LinkedHashMap<String, String> outputMap = new LinkedHashMap<>();// 定义返回的数据类型
        try {
            String result = sp.getString(key, "");
            // A missing key gives "", which JSONArray rejects with a JSONException; that is caught
            // below and an empty map is returned.
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                JSONArray jsonName = json.names();
                // names() returns null for an object with no names, as setMap writes for an empty
                // input map.
                if (jsonName == null) {
                    continue;
                }
                for (int j = 0; j < jsonName.length(); j++) {
                    String key1 = jsonName.getString(j);
                    outputMap.put(key1, json.getString(key1));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outputMap;
    }
}
