/*
 * Finds the app's Application object and its foreground activity by reflection on
 * android.app.ActivityThread, without being given a Context. The Application is looked up once and
 * kept in a static field. The activity lookup and the count repeat the reflection on every call
 * and give null or 0 when any step fails.
 */
package com.lanvotec.hd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class HdOKApplication {
    private static Application application;

    /**
     * Double-checked lazy lookup. The private constructor exists only to set the static field, and
     * the object it creates is discarded. If reflection fails, the field stays null and the next
     * call tries again.
     */
    public static Application get() {
        if (application == null)
            synchronized (HdOKApplication.class) {
                if (application == null) new HdOKApplication();
            }
        return application;
    }

    private HdOKApplication() {
        try {
            Class<?> clz = Class.forName("android.app.ActivityThread");
            if (clz == null) return;

            Method method = clz.getMethod("currentActivityThread");
            if (method == null) return;
            method.setAccessible(true);
            Object currentActivityThread = method.invoke(null);

            // Looks up getApplication on the runtime class and stores what it returns. Any
            // Throwable is printed and leaves the field unset.
            method = currentActivityThread.getClass().getMethod("getApplication");
            if (method == null) return;
            application = (Application) method.invoke(currentActivityThread);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through PackageInfo and returns null on any exception, including the one thrown when
     * get() returned null.
     */
    public static String getPackageName() {
        try {
            PackageManager packageManager = get().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(get().getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Activity getCurrentActivity() {
        return CurActivity();
    }

    /**
     * Returns the activity of the first record whose paused flag is false. The do-while(false)
     * only gives the catch a break that falls through to return null, so both "no unpaused record"
     * and any reflection error give null.
     */
    private static Activity CurActivity() {
        do {
            try {
                // 先取得 activity 执行绪物件
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                @SuppressLint("PrivateApi") Method mCurrentActivityThread = clazz.getMethod("currentActivityThread");

                Object cActivityThread = mCurrentActivityThread.invoke(null);

                Field mActivities = clazz.getDeclaredField("mActivities");
                mActivities.setAccessible(true);

                @SuppressWarnings("unchecked") Map<Object, Object> _mActivities = (Map<Object, Object>) mActivities.get(cActivityThread);

                for (Object _record : _mActivities.values()) {
                    Class recordClass = _record.getClass();
                    Field _pausedFiled = recordClass.getDeclaredField("paused");

                    _pausedFiled.setAccessible(true);
                    // When several activities are unpaused, the winner depends on the internal
                    // map's iteration order.
                    if (!_pausedFiled.getBoolean(_record)) {

                        Field _activityFiled = recordClass.getDeclaredField("activity");
                        _activityFiled.setAccessible(true);
                        return (Activity) _activityFiled.get(_record);
                    }
                }
            } catch (Throwable e) {
                break;
            }
        } while (false);
        return null;
    }

    /**
     * Counts records whose stopped flag is false, so a started but paused activity still counts.
     * Any reflection failure returns 0, the same as having no visible activity.
     */
    @SuppressLint("PrivateApi")
    public static int GetActivityCount() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method mCurrentActivityThread = clazz.getMethod("currentActivityThread");

            Object cActivityThread = mCurrentActivityThread.invoke(null);

            Field mActivities = clazz.getDeclaredField("mActivities");
            mActivities.setAccessible(true);

            @SuppressWarnings("unchecked") Map<Object, Object> _mActivities = (Map<Object, Object>) mActivities.get(cActivityThread);

            int count = 0;
            for (Object _record : _mActivities.values()) {
                Class recordClass = _record.getClass();
                Field _stoppedField = recordClass.getDeclaredField("stopped");

                _stoppedField.setAccessible(true);
                if (!_stoppedField.getBoolean(_record)) {
                    count++;
                }
            }

            return count;
        } catch (Throwable e) {
            // ignore
        }

        return 0;
    }
}
