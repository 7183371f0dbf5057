/*
 * Application subclass that sets up the cache, the SDK configuration and the plugins; it runs only
 * when the manifest names it as the app's application class.
 */
package com.hd.gamesdk.common;

import android.app.Application;
import android.content.Context;

import com.hd.gamesdk.common.utils_base.cache.ApplicationCache;
import com.hd.gamesdk.common.utils_base.parse.oaid.OaidPlugin;
import com.hd.gamesdk.common.utils_base.parse.statistics.TYinliIoPlugin;
import com.hd.gamesdk.common.utils_base.parse.statistics.TrackingIoPlugin;
import com.hd.gamesdk.common.utils_base.plugin.HdUser;

/**
 * 应用入口：读取配置并加载各插件，供 HDSDK.init 使用
 */
public class HDApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // These steps run in attachBaseContext, before onCreate, so the cache and configuration
        // are in place before HdUser below and the plugins in onCreate are initialised.
        ApplicationCache.getInstance().init(this);
        HDConfig.getInstance().loadSdkConfig(this);
        HdUser.getInstance().init();
        HdUser.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HdUser.getInstance().applicationOnCreate(this);
        OaidPlugin.getInstance().init();
        TrackingIoPlugin.getInstance().init();
        TYinliIoPlugin.getInstance().init();
    }
}
