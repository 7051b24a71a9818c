/*
 * Converts between objects and JSON text with the shared Gson instance from ObjPools, for single
 * objects and for JSON arrays turned into typed lists. Every method catches its own exceptions,
 * prints the stack trace and returns null, so callers get null both for blank input and for
 * malformed or mismatched JSON.
 */
package com.yf.qinkeshinoticer.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yf.qinkeshinoticer.common.ObjPools;

import java.util.ArrayList;

public class GsonUtil {
    /**
     * 把一个OBJ化成JSON. 使用GSON进行转型.
     * 
     * 特别注意，如果传进LIST对象，将会转成一个ARRAY的JSON字符串。
     * 
     * @param obj
     *            对象
     * @return json字符串
     */
    public static String obj2Json(Object obj) {
        try {
            return ObjPools.getGson().toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把一个JSON化成OBJECT. 使用GSON进行转型
     * 
     * @param json
     *            json字符串
     * @param cls
     *            类的类型
     * @return 经过反射后的对象
     */
    public static <T> T json2Obj(String json, Class<T> cls) {
        try {
            if (StringUtils.isNullorWhiteSpace(json))
                return null;

            return ObjPools.getGson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static <T> ArrayList<T> json2List(String json, Class<T> cls) {
        try {
            if (StringUtils.isNullorWhiteSpace(json))
                return null;

            JsonParser jsonParser = new JsonParser();

            // getAsJsonArray throws when the top level is not an array, e.g. "{}", and the catch
            // turns that into a null result rather than an empty list.
            JsonArray jsonArray = jsonParser.parse(json).getAsJsonArray();

            ArrayList<T> products = new ArrayList<T>();
            // Each element is converted separately with cls, so "[{..},{..}]" gives a two-element
            // list in array order.
            for (JsonElement jsonElement : jsonArray) {
                T product = ObjPools.getGson().fromJson(jsonElement, cls);
                products.add(product);
            }
            return products;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
