/*
 * Wraps one lazily built, process-wide Jackson ObjectMapper and offers object-to-JSON,
 * JSON-to-object and JSON-to-typed-list helpers on it. The mapper is created on first use by the
 * synchronized getter, and every helper goes through that getter, so all of them share one
 * configuration. Failures are printed and reported as null.
 */
package com.yf.qinkeshinoticer.utils;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.JavaType;

public class JacksonUtil {
    /**
     * Null until the first getObjMapperInst call, and assigned only inside that synchronized
     * method.
     */
    private static ObjectMapper _jackson;

    /**
     * 取得JACKSON的实例
     * 
     * @return ObjectMapper实例
     */
    public static synchronized ObjectMapper getObjMapperInst() {
        if (_jackson == null) {
            _jackson = getDefaultObjectMapper();
        }
        return _jackson;
    }

    /**
     * 取得JACKSON的默认的原始实例
     * 
     * @return ObjectMapper实例
     */
    private static ObjectMapper getDefaultObjectMapper() {
        ObjectMapper jackson = new ObjectMapper();
        // NON_EMPTY leaves out properties that are null or empty, so a bean with a null name and
        // an empty list serializes without either key.
        jackson.setSerializationInclusion(JsonSerialize.Inclusion.NON_EMPTY);

        jackson.configure(SerializationConfig.Feature.WRITE_NULL_MAP_VALUES, false);
        jackson.configure(JsonGenerator.Feature.ESCAPE_NON_ASCII, true);
        // JSON fields with no matching Java property are skipped instead of failing the read.
        jackson.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);

        return jackson;
    }

    /**
     * 把一个OBJ化成JSON. 使用JACKSON进行转型.
     * 
     * 特别注意，如果传进LIST对象，将会转成一个ARRAY的JSON字符串。
     * 
     * @param obj
     *            对象
     * @return json字符串
     */
    public static String obj2Json(Object obj) {
        ObjectMapper jackson = getObjMapperInst();
        try {
            return jackson.writeValueAsString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把一个JSON化成OBJECT. 使用JACKSON进行转型
     * 
     * @param json
     *            json字符串
     * @param cls
     *            类的类型
     * @return 经过反射后的对象
     */
    public static <T> T json2Obj(String json, Class<T> cls) {
        if (StringUtils.isNullorWhiteSpace(json))
            return null;
        ObjectMapper jackson = getObjMapperInst();
        T obj = null;
        try {
            obj = jackson.readValue(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 将一个JOSN化成LIST对象.
     */
    public static <T> List<T> json2List(String json, Class<T> cls) {
        ObjectMapper jackson = getObjMapperInst();
        // Builds the type List<cls> so elements are bound to cls rather than to generic maps.
        // Unlike json2Obj there is no blank-input check, and only IOException is caught, so other
        // runtime exceptions reach the caller.
        JavaType javaType = jackson.getTypeFactory().constructParametricType(List.class, cls);
        List<T> list = null;
        try {
            list = jackson.readValue(json, javaType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
