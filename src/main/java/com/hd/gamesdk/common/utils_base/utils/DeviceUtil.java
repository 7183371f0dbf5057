/*
 * Gathers device and app identifiers for the SDK: a channel id set by the caller, Android ID,
 * model, IMEI, version code, a locally generated GUID and the package name. Most methods read
 * their Context from ApplicationCache, so it must be initialised first; getGUID and getPackageName
 * take a Context instead. Failures in getImei and getVersionCode fall back to an empty string and
 * 0.
 */
package com.hd.gamesdk.common.utils_base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.hd.gamesdk.common.utils_base.cache.ApplicationCache;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {
    /**
     * Empty until setChannelId is called.
     */
    private static String channelId = "";

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(ApplicationCache.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) ApplicationCache.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            // A null id becomes an empty string, so this method never returns null.
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // 没有 READ_PHONE_STATE 权限或系统不再提供（Android 10 起）
            return "";
        }
    }

    public static int getVersionCode() {
        Context context = ApplicationCache.getInstance().getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 本机唯一标识：首次生成后保存
     */
    public static String getGUID(Context context) {
        // On the first call the empty default triggers a random UUID, which is saved and returned
        // by every later call.
        SharedPreferences sp = context.getSharedPreferences("hd_device", Context.MODE_PRIVATE);
        String guid = sp.getString("guid", "");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            sp.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
