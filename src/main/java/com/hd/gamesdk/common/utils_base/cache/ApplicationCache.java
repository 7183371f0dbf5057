/*
 * Keeps one shared Application object so utility classes can get a Context anywhere; init must be
 * called first, since both getters return null until it is.
 */
package com.hd.gamesdk.common.utils_base.cache;

import android.app.Application;
import android.content.Context;

/**
 * 保存Application
 */
public class ApplicationCache {
    private static ApplicationCache instance;
    private Application application;

    public static ApplicationCache getInstance() {
        if (instance == null) {
            instance = new ApplicationCache();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Same object as getApplication, typed as Context.
     */
    public Context getApplicationContext() {
        return application;
    }
}
