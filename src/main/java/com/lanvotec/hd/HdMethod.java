/*
 * Connects game code to the HD game SDK: it initialises the SDK, starts login, logout, payment,
 * role reporting and exit, and turns the SDK's single account callback into calls on separate
 * listeners. Each operation stores its listener in a static field and then calls the SDK. The
 * result comes back later as JSON to accountCallBackLister, which chooses the stored listener by
 * callback_code. All SDK calls use the activity stored by init. Role and payment data are read
 * from the shared roleConfig and paymentConfig objects, which callers fill beforehand.
 */
package com.lanvotec.hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import cn.alleria.gameplatfrom.core.utils.HDLog;

import com.hd.gamesdk.common.HDSDK;
import com.hd.gamesdk.common.utils_base.interfaces.AccountCallBackLister;
import com.hd.gamesdk.common.utils_base.interfaces.ExitCallBackLister;

import java.util.HashMap;

import org.json.JSONObject;

public class HdMethod {
    /**
     * Set only inside init's runnable; until that runs, every SDK call here receives null.
     */
    private static Activity currentActivity;
    private static final String TAG = "MAIN";

    /**
     * Callers in this package fill this field by field before submitUserInfo; each field is sent
     * under its own name.
     */
    protected static HdRoleConfig roleConfig = new HdRoleConfig();
    protected static HdPaymentConfig paymentConfig = new HdPaymentConfig();

