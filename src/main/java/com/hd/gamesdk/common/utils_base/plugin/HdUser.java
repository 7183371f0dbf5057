/*
 * Forwards account, payment, floating-window, health-tip, agreement and lifecycle calls from the
 * game to a single user plugin chosen at run time. getInstance creates one shared HdUser with
 * double-checked locking. HdFactory builds the plugin from a class name, either
 * HDConfig.Hd_LoginJar in init or one passed to setPlugin. One of these needs to run first,
 * because every other method delegates only when userPlugin is set and otherwise logs an error
 * naming itself and returns without effect.
 */
package com.hd.gamesdk.common.utils_base.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.interfaces.AccountCallBackLister;
import com.hd.gamesdk.common.utils_base.interfaces.ExitCallBackLister;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;

import java.util.HashMap;
import java.util.SortedMap;

public class HdUser {
    private static HdUser instance = null;
    /**
     * Monitor for creating instance; plugin loading uses lockPlugin instead.
     */
    private static byte[] lock = new byte[0];

    /**
     * Monitor held while init or setPlugin replaces userPlugin.
     */
    private static byte[] lockPlugin = new byte[0];
    /**
     * Null until a plugin loads; each forwarding method checks it before delegating.
     */
    private IUserPlugin userPlugin = null;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private HdUser() {

    }

    public static HdUser getInstance() {
        // The unlocked check skips locking once the instance exists, and the second check inside
        // the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HdUser();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the base context to the plugin; with no plugin yet the call is only logged, so init
     * or setPlugin needs to run earlier.
     */
    public void attachBaseContext(final Context context) {
        if (userPlugin != null) {
            userPlugin.attachBaseContext(context);
        } else {
            LogUtils.e("attachBaseContext no instance for userPlugin");
        }
    }

    public void applicationOnCreate(final Context context) {
        if (userPlugin != null) {
            userPlugin.applicationOnCreate(context);
        } else {
            LogUtils.e("applicationOnCreate no instance for userPlugin");
        }
    }

    /**
     * Loads only when no plugin is set, so repeated calls keep the first plugin; a failed load
     * leaves null and the next call retries.
     */
    public void init() {
        if (userPlugin == null) {
            synchronized (lockPlugin) {
                // A loaded class that does not extend IUserPlugin makes this cast throw
                // ClassCastException.
                userPlugin = (IUserPlugin) HdFactory.newPlugin(HDConfig.Hd_LoginJar);
            }
        }

        LogUtils.d("HdUser init: " + HDConfig.Hd_LoginJar);
    }

    /**
     * Replaces the current plugin each time, with null when the class cannot be created; the log
     * line does not show whether loading worked.
     */
    public void setPlugin(String pluginClazz) {
        synchronized (lockPlugin) {
            userPlugin = (IUserPlugin) HdFactory.newPlugin(pluginClazz);
        }

        LogUtils.d("HdUser setPlugin");
    }

    /**
     * Hands the account callback listener to the plugin together with the activity; with no plugin
     * the listener is not passed on and nothing calls it from here.
     */
    public void ininSDK(Activity activity, AccountCallBackLister accountCallBackLister) {
        if (userPlugin != null) {
            userPlugin.ininSDK(activity, accountCallBackLister);
        } else {
            LogUtils.e("ininSDK no instance for userPlugin");
        }
    }

    public void login(Activity activity) {
        if (userPlugin != null) {
            userPlugin.login(activity);
        } else {
            LogUtils.e("login no instance for userPlugin");
        }
    }

    public void logout(Activity activity) {
        if (userPlugin != null) {
            userPlugin.logout(activity);
        } else {
            LogUtils.e("logout no instance for userPlugin");
        }
    }

    public void switchAccount(Activity activity) {
        if (userPlugin != null) {
            userPlugin.switchAccount(activity);
        } else {
            LogUtils.e("switchAccount no instance for userPlugin");
        }
    }

    /**
     * Gives the caller's role map to the plugin as the same object, with no checks on its keys or
     * values.
     */
    public void submitRoleInfo(Activity activity,HashMap<String,Object> gameRoleParams) {
        if (userPlugin != null) {
            userPlugin.submitRoleInfo(activity,gameRoleParams);
        } else {
            LogUtils.e("submitRoleInfo no instance for userPlugin");
        }
    }

    /**
     * Payment through the user plugin; HdPay.pay is a separate path that goes to the payment
     * plugin instead.
     */
    public void pay(Activity activity,HashMap<String,Object> params) {
        if (userPlugin != null) {
            userPlugin.pay(activity,params);
        } else {
            LogUtils.e("pay no instance for userPlugin");
        }
    }

    /**
     * With no plugin, exitCallBackLister is not called from here, so the caller gets no exit
     * result from this method.
     */
    public void exit(Activity activity,ExitCallBackLister exitCallBackLister) {
        if (userPlugin != null) {
            userPlugin.exit(activity,exitCallBackLister);
        } else {
            LogUtils.e("exit no instance for userPlugin");
        }
    }

    public void showFloatWindow(Activity activity) {
        if (userPlugin != null) {
            userPlugin.showFloatWindow(activity);
        } else {
            LogUtils.e("showFloatWindow no instance for userPlugin");
        }
    }

    public void dismissFloatView(Activity activity) {
        if (userPlugin != null) {
            userPlugin.dismissFloatView(activity);
        } else {
            LogUtils.e("dismissFloatView no instance for userPlugin");
        }
    }

    /**
     * This forwarder and the ones after it, through onConfigurationChanged, pass the activity and
     * the framework arguments on unchanged, in whatever order the caller invokes them.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (userPlugin != null) {
            userPlugin.onCreate(activity, savedInstanceState);
        } else {
            LogUtils.e("onCreate no instance for userPlugin");
        }
    }

    public void onStart(Activity activity) {
        if (userPlugin != null) {
            userPlugin.onStart(activity);
        } else {
            LogUtils.e("onStart no instance for userPlugin");
        }
    }

    public void onResume(Activity activity) {
        if (userPlugin != null) {
            userPlugin.onResume(activity);
        } else {
            LogUtils.e("onResume no instance for userPlugin");
        }
    }

    public void onPause(Activity activity) {
        if (userPlugin != null) {
            userPlugin.onPause(activity);
        } else {
            LogUtils.e("onPause no instance for userPlugin");
        }
    }

    public void onStop(Activity activity) {
        if (userPlugin != null) {
            userPlugin.onStop(activity);
        } else {
            LogUtils.e("onStop no instance for userPlugin");
        }
    }

    public void onRestart(Activity activity) {
        if (userPlugin != null) {
            userPlugin.onRestart(activity);
        } else {
            LogUtils.e("onRestart no instance for userPlugin");
        }
    }

    public void onDestroy(Activity activity) {
        if (userPlugin != null) {
            userPlugin.onDestroy(activity);
        } else {
            LogUtils.e("onDestroy no instance for userPlugin");
        }
    }

    public void onNewIntent(Activity activity,Intent intent) {
        if (userPlugin != null) {
            userPlugin.onNewIntent(activity,intent);
        } else {
            LogUtils.e("onNewIntent no instance for userPlugin");
        }
    }

    /**
     * requestCode, resultCode and data go through as received, so the plugin has to match its own
     * requests.
     */
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        if (userPlugin != null) {
            userPlugin.onActivityResult(activity,requestCode, resultCode, data);
        } else {
            LogUtils.e("onActivityResult no instance for userPlugin");
        }
    }

