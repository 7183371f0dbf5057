/*
 * Holds ITrackingIoPlugin objects loaded by class name and relays tracking calls for
 * initialisation, register, login, orders, payments, custom events, durations and shutdown to
 * every one of them. The list is filled by init() or addPluginstr(), which go through
 * setloadChannel to invokeGetInstance. That method finds the class by reflection, takes its static
 * getInstance result or a fresh no-argument instance, and appends it. Relays skip null entries and
 * print plugin exceptions so later plugins still run, while getDeviceId stops at the first answer.
 */
package com.hd.gamesdk.common.utils_base.parse.statistics;

import android.text.TextUtils;

import com.hd.gamesdk.common.utils_base.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class TrackingIoPlugin {

    /**
     * Kept in load order; failed loads leave null entries and repeated init calls leave
     * duplicates.
     */
    ArrayList<ITrackingIoPlugin> TrackingPluginList = new ArrayList<>();

    private static final String TAG = "TrackingIoPlugin";
    private volatile  static TrackingIoPlugin instance = null;

    /**
     * Double-checked lazy creation; volatile plus the locked recheck yields one fully built
     * instance for all threads.
     */
    public static TrackingIoPlugin getInstance() {
        if (instance == null) {
            synchronized (TrackingIoPlugin.class) {
                if (instance == null) {
                    instance = new TrackingIoPlugin();
                }
            }
        }
        return instance;
    }


    /**
     * The early return matches only non-null entries by exact class name, so a subclass or a
     * previously failed name is loaded anew; nothing is thrown.
     */
    public void addPluginstr(String strplugin) {
        try {
            for (ITrackingIoPlugin Pluginlocal : TrackingPluginList) {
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
            ITrackingIoPlugin plugin = setloadChannel(strplugin);
            // For a plugin just loaded, contains is already true, so this branch adds nothing.
            if (plugin != null && !TrackingPluginList.contains(plugin)) {
                TrackingPluginList.add(plugin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Goes straight to setloadChannel with no presence check, so each further init call appends
     * the default plugin again and adds one more delivery of every relayed call.
     */
    public void init(){

        //默认渠道
        String defaultPlugin="com.hd.gamesdk.tool.reyun.TrackingIo_reyun";
        // With no bar in the default name, split yields a one-element array and a single class is
        // loaded.
        String[] defaulPluginArr = defaultPlugin.split("\\|");
        for (int i=0;i<defaulPluginArr.length;i++){
            LogUtils.d("行为数据 defaulPlugin["+i+"] ="+defaulPluginArr[i]);
            setloadChannel(defaulPluginArr[i]);
        }
    }


    /**
     * Logs and returns null when invokeGetInstance gets nothing; apart from an empty name, the
     * list was appended to in either case.
     */
    public ITrackingIoPlugin setloadChannel(String channelName) throws RuntimeException {
        ITrackingIoPlugin channel = invokeGetInstance(channelName);
        if (channel == null) {
            LogUtils.debug_w(TAG, "invokeGetInstance: the class_name is null");
            return null;
        }
        return channel;

    }




    public ITrackingIoPlugin invokeGetInstance(String class_name) {
        ITrackingIoPlugin channel = null;
        // TextUtils.isEmpty treats null and "" alike; either returns null before the list is
        // touched.
        if (TextUtils.isEmpty(class_name)) {
            LogUtils.debug_w(TAG, "invokeGetInstance: the class_name is blank");
            return channel;
        }

        Class<?> glass = null;
        try {
            // A missing class leaves glass null; getDeclaredMethod then throws
            // NullPointerException, which the generic catch logs, and null is appended.
            glass = Class.forName(class_name);
        } catch (ClassNotFoundException e) {
            LogUtils.debug_w(TAG, "invokeGetInstance: do not find " + class_name);
        }
        try {
            // Inherited methods are not found here, so a getInstance only in a superclass triggers
            // the constructor fallback; setAccessible allows a private one.
            Method m = glass.getDeclaredMethod("getInstance");
            m.setAccessible(true);
            // invoke(null) needs a static method; an object that isn't an ITrackingIoPlugin fails
            // the cast and is logged, leaving channel null.
            channel = (ITrackingIoPlugin) m.invoke(null);
        }catch (NoSuchMethodException e) {
            try {
                channel = (ITrackingIoPlugin) glass.newInstance();
            } catch (Exception e2) {
                LogUtils.debug_w(TAG, "glass.newInstance(): do not find " + class_name);
            }
        } catch (Exception e) {
            LogUtils.debug_w(TAG, "glass.getInstance(): do not find " + class_name);
        }

        if (channel == null) {
            LogUtils.debug_w(TAG, class_name + " is not empty.");
        }
        TrackingPluginList.add(channel);
        return channel;

    }


    /**
     * TrackingIo初始化
     */
    public void Trackinginit(){
        // List order, null skip and a try per plugin: one plugin's exception can't stop the
        // others, here and in every relay below.
        for (ITrackingIoPlugin Plugin : TrackingPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.Trackinginit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 注册时的事件
     *
     * @param accountId 具有唯一性，不得为空
     */

    public void TrackingRegister(String accountId) {
        for (ITrackingIoPlugin Plugin : TrackingPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.TrackingRegister(accountId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 登录时的事件
     *
     * @param accountId 玩家在游戏中的账号，游戏的各种行为和账号关联，具有唯一性，不可为空
     */
    public void TrackingLogin(String accountId) {
        for (ITrackingIoPlugin Plugin : TrackingPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.TrackingLogin(accountId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 支付时的事件
     *
     */
    public void TrackingPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        for (ITrackingIoPlugin Plugin : TrackingPluginList) {
            if (Plugin != null) {
                try {
                    // Arguments reach each plugin unchanged; currencyAmount stays a float, so an
                    // amount such as 0.1 is held only approximately.
                    Plugin.TrackingPayment(transactionId, paymentType, currencyType, currencyAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * @param eventName 事件名称，根据应用的实际情况自定义
     * @param extra     附属参数，传入事前设置的key值，可以使用可以不用。
     */
    public void Trackingevent(String eventName, Map<String, Object> extra) {
        for (ITrackingIoPlugin Plugin : TrackingPluginList) {
            if (Plugin != null) {
                try {
                    // Every plugin receives the same extra map, null included.
                    Plugin.Trackingevent(eventName, extra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 向玩家展示可供购买的商品，开始调用支付流程。
     *
     * @param transactionId 订单的唯一编号
     * @param currencyType  每个商品的本位币的货币种类，以货币单字符名称为准，例如元、人民币
     * @param currencyAmount 此订单的交易金额，以本位币计算
     */
    public void TrackingsetOrder(String transactionId, String currencyType, float currencyAmount) {
        for (ITrackingIoPlugin Plugin : TrackingPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.TrackingsetOrder(transactionId, currencyType, currencyAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * @param activityName 页面名称，由于是手动调用，页面名称反映的仅是页面本身的意义（如类别名或url），和计算时长所取的活动名称无关。
     * @param duration     页面停留时间，大于0的整型数据，以秒为单位。
     */
    public void TrackingsetAppDuration(String activityName, long duration) {
        for (ITrackingIoPlugin Plugin : TrackingPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.TrackingsetAppDuration(activityName, duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 报告一个非Activity的页面时长。
     * @param duration 页面停留时间，大于0的整型数据，以秒为单位。
     */
    public void TrackingsetPageDuration(long duration) {
        for (ITrackingIoPlugin Plugin : TrackingPluginList) {
            if (Plugin != null) {
                try {
                    // duration isn't checked against zero here; a value of 0 or less still reaches
                    // each plugin.
                    Plugin.TrackingsetPageDuration(duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 结束sdk的使用，反初始化
     */
    public void TrackingexitSdk() {
        for (ITrackingIoPlugin Plugin : TrackingPluginList) {
            if (Plugin != null) {
                try {
                    Plugin.TrackingexitSdk();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取默认deviceid
     */
    public  String getDeviceId(){
        // The first non-null plugin to answer without throwing decides the id, even when it
        // returns ""; e.g. [null, A, B] with A throwing returns B's id, and an empty or
        // all-failing list gives "".
        for (ITrackingIoPlugin Plugin : TrackingPluginList) {
            if (Plugin != null) {
                try {
                    return Plugin.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
