/*
 * Loads IStatisticsPlugin objects by class name into one shared list and forwards each lifecycle,
 * account and payment event to all of them. init() and addPluginstr() fill the list through
 * setloadChannel and invokeGetInstance. Those two use reflection to call the class's static
 * getInstance or its no-argument constructor. Each event method walks the list in insertion order
 * and skips null entries, so plugins must be loaded before events arrive.
 */
package com.hd.gamesdk.common.utils_base.parse.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.hd.gamesdk.common.utils_base.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class StatisticsPlugin {

    /**
     * Read by every event method below; appended to by invokeGetInstance and addPluginstr.
     */
    ArrayList<IStatisticsPlugin> IStatisticsPluginList = new ArrayList<>();

    private static final String TAG = "StatisticsPlugin";
    private volatile  static StatisticsPlugin instance = null;

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock let
     * only one thread create the instance and publish it fully built.
     */
    public static StatisticsPlugin getInstance() {
        if (instance == null) {
            synchronized (StatisticsPlugin.class) {
                if (instance == null) {
                    instance = new StatisticsPlugin();
                }
            }
        }
        return instance;
    }


    /**
     * Skips loading when a non-null entry of exactly this class is present; a name whose earlier
     * load failed left only a null entry, so it is tried again. Exceptions are printed, not
     * thrown.
     */
    public void addPluginstr(String strplugin) {
        try {
            for (IStatisticsPlugin Pluginlocal : IStatisticsPluginList) {
                if (Pluginlocal != null) {
                    try {
                        if (Pluginlocal.getClass().getName().equals(strplugin)) {
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // invokeGetInstance already registers the loaded plugin
            IStatisticsPlugin plugin = setloadChannel(strplugin);
            // For a freshly loaded plugin contains is already true, so the list is left unchanged.
            if (plugin != null && !IStatisticsPluginList.contains(plugin)) {
                IStatisticsPluginList.add(plugin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Calls setloadChannel directly, with no presence check, so a second init, or init after
     * addPluginstr for one of these names, appends another entry and that plugin then gets each
     * event once per entry.
     */
    public void init(){



        //默认渠道
        String defaultPlugin="com.hd.gamesdk.statistics.toutiao.AppLog_RangersAppLog|com.hd.gamesdk.statistics.gdt.AppLog_GDT|com.hd.gamesdk.statistics.quickhand.AppLog_QuickHand";
        // split takes a regex, so the bar is escaped; the default string yields three class names,
        // just as "a|b|c" yields {"a", "b", "c"}.
        String[] defaulPluginArr = defaultPlugin.split("\\|");
        for (int i=0;i<defaulPluginArr.length;i++){
            LogUtils.d("行为数据 defaulPlugin["+i+"] ="+defaulPluginArr[i]);
            setloadChannel(defaulPluginArr[i]);
        }
    }


    public IStatisticsPlugin setloadChannel(String channelName) throws RuntimeException {
        IStatisticsPlugin channel = invokeGetInstance(channelName);
        if (channel == null) {
            LogUtils.debug_w(TAG, "invokeGetInstance: the class_name is null");
            return null;
        }
        return channel;

    }




    /**
     * Appends whatever it obtains, null included, and logs rather than throws on every failure; a
     * null or empty name returns null without appending.
     */
    public IStatisticsPlugin invokeGetInstance(String class_name) {
        IStatisticsPlugin channel = null;
        if (TextUtils.isEmpty(class_name)) {
            LogUtils.debug_w(TAG, "invokeGetInstance: the class_name is blank");
            return channel;
        }

        Class<?> glass = null;
        try {
            // If the class isn't found glass stays null, so getDeclaredMethod below throws
            // NullPointerException, the last catch logs it and channel stays null.
            glass = Class.forName(class_name);
        } catch (ClassNotFoundException e) {
            LogUtils.debug_w(TAG, "invokeGetInstance: do not find " + class_name);
        }
        try {
            // getDeclaredMethod ignores inherited methods, so a getInstance declared only in a
            // superclass sends control to the constructor fallback; setAccessible lets a private
            // one be called.
            Method m = glass.getDeclaredMethod("getInstance");
            m.setAccessible(true);
            // A null receiver works only for a static method; a result of another type fails the
            // cast, is logged below and leaves channel null.
            channel = (IStatisticsPlugin) m.invoke(null);
        }catch (NoSuchMethodException e) {
            try {
                channel = (IStatisticsPlugin) glass.newInstance();
            } catch (Exception e2) {
                LogUtils.debug_w(TAG, "glass.newInstance(): do not find " + class_name);
            }
        } catch (Exception e) {
            LogUtils.debug_w(TAG, "glass.getInstance(): do not find " + class_name);
        }

        if (channel == null) {
            LogUtils.debug_w(TAG, class_name + " is not empty.");
        }
        IStatisticsPluginList.add(channel);
        return channel;

    }




    /**
     * 初始化统计SDK
     */
    public void initStatistics(Context context){

        // Each plugin runs in its own try, so one plugin's exception is printed and the rest are
        // still called; the other event methods follow this pattern.
        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.initStatistics(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //初始化广告
    public void initMedia(Context context) {

        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.initMedia(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 开始计时, Activity执行到onResume()方法时执行此方法。
     *
     * @param:主Activity
     */
    public void eventOnResume(Context context){


        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.eventOnResume(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 结束计时, Activity执行到onPause()方法时执行此方法。
     * @param:主Activity
     */
    public void eventOnPause(Context context){

        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.eventOnPause(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // 创建角色
    public void createRoleEvent(){
        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.createRoleEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 进入游戏
    public void enterGameEvent(){
        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.enterGameEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 角色升级
    public void roleUpEvent(){
        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.roleUpEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }






    /**
     * 行为数据上传
     */

    public void logAction(String json){

        // Every plugin gets the same json string, unparsed.
        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.logAction(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // 退出游戏
    public void  exitGameEvent(){
        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.exitGameEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }




    // 注册
    public void  registerEvent(String method,boolean is_success){

        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.registerEvent(method,is_success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // 支付
    public void payEvent(JSONObject extra, boolean isSuccess){
        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    // All plugins share one JSONObject, so a change made by one is seen by those
                    // called after it.
                    Plugin.payEvent(extra,isSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        for (IStatisticsPlugin Plugin: IStatisticsPluginList) {
            if (Plugin != null) {
                try {
                    // Every plugin receives the same code and arrays, whichever one made the
                    // request.
                    Plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
