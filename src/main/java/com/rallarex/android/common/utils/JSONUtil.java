package com.rallarex.android.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具 (fastjson). Every reader returns null instead of throwing on blank or unparsable
 * input. Decimals are read as BigDecimal (fastjson's default), so "12.50" stays "12.50".
 */
public class JSONUtil {

    /**
     * JSON object -> flat map. Nested objects/arrays come back as compact JSON text ("[]" for an
     * empty array), numbers and booleans as their JSON text, JSON null as null.
     */
    public static Map<String, String> getMapStr(String json) {
        try {
            Object obj = JSON.parse(json, Feature.OrderedField);
            return obj instanceof JSONObject ? toMapStr((JSONObject) obj) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON array of objects -> list of flat maps (same rules as getMapStr).
     */
    public static List<Map<String, String>> getListMapStr(String json) {
        try {
            Object obj = JSON.parse(json, Feature.OrderedField);
            if (!(obj instanceof JSONArray)) {
                return null;
            }
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Object item : (JSONArray) obj) {
                list.add(toMapStr((JSONObject) item));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON object -> bean. Unknown keys are ignored; a nested object/array bound to a String field
     * keeps its JSON text.
     */
    public static <T> T getObj(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz, Feature.OrderedField);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON array -> list of beans or strings.
     */
    public static <T> List<T> getListObj(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Object -> JSON text; numbers stay numbers, lists and arrays become arrays.
     */
    public static String toString(Object obj) {
        return JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static Map<String, String> toMapStr(JSONObject obj) {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : obj.entrySet()) {
            map.put(entry.getKey(), toStr(entry.getValue()));
        }
        return map;
    }

    private static String toStr(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof JSON) {
            return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
        }
        return value.toString();
    }
}