    /**
     * permissions and grantResults are passed as the same arrays the caller received.
     */
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (userPlugin != null) {
            userPlugin.onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
        } else {
            LogUtils.e("onRequestPermissionsResult no instance for userPlugin");
        }
    }

    public void onBackPressed(Activity activity) {
        if (userPlugin != null) {
            userPlugin.onBackPressed(activity);
        } else {
            LogUtils.e("onBackPressed no instance for userPlugin");
        }
    }

    public void onSaveInstanceState(Activity activity,Bundle outState) {
        if (userPlugin != null) {
            userPlugin.onSaveInstanceState(activity,outState);
        } else {
            LogUtils.e("onSaveInstanceState no instance for userPlugin");
        }
    }

    public void onConfigurationChanged(Activity activity,Configuration newConfig) {
        if (userPlugin != null) {
            userPlugin.onConfigurationChanged(activity,newConfig);
        } else {
            LogUtils.e("onConfigurationChanged no instance for userPlugin");
        }
    }

    /**
     * Health-tip calls, like the others, do nothing but log when no plugin is loaded.
     */
    public void closeHealthTip(final Activity activity) {
        if (userPlugin != null) {
            userPlugin.closeHealthTip(activity);
        } else {
            LogUtils.e("closeHealthTip no instance for userPlugin");
        }
    }

    public void showHealthTip(final Activity activity) {
        if (userPlugin != null) {
            userPlugin.showHealthTip(activity);
        } else {
            LogUtils.e("showHealthTip no instance for userPlugin");
        }

    }

    /**
     * Agreement and privacy pages are shown only by the plugin; HdUser has no fallback of its own.
     */
    public void ShowUserAgreement(final Activity activity) {

        if (userPlugin != null) {
            userPlugin.ShowUserAgreement(activity);
        } else {
            LogUtils.e("ShowUserAgreement no instance for userPlugin");
        }

    }

    public void ShowPrivacyPolicy(final Activity activity) {
        if (userPlugin != null) {
            userPlugin.ShowPrivacyPolicy(activity);
        } else {
            LogUtils.e("ShowPrivacyPolicy no instance for userPlugin");
        }
    }

    public void Guestionnaire(final Activity activity, SortedMap<String, String> parameters) {

        if (userPlugin != null) {
            userPlugin.Guestionnaire(activity);
        } else {
            LogUtils.e("Guestionnaire no instance for userPlugin");
        }
    }
}