    public static void init() {
        // The runnable checks HdOKApplication every 300 ms until it finds an unpaused activity,
        // then stores it and hands it to the SDK.
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                while (HdOKApplication.getCurrentActivity() == null) SystemClock.sleep(300);
                currentActivity = HdOKApplication.getCurrentActivity();

                // HDSDK 初始化
                HDSDK.getInstance().init(currentActivity, accountCallBackLister);
                HDSDK.getInstance().onCreate(currentActivity, null);

            }
        });
    }

    //退出
    public static void exitGame() {
        // The SDK picks one of three outcomes: its own dialog confirmed, its own dialog cancelled,
        // or no SDK dialog, in which case a local dialog is shown.
        HDSDK.getInstance().exit(currentActivity, new ExitCallBackLister() {
            @Override
            public void onExitDialogSuccess() {
                Log.d(TAG, "退出成功");
                // Finishes the activity and notifies the SDK before System.exit, because nothing
                // runs after exit.
                currentActivity.finish();
                HDSDK.getInstance().onDestroy(currentActivity);
                System.exit(0);
            }

            @Override
            public void onExitDialogCancel() {
                Log.d(TAG, "退出取消");
            }

            @Override
            public void onNotExitDialog() {
                // The local dialog has only a confirm button; closing it any other way leaves the
                // game running.
                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                builder.setTitle("退出游戏");
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HDSDK.getInstance().onDestroy(currentActivity);
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });
    }

    //回调接口
    private static AccountCallBackLister accountCallBackLister = new AccountCallBackLister() {
        @Override
        public void onAccountEventCallBack(String jsonData) {
            try {
                // Needs integer callback_code and state_code. A state_code of 1 means success and
                // any other value means failure, and codes outside 100, 101, 102, 103 and 107 are
                // ignored. A missing field or bad JSON throws, and the catch logs it through HDLog
                // without calling any listener.
                JSONObject jsonObject = new JSONObject(jsonData);
                int callbackCode = jsonObject.getInt("callback_code");
                int stateCode = jsonObject.getInt("state_code");
                switch (callbackCode) {
                    case 100:
                        if (stateCode == 1) {
                            Log.d(TAG, "初始化成功");
                        } else {
                            Log.d(TAG, "初始化失败");
                        }
                        break;
                    case 101:
                        if (stateCode == 1) {
                            // If uid or token is missing, getString throws and the login listener
                            // is not called.
                            String uid = jsonObject.getString("uid");
                            String token = jsonObject.getString("token");
                            Log.d(TAG, "登录成功: " + jsonObject.toString());
                            // One-shot: the listener gets the whole raw event string and is then
                            // cleared, so a later success event without a new login call is only
                            // logged.
                            if (mLoginListener != null) {
                                mLoginListener.onBack(jsonData);
                                mLoginListener = null;
                            }
                        } else {
                            Log.d(TAG, "登录失败: " + jsonObject.toString());
                        }
                        break;
                    case 102:
                        if (stateCode == 1) {
                            // Unlike the login listener, this one is kept after it fires, so it
                            // runs on every successful code 102 event until it is replaced.
                            if (mLogoutListener != null) {
                                mLogoutListener.onBack();
                            }
                            Log.d(TAG, "注销账号成功");
                        } else {
                            Log.d(TAG, "注销账号失败");
                        }
                        break;
                    case 103:
                        JSONObject data;
                        if (stateCode == 1) {
                            // Both branches need a data object. The purchase listener receives
                            // only that object's JSON text, not the outer event, and is cleared
                            // after one success.
                            data = jsonObject.getJSONObject("data");
                            Log.d(TAG, "支付成功: " + data);
                            if (mPurchaseListener != null) {
                                mPurchaseListener.onBack(data.toString());
                                mPurchaseListener = null;
                            }

                        } else {
                            data = jsonObject.getJSONObject("data");
                            Log.d(TAG, "支付失败: " + data.toString());
                        }
                        break;
                    case 107:
                        //切换用户
                        if (stateCode == 1) {
                            // Also kept after firing, so it runs on each successful code 107
                            // event.
                            if (mSwitchAccountsListener != null) {
                                mSwitchAccountsListener.onBack();
                            }
                            Log.d(TAG, "切换账号成功");
                        } else {
                            Log.d(TAG, "切换账号失败");
                        }
                        break;
                }
            } catch (Exception e) {
                HDLog.e(e);
            }
        }
    };

    //登录
    private static OnLoginCallBack mLoginListener = null;

    /**
     * Replaces any listener still waiting from an earlier call, so if two logins overlap, only the
     * newer listener hears the result.
     */
    public static void login(OnLoginCallBack mLoginListener) {
        HdMethod.mLoginListener = mLoginListener;
        HDSDK.getInstance().login(currentActivity);
    }

    //切换账号
    private static OnSwitchAccountsCallBack mSwitchAccountsListener = null;

    /**
     * Only registers the listener; nothing here starts a switch, and the listener runs when a code
     * 107 event arrives.
     */
    public static void SwitchAccounts(OnSwitchAccountsCallBack mSwitchAccountsListener) {
        HdMethod.mSwitchAccountsListener = mSwitchAccountsListener;
    }

    //注销账号
    private static OnLogoutCallBack mLogoutListener = null;

    /**
     * The listener is stored before the SDK call so that the code 102 result can reach it.
     */
    public static void logout(OnLogoutCallBack mLogoutListener) {
        HdMethod.mLogoutListener = mLogoutListener;
        HDSDK.getInstance().logout(currentActivity);
    }

    //仅设置注销回调，不调用SDK注销
    public static void logout2(OnLogoutCallBack mLogoutListener) {
        HdMethod.mLogoutListener = mLogoutListener;
    }

    //角色数据收集
    public static void submitUserInfo() {
        // 角色数据收集
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Values are read from roleConfig at call time; any field left unset goes into the map as
        // a null value.
        hashMap.put("Role_ID", roleConfig.Role_ID);// 角色id   56313131
        hashMap.put("RoleName", roleConfig.RoleName);// 角色名称
        hashMap.put("RoleLevel", roleConfig.RoleLevel);// 角色等级    3
        hashMap.put("ServerID", roleConfig.ServerID);// 服务器id    1
        hashMap.put("ServerName", roleConfig.ServerName);// 服务器名称    HD1
        hashMap.put("CurrentFlag", roleConfig.CurrentFlag);// 角色 1-进入游戏 2-创建角色 3角色升级 4登出
        hashMap.put("CreateRoleTime", roleConfig.CreateRoleTime);// 角色创建时间  1509675542    该字段可选
        hashMap.put("GameRolePower", roleConfig.GameRolePower);// 角色战力      55597
        HDSDK.getInstance().submitRoleInfo(currentActivity, hashMap);
    }

    //支付
    private static OnPurchaseCallBack mPurchaseListener = null;

    public static void purchase(OnPurchaseCallBack mPurchaseListener) {
        // Stored before pay is called so the code 103 result can reach it; a second purchase call
        // made before that result arrives replaces it.
        HdMethod.mPurchaseListener = mPurchaseListener;
        // 支付参数
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Fields are read from paymentConfig at call time; unset ones go in as null values.
        hashMap.put("ProductId", paymentConfig.ProductId);// 商品id    测试
        hashMap.put("ProductDesc", paymentConfig.ProductDesc);// 商品介绍    测试用的
        hashMap.put("ProductName", paymentConfig.ProductName);// 商品名称    测试
        hashMap.put("Role_ID", paymentConfig.Role_ID);// 角色id    1234
        hashMap.put("RoleName", paymentConfig.RoleName);// 角色名称    测试道具数量101
        hashMap.put("RoleLevel", paymentConfig.RoleLevel);// 角色等级    3
        hashMap.put("ServerID", paymentConfig.ServerID);// 服务器id    1
        hashMap.put("ServerName", paymentConfig.ServerName);// 服务器名称    测试服
        hashMap.put("Money", paymentConfig.Money);// 支付金额    1
        hashMap.put("NotifyUrl", paymentConfig.NotifyUrl);// 回调地址    必填,单机游戏可以作为参考(自己给定)
        hashMap.put("Extension", paymentConfig.Extension);// 拓展参数    必填(透传参数)
        hashMap.put("Gorder", paymentConfig.Gorder);// 厂商订单号    选填
        hashMap.put("PushInfo", paymentConfig.PushInfo);// 推送信息    必填,不能为空字符串(自己给定)
        HDSDK.getInstance().pay(currentActivity, hashMap);
    }

    //事件上报SDK
    public static void logAction(String action) {
        HDSDK.getInstance().logAction(action);
        Log.d(TAG, "logAction: " + action);
    }

    //获取meta-data值

    public static String ActionData(String key) {
        // Reads a manifest meta-data value from the Application that HdOKApplication finds by
        // reflection.
        return get_meta_data(HdOKApplication.get(), key);
    }

    public interface OnChannelIdCallBack {
        void onBack(String result);
    }

    private static OnChannelIdCallBack mChannelIdListener = null;

    /**
     * Runs synchronously. With a listener, it asks the SDK for the channel id using the current
     * foreground activity, passes the result straight on and clears the field. With null, nothing
     * is queried.
     */
    public static void getGameChannelId(OnChannelIdCallBack mChannelIdListener) {
        HdMethod.mChannelIdListener = mChannelIdListener;
        if (mChannelIdListener != null) {
            String result = HDSDK.getInstance().getGameChannelid(HdOKApplication.getCurrentActivity());
            mChannelIdListener.onBack(result);
            HdMethod.mChannelIdListener = null;
        }
    }

    /**
     * Returns the value trimmed, with one leading single quote removed. For example, "  '12345 "
     * becomes "'12345" and then "12345". A missing key, or a key holding a non-string value
     * (Bundle.getString gives null for it), returns ""; an unknown package is logged and also
     * returns "".
     */
    public static String get_meta_data(Application app, String key) {
        ApplicationInfo appInfo;
        try {
            appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "AndroidMainfest的缺少" + key);
            return "";
        }
        String msg = appInfo.metaData.getString(key);
        if (msg != null) {
            msg = msg.trim();
            if (msg.startsWith("'")) {
                msg = msg.substring(1);
            }
        }
        return msg != null ? msg : "";
    }

    //基类接口 【1.登录-切换-注销】【2-支付】
    public interface OnLoginCallBack {
        /**
         * Receives the full SDK event JSON, including callback_code and state_code.
         */
        void onBack(String result);
    }

    public interface OnSwitchAccountsCallBack {
        void onBack();
    }

    public interface OnLogoutCallBack {
        void onBack();
    }

    public interface OnPurchaseCallBack {
        void onBack(String result);
    }
}
