/*
 * Looks up one key in the common.properties asset, reloading the file on every call. Returns ""
 * when the file cannot be read or the key is missing or empty.
 */
package com.hd.gamesdk.common.utils_base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * Properties 读取工具类
 */
public class HdPropertiesUtil {
    public static  String getString(Context context,String key) {
        final String COMMON_PRO_NAME = "common.properties";
        Properties pro = new Properties();
        try {
            InputStream is;
            is = context.getAssets().open(COMMON_PRO_NAME);
            if (is == null) {
                LogUtils.e("COMMON_PRO_NAME is null");
                return "";
            }
            pro.load(is);
            is.close();
            String value = pro.getProperty(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            LogUtils.e(key+" is null");
            return "";

        } catch (Exception e) {
            LogUtils.e(e);
        }
        return "";
    }

}
