/*
 * Flattens a JSONObject's top-level entries into a map of strings.
 */
package com.hd.gamesdk.common.utils_base.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class StrUtil {
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns nested objects, arrays and numbers into their string form instead of
            // failing.
            map.put(key, json.optString(key));
        }
        return map;
    }
}
