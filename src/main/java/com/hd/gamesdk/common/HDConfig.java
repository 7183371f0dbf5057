/*
 * Holds the SDK's settings in public static fields that any class reads directly. loadSdkConfig
 * fills most of them from keys read through HdPropertiesUtil, sets a fixed login plugin class
 * name, passes the channel value to DeviceUtil and switches debug logging on or off. Until
 * loadSdkConfig runs, every string field is empty and every int is 0. Code that reads these fields
 * therefore depends on that call having happened first.
 */
package com.hd.gamesdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.hd.gamesdk.common.utils_base.utils.DeviceUtil;
import com.hd.gamesdk.common.utils_base.utils.HdPropertiesUtil;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;

/**
 * SDK配置管理类
 *
 */
public class HDConfig {
    private static HDConfig instance = null;
    //Hd_Debug: 为空或"true"时开启调试日志
    public static String Hd_Debug = "";
    public static String Hd_Game_ID = "";
    public static String Hd_Channel_ID = "";
    public static String Hd_Toutiao_ID = "";
    public static String Hd_Toutiao_NAME = "";
    public static String Hd_Gdt_ID = "";
    public static String Hd_Gdt_Key = "";
    public static String Hd_QuickHand_ID = "";
    public static String Hd_QuickHand_Key = "";
    public static String Hd_reyun_appkey = "";
    public static String Hd_yinli_token = "";
    public static String Hd_LoginJar = "";
    public static String Hd_PayJar = "";
    public static String Hd_Userinfourl = "";
    public static String Hd_Permissionurl = "";
    public static String Hd_Packagename = "";
    /**
     * loadSdkConfig does not assign Role_ID through uid, so they stay empty after it runs.
     */
    public static String Role_ID = "";
    public static String RoleName = "";
    public static String RoleLevel = "";
    public static String ServerID = "";
    public static String ServerName = "";
    public static String uid = "";
    public static String Hd_platformid = "";
    public static String yinliPay = "";

    public static String hd_open_check_permissiom = "";
    /**
     * loadSdkConfig also leaves HD_PAY_TT_TYPE, HD_PAY_TT_CONDITION and HD_PAY_DAY_N at 0 or
     * empty.
     */
    public static int HD_PAY_TT_TYPE = 0;
    public static String HD_PAY_TT_CONDITION = "";
    public static int HD_PAY_DAY_N = 0;

    /**
     * This zero-length array is used only as the monitor for creating the instance in getInstance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Creates the instance lazily, checking null again inside the lock so two threads that both
     * pass the first check don't both construct it.
     */
    public static HDConfig getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HDConfig();
                }
            }
        }
        return instance;
    }

    //初始化
    public void loadSdkConfig(Context context) {
        // Each value comes from the properties key named in its call, and field names don't always
        // match keys: Hd_Channel_ID is read from "pkg" and later handed to DeviceUtil.
        Hd_Debug = HdPropertiesUtil.getString(context, "hd_debug");
        Hd_Game_ID = HdPropertiesUtil.getString(context, "game_id");
        Hd_Channel_ID = HdPropertiesUtil.getString(context, "pkg");
        Hd_Toutiao_ID = HdPropertiesUtil.getString(context, "tt_appid");
        Hd_Toutiao_NAME = HdPropertiesUtil.getString(context, "tt_name");
        Hd_Gdt_ID = HdPropertiesUtil.getString(context, "gdt_appid");
        Hd_Gdt_Key = HdPropertiesUtil.getString(context, "gdt_key");
        Hd_QuickHand_ID = HdPropertiesUtil.getString(context, "qh_appid");
        Hd_QuickHand_Key = HdPropertiesUtil.getString(context, "qh_key");
        Hd_reyun_appkey = HdPropertiesUtil.getString(context, "reyun_key");
        Hd_yinli_token = HdPropertiesUtil.getString(context, "yinli_token");
        // This class name is fixed in code and not read from properties, unlike the fields around
        // it.
        Hd_LoginJar = "com.hd.gamesdk.channel.hdgame.HDUserPlugin";
        Hd_PayJar = HdPropertiesUtil.getString(context, "PayJar");
        Hd_Userinfourl = HdPropertiesUtil.getString(context, "hd_Userinfourl");
        Hd_Permissionurl = HdPropertiesUtil.getString(context, "hd_Permissionurl");
        Hd_Packagename = HdPropertiesUtil.getString(context, "packagename");
        Hd_platformid = HdPropertiesUtil.getString(context, "platformid");
        yinliPay = HdPropertiesUtil.getString(context, "yinliPay");
        hd_open_check_permissiom = HdPropertiesUtil.getString(context, "open_check_permissiom");

        DeviceUtil.setChannelId(Hd_Channel_ID);

        // Debug logging is on for an empty or null value and for exactly "true". Any other value,
        // such as "false" or "TRUE", turns it off, because equals is case-sensitive.
        if (TextUtils.isEmpty(Hd_Debug)) {
            LogUtils.setDebugLogModel(true);
        } else {
            if (Hd_Debug.equals("true")) {
                LogUtils.setDebugLogModel(true);
            } else {
                LogUtils.setDebugLogModel(false);
            }
        }

    }

}
