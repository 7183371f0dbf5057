/*
 * Holds an Activity in a static field for later lookup; call init before getApplicationContext,
 * which dereferences the field and throws if it is still null.
 */
package com.hd.gamesdk.common.utils_base.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 保存SDK初始化时的Activity
 */
public class DcContextWrapper {
    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getApplicationContext() {
        return activity.getApplicationContext();
    }
}
