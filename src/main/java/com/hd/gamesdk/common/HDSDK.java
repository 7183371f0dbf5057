/*
 * Serves as the single entry point the game calls. init checks the listener and the network,
 * starts the OAID plugin, records the start time and may request a phone-state permission before
 * handing over to goInit. goInit reports activation once, starts the tracking and statistics
 * plugins (delayed on the first run) and then initializes HdUser. Every other call is forwarded to
 * the HdUser singleton, and onResume and onPause also notify StatisticsPlugin. The permission step
 * reads HDConfig.hd_open_check_permissiom, so it is skipped if loadSdkConfig has not filled that
 * field.
 */
package com.hd.gamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hd.gamesdk.common.utils_base.cache.ApplicationCache;
import com.hd.gamesdk.common.utils_base.interfaces.AccountCallBackLister;
import com.hd.gamesdk.common.utils_base.interfaces.ExitCallBackLister;
import com.hd.gamesdk.common.utils_base.parse.oaid.OaidPlugin;
import com.hd.gamesdk.common.utils_base.parse.statistics.StatisticsPlugin;
import com.hd.gamesdk.common.utils_base.parse.statistics.TYinliIoPlugin;
import com.hd.gamesdk.common.utils_base.parse.statistics.TrackingIoPlugin;
import com.hd.gamesdk.common.utils_base.permissions.DcPermissions;
import com.hd.gamesdk.common.utils_base.plugin.HdUser;
import com.hd.gamesdk.common.utils_base.utils.DateUtils;
import com.hd.gamesdk.common.utils_base.utils.DcContextWrapper;
import com.hd.gamesdk.common.utils_base.utils.DeviceUtil;
import com.hd.gamesdk.common.utils_base.utils.EventLogUtils;
import com.hd.gamesdk.common.utils_base.utils.HdPropertiesUtil;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;
import com.hd.gamesdk.common.utils_base.utils.NetUtil;
import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.json.JSONObject;

/**
 * SDK入口类
 */
public class HDSDK {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private volatile static HDSDK INSTANCE;
    /**
     * This handler is bound to the main looper, so the delayed plugin start in goInit runs on the
     * UI thread whichever thread called init.
     */
    private Handler mainThreadHandler;//主线程handler
    /**
     * The listener is kept so the retry button of the no-network dialog can call init again with
     * the same listener.
     */
    private AccountCallBackLister mAccountCallCallBackLister;

    private HDSDK() {
        mainThreadHandler = new Handler(Looper.getMainLooper());

    }

