/*
 * Stores string values in one private preferences file reached through ApplicationCache, which
 * must be initialised first.
 */
package com.hd.gamesdk.common.utils_business.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.hd.gamesdk.common.utils_base.cache.ApplicationCache;

/**
 * SDK本地缓存（SharedPreferences）
 */
public class SharePreferencesCache {
    private static final String NAME = "hd_sdk_cache";

    private static SharedPreferences getPreferences() {
        return ApplicationCache.getInstance().getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously, but a later getString already sees the new value in
        // memory.
        getPreferences().edit().putString(key, value).apply();
    }
}
