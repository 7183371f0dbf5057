/*
 * Resolves resource ids by name at runtime so the SDK can find views, layouts and styles without
 * compiled R references.
 */
package com.hd.gamesdk.common.utils_ui;

import android.content.Context;

import com.hd.gamesdk.common.utils_base.cache.ApplicationCache;

/**
 * 按名称取资源id
 */
public class ResourseIdUtils {
    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getStyleByName(String name) {
        return getIdentifier(name, "style");
    }

    private static int getIdentifier(String name, String type) {
        Context context = ApplicationCache.getInstance().getApplicationContext();
        // Looks in the host app's package; Resources.getIdentifier returns 0 when no resource of
        // that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