    public static HDSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (HDSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HDSDK();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param accountCallBackLister
     */
    public void init(final Activity activity, AccountCallBackLister accountCallBackLister) {

        // Without a listener, init stops after a toast, and nothing else is initialized.
        if (accountCallBackLister == null) {
            Toast.makeText(activity, "AccountCallBackLister " + "is null, please " + "setAccountCallBackLister first", Toast.LENGTH_SHORT).show();
            return;
        }
        mAccountCallCallBackLister = accountCallBackLister;
        //启动DCContextWrapper
        DcContextWrapper.init(activity);
        //检查手机是否有网络
        if (NetUtil.getNetWorkStart(activity) == 1) {
            // A result of 1 from NetUtil leads to a non-cancelable no-network dialog. Retry reruns
            // all of init, including DcContextWrapper.init, and shows the dialog again while still
            // offline. Exit finishes the activity and ends the process.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("当前没有网络，请检查网络链接");
            builder.setCancelable(false);
            builder.setNegativeButton("重新链接", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    init(activity, mAccountCallCallBackLister);
                }
            });
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    activity.finish();
                    System.exit(0);
                }

            });
            builder.show();
            // Returns without initializing anything more; only the dialog's retry button can
            // continue init.
            return;
        }
        //开启OAID统计初始化
        try {
            // Any exception from the OAID plugin is logged and swallowed so that init carries on.
            OaidPlugin.getInstance().startRun();
        } catch (Exception e) {
            LogUtils.e("OAID 特殊闪退");
        }
        //统计游戏时间
        DateUtils.recordnowtiem();

        // The permission is requested only when the config value is "1" and the "HdOpenPerMission"
        // preference, defaulting to "1", is also "1". All other cases go straight to goInit.
        if (HDConfig.hd_open_check_permissiom.equals("1")) {

            if (SharePreferencesCache.getString("HdOpenPerMission", "1").equals("1")) {
                DcPermissions.with(activity)
                        .permission("android.permission.READ_PHONE_STATE")
                        .request(new DcPermissions.DcOnPermissionCallback() {
                            // Granted and denied both continue to goInit, so the permission result
                            // never blocks init.
                            @Override
                            public void onGranted(List<String> granted, boolean all) {
                                goInit(activity, accountCallBackLister);
                            }

                            @Override
                            public void onDenied(List<String> denied, boolean never) {
                                goInit(activity, accountCallBackLister);
                            }

                        });

            } else {
                goInit(activity, accountCallBackLister);
            }

        } else {
            goInit(activity, accountCallBackLister);
        }
    }

    /**
     * On the first call that finds the "Hd_Delayed_init" preference at its default "1", the plugin
     * work is posted to run 2000 ms later. The flag is stored as "0" at once, so later calls run
     * that work immediately. HdUser.ininSDK is called right away on both paths, so on the delayed
     * path HdUser starts before the tracking plugins.
     */
    private void goInit(Activity activity, AccountCallBackLister accountCallBackLister) {
        DeviceUtil.getChannelId();
        if (SharePreferencesCache.getString("Hd_Delayed_init", "1").equals("1")) {
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The "activate" event is sent only while the preference is still at its
                    // default "0". Setting it to "1" afterwards makes later runs skip the event.
                    if (SharePreferencesCache.getString("is_activate", "0").equals("0")) {
                        //用户首次启动游戏上报激活
                        EventLogUtils.SdkEventLog("activate");
                        SharePreferencesCache.putString("is_activate", "1");
                    }
                    //初始化TrackingIo统计

                    TrackingIoPlugin.getInstance().Trackinginit();

                    TYinliIoPlugin.getInstance().Trackinginit();
                    //初始化数据统计

                    StatisticsPlugin.getInstance().initStatistics(ApplicationCache.getInstance().getApplicationContext());

                }
            }, 2000);
            // The flag is stored right after posting, not when the task runs, so if the process
            // dies within the 2000 ms the next start still takes the immediate path.
            SharePreferencesCache.putString("Hd_Delayed_init", "0");
        } else {
            if (SharePreferencesCache.getString("is_activate", "0").equals("0")) {
                //用户首次启动游戏上报激活
                EventLogUtils.SdkEventLog("activate");
                SharePreferencesCache.putString("is_activate", "1");
            }
            //初始化TrackingIo统计
            TrackingIoPlugin.getInstance().Trackinginit();

            TYinliIoPlugin.getInstance().Trackinginit();
            //初始化数据统计

            StatisticsPlugin.getInstance().initStatistics(ApplicationCache.getInstance().getApplicationContext());

        }

        HdUser.getInstance().ininSDK(activity, accountCallBackLister);
    }

    /**
     * 登陆游戏
     *
     * @param activity
     */
    public void login(final Activity activity) {
        // Login uses the same offline check as init: retry reruns login, and exit finishes the
        // activity and ends the process.
        if (NetUtil.getNetWorkStart(activity) == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("当前没有网络，请检查网络链接");
            builder.setCancelable(false);
            builder.setNegativeButton("重新链接", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    login(activity);
                }

            });
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    activity.finish();
                    System.exit(0);
                }

            });
            builder.show();
            return;
        }
        // Login is reached only when the network check does not return 1.
        HdUser.getInstance().login(activity);
    }

    /**
     * 登出游戏
     * 切换账号 或者 退出登录等操作
     * 此时游戏应该去掉登录信息进入登录界面
     *
     * @param activity
     */
    public void logout(Activity activity) {
        HdUser.getInstance().logout(activity);
    }


    /**
     * 切换账号
     *
     * @param activity
     */
    public void switchAccount(Activity activity) {
        HdUser.getInstance().switchAccount(activity);
    }

    /**
     * 上报角色信息
     *
     * @param activity
     * @param hashMap  角色信息参数
     */
    public void submitRoleInfo(Activity activity, HashMap<String, Object> hashMap) {
        HdUser.getInstance().submitRoleInfo(activity, hashMap);
    }

    /**
     * 支付
     *
     * @param activity
     * @param hashMap  订单信息参数
     */
    public void pay(Activity activity, HashMap<String, Object> hashMap) {
        LogUtils.d("点击支付");
        HdUser.getInstance().pay(activity, hashMap);
    }

    /**
     * 退出
     * 使用SDK的退出框
     *
     * @param activity
     * @param exitCallBackLister
     */
    public void exit(Activity activity, ExitCallBackLister exitCallBackLister) {
        HdUser.getInstance().exit(activity, exitCallBackLister);
    }

    /**
     * 显示SDK悬浮框
     *
     * @param activity
     */
    public void showFloatWindow(Activity activity) {
        HdUser.getInstance().showFloatWindow(activity);
    }

    /**
     * 隐藏SDK悬浮框
     *
     * @param activity
     */
    public void dismissFloatView(Activity activity) {
        HdUser.getInstance().dismissFloatView(activity);
    }

    /**
     * onCreate
     *
     * @param activity
     * @param bundle
     */
    public void onCreate(Activity activity, Bundle bundle) {
        // Host activity lifecycle calls from here on are forwarded to HdUser; onResume and onPause
        // then also notify StatisticsPlugin.
        HdUser.getInstance().onCreate(activity, bundle);
    }

    /**
     * onStart
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        HdUser.getInstance().onStart(activity);
    }

    /**
     * onResume
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        HdUser.getInstance().onResume(activity);
        StatisticsPlugin.getInstance().eventOnResume(activity);
    }

    /**
     * onPause
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        HdUser.getInstance().onPause(activity);
        StatisticsPlugin.getInstance().eventOnPause(activity);
    }

    /**
     * onStop
     *
     * @param activity
     */
    public void onStop(Activity activity) {
        HdUser.getInstance().onStop(activity);
    }

    /**
     * onRestart
     *
     * @param activity
     */
    public void onRestart(Activity activity) {
        HdUser.getInstance().onRestart(activity);
    }


    public void onDestroy(Activity activity) {
        HdUser.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        HdUser.getInstance().onNewIntent(activity, intent);
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        HdUser.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        HdUser.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onBackPressed(Activity activity) {
        HdUser.getInstance().onBackPressed(activity);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        HdUser.getInstance().onSaveInstanceState(activity, outState);
    }


    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        HdUser.getInstance().onConfigurationChanged(activity, newConfig);
    }

    /**
     * 关闭实名认证悬浮框提示
     *
     * @param activity
     */
    public void closeHealthTip(Activity activity) {
        HdUser.getInstance().closeHealthTip(activity);
    }


    /**
     * 显示实名认证悬浮框提示
     *
     * @param activity
     */
    public void showHealthTip(Activity activity) {
        HdUser.getInstance().showHealthTip(activity);
    }

    /**
     * 自定义事件上报
     *
     * @param json {"eventType":"xxxx"}
     */
    public void logAction(String json) {
        LogUtils.d("自定义事件上报  类型：" + json);
        // Only eventType is read, and the event is sent with an empty map. For example,
        // {"eventType":"level_up","lv":5} reaches Trackingevent as "level_up" with an empty map.
        // Malformed JSON or a missing eventType throws JSONException, which is logged, and no
        // event is sent.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String eventType = jsonObject.getString("eventType");
            Map<String, Object> map = new HashMap<>();
            TrackingIoPlugin.getInstance().Trackingevent(eventType, map);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("自定义事件上报错误");
        }
    }

    /**
     * 显示用户协议界面
     *
     * @param activity
     */
    public void openUserAgreement(Activity activity) {
        HdUser.getInstance().ShowUserAgreement(activity);
    }

    /**
     * 显示隐私协议界面
     *
     * @param activity
     */
    public void openPrivacyPolicy(Activity activity) {
        HdUser.getInstance().ShowPrivacyPolicy(activity);
    }


    /**
     * The sorted map is passed to HdUser as given.
     */
    public void Guestionnaire(Activity activity, SortedMap<String, String> sortedMap) {
        HdUser.getInstance().Guestionnaire(activity, sortedMap);
    }

    /**
     * 获取渠道ID
     *
     * @param context
     * @return
     */
    public String getGameChannelid(Activity context) {
        // The key is read from properties on every call rather than from HDConfig, and an empty or
        // null value yields "0".
        String channelid = HdPropertiesUtil.getString(context, "game_channelid");
        return TextUtils.isEmpty(channelid) ? "0" : channelid;
    }

    /**
     * 获取游戏拓展ID
     *
     * @param context
     * @return
     */
    public String getGame_extend(Activity context) {
        // Unlike the channel ID, an empty or null value here yields "", so callers always get a
        // non-null string.
        String extendid = HdPropertiesUtil.getString(context, "game_extend");
        return TextUtils.isEmpty(extendid) ? "" : extendid;
    }

}
