/*
 * Converts between string-keyed maps and JSON text with Gson, and copies the customerContent
 * parameter of a tpns jump url into a flat map. jsonStrToMap guesses a Java type for each value,
 * while jsonStrToStringMap keeps every value as a string. Both JSON-to-map converters catch parse
 * errors and return whatever entries they had built so far.
 */
package com.fenlenia.lsplat.basepush.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenlenia.lsplat.basepush.bean.TpnsActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataTransUtil {

    /**
     * Map 转换 Json字符串
     *
     * @param messageZIPMap Map<String, String>
     * @return Json str
     */
    public static <T> String mapToJsonStr(Map<String, T> messageZIPMap) {

        // Known boxed primitives keep their JSON type, any other value is written as its
        // toString() text, and null is written as JSON null; e.g. {a=1, b=[x]} gives
        // {"a":1,"b":"[x]"}.
        JsonObject jsonObject = new JsonObject();

        try {
            // A null map throws here; the exception is caught and "{}" is returned.
            for (Map.Entry<String, T> m : messageZIPMap.entrySet()) {
                String key = m.getKey();
                T value = m.getValue();
                if (value instanceof Boolean) {
                    jsonObject.addProperty(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    jsonObject.addProperty(key, (Integer) value);
                } else if (value instanceof Double) {
                    jsonObject.addProperty(key, (Double) value);
                } else if (value instanceof Float) {
                    jsonObject.addProperty(key, (Float) value);
                } else if (value instanceof Long) {
                    jsonObject.addProperty(key, (Long) value);
                } else if (value instanceof String) {
                    jsonObject.addProperty(key, (String) value);
                } else {
                    jsonObject.addProperty(key, value == null ? null : value.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

    /**
     * Json字符串 转 Map
     *
     * @param jsonStr Json
     * @return Map
     */
    public static Map<String, Object> jsonStrToMap(String jsonStr) {

        // Example trace: {"a":"1.5","b":"7","c":{}} gives a=Double 1.5 from the dot branch, b=Long
        // 7, and c="{}" because getAsLong throws on an object.
        HashMap<String, Object> resMap = new HashMap<>();

        try {
            JsonElement element = JsonParser.parseString(jsonStr);
            // JSON that is not an object, such as an array, throws here, so an empty map is
            // returned.
            JsonObject object = element.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = object.entrySet();
            for (Map.Entry<String, JsonElement> m : entries) {
                JsonElement jsonElement = m.getValue();
                String elementStr = jsonElement.toString();
                String key = m.getKey();
                //收到的数据都是这个形式的，只能做下处理啦
                if ("true".equals(elementStr)) {
                    resMap.put(key, true);
                } else if ("false".equals(elementStr)) {
                    resMap.put(key, false);
                } else if (jsonElement.isJsonPrimitive() && elementStr.contains(".")) {
                    try {
                        resMap.put(key, jsonElement.getAsDouble());
                    } catch (Exception e) {
                        resMap.put(key, jsonElement.getAsString());
                    }
                } else {
                    try {
                        // JSON null is not a primitive, so getAsLong throws; the catch then stores
                        // the text null.
                        resMap.put(key, jsonElement.getAsLong());
                    } catch (Exception e) {
                        e.printStackTrace();
                        resMap.put(key, jsonElement.isJsonPrimitive() ? jsonElement.getAsString() : elementStr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resMap;

    }

    /**
     * tpns跳转Activity放入map中
     *
     * @param customerContent tpns跳转的url
     * @param dataMap         存放解析结果
     */
    public static void tpnsActivityToStringMap(String customerContent, Map<String, Object> dataMap) {
        // Leaves dataMap untouched when the url is empty or has no customerContent parameter.
        if (TextUtils.isEmpty(customerContent)) {
            return;
        }
        String customContentString = getFieldFromUrl(customerContent, "customerContent");
        if (TextUtils.isEmpty(customContentString)) {
            return;
        }
        // This call is not inside a try, so a Gson parse error propagates to the caller.
        TpnsActivity tpnsActivity = new Gson().fromJson(customContentString, TpnsActivity.class);
        if (tpnsActivity != null) {
            if (tpnsActivity.device != null) {
                dataMap.put("serialNumber", tpnsActivity.device.serialNumber);
                dataMap.put("title", tpnsActivity.device.deviceName);
            }
            // Fields missing from the JSON are put into the map as null values under these keys.
            dataMap.put("msgId", tpnsActivity.msgId);
            dataMap.put("traceId", tpnsActivity.traceId);
            dataMap.put("timestamp", tpnsActivity.timestamp);
            dataMap.put("type", tpnsActivity.type);
        }
    }

    /**
     * 截取tpns跳转的url中指定的字段的数据
     *
     * @param url       tpns跳转的url
     * @param fieldName 字段名
     * @return 字段值，找不到时为空字符串
     */
    public static String getFieldFromUrl(String url, String fieldName) {
        // 定义一个正则表达式模式
        Pattern pattern = Pattern.compile(fieldName + "=([^&]*)");
        // 创建Matcher对象
        Matcher matcher = pattern.matcher(url);
        // 查找字段的值
        if (matcher.find()) {
            // fieldName is used as a regex and the first match anywhere wins, and the value stops
            // at the next &. Example: "a?x=1&customerContent={..}&y=2" gives "{..}".
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Json字符串 转 Map
     *
     * @param jsonStr Json
     * @return Map
     */
    public static Map<String, Object> jsonStrToStringMap(String jsonStr) {

        HashMap<String, Object> resMap = new HashMap<>();

        try {
            // Unlike jsonStrToMap, primitives keep their string form, and objects or arrays keep
            // their raw JSON text; e.g. {"n":5,"o":{"k":1}} gives n="5" and o="{\"k\":1}".
            JsonElement element = JsonParser.parseString(jsonStr);
            if (element != null) {
                JsonObject object = element.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entries = object.entrySet();
                for (Map.Entry<String, JsonElement> m : entries) {
                    JsonElement jsonElement = m.getValue();
                    String elementStr = jsonElement.toString();
                    String key = m.getKey();
                    resMap.put(key, jsonElement.isJsonPrimitive() ? jsonElement.getAsString() : elementStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resMap;

    }
}
