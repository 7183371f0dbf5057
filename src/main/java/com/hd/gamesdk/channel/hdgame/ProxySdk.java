/*
 * Bridges the game to the HDPlatform channel layer through one lazily created shared instance.
 * initSDK registers the single callback that receives platform events as JSON strings. The
 * callback dispatches on callback_code, updates HDConfig and this object's fields, sends analytics
 * events, and forwards the raw response to the game's AccountCallBackLister. Login, logout and
 * floating-window requests are handed straight to HDPlatform, while pay and submitUserInfo turn
 * the game's parameter maps into a platform Bundle or HDConfig fields. The mUID captured from a
 * login or payment result is what pay checks before it places an order. The lifecycle hooks reach
 * the platform only after initSDK has run.
 */
package com.hd.gamesdk.channel.hdgame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.alleria.gameplatfrom.core.module.config.HDHttpContants;
import cn.alleria.gameplatfrom.core.module.framwork.HDCallback;
import cn.alleria.gameplatfrom.core.presentation.presenter.HDPlatform;
import cn.alleria.gameplatfrom.core.utils.HDLog;

import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.interfaces.AccountCallBackLister;
import com.hd.gamesdk.common.utils_base.interfaces.ExitCallBackLister;
import com.hd.gamesdk.common.utils_base.net.RequestFactory;
import com.hd.gamesdk.common.utils_base.net.request.IRequestManager;
import com.hd.gamesdk.common.utils_base.net.request.RequestCallback;
import com.hd.gamesdk.common.utils_base.parse.statistics.StatisticsPlugin;
import com.hd.gamesdk.common.utils_base.parse.statistics.TYinliIoPlugin;
import com.hd.gamesdk.common.utils_base.parse.statistics.TrackingIoPlugin;
import com.hd.gamesdk.common.utils_base.utils.AccountSetMideo;
import com.hd.gamesdk.common.utils_base.utils.DateUtils;
import com.hd.gamesdk.common.utils_base.utils.DcContextWrapper;
import com.hd.gamesdk.common.utils_base.utils.DeviceUtil;
import com.hd.gamesdk.common.utils_base.utils.EventLogUtils;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;
import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;
import com.hd.gamesdk.common.utils_ui.ToastUtils;
import com.hd.gamesdk.common.utils_ui.dialog.ExitDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理初始化sdk
 */
public class ProxySdk {
    /**
     * Set from a successful login (code 101) or payment result (code 103), and reset to "" on
     * logout (102) or account switch (107); pay compares it with "" before building an order.
     */
    private String mUID = "";
    /**
     * Taken from the login callback and overwritten on each successful login.
     */
    private String mtoken = "";
    /**
     * Set to true at the very start of initSDK, before the platform reports that init has
     * finished. onCreate, onStart, onPause, onResume and onStop do nothing while it is false;
     * onDestroy does not check it.
     */
    private boolean init_status = false;
    /**
     * Saved by pay and copied into the payment-result data in case 103, so that report carries
     * whatever the most recent pay call stored.
     */
    private String productId = "";//商品入参
    private String productName = "";//商品入参
    /**
     * Wall-clock milliseconds recorded by onCreate, which onDestroy subtracts to get the online
     * time.
     */
    private long startTime;

    private static ProxySdk instance;

    /**
     * Returns the one shared instance, creating it on the first call; all of the state above lives
     * on that instance.
     */
    public static ProxySdk getInstance() {
        if (instance == null) {
            instance = new ProxySdk();
        }
        return instance;
    }

    /**
     * Must run before the other calls. It enables platform debug logging, marks the SDK
     * initialised and registers the one HDCallback through which every later init, login, logout,
     * switch and payment result arrives. The Activity passed here is captured by that callback and
     * reused for showFloat and login in later events.
     */
    public void initSDK(Activity context, final AccountCallBackLister accountCallBackLister) {
        LogUtils.d("start init sdk");
        HDLog.setDebug(true);
        init_status = true;

        HDPlatform.getInstance().init(context, new HDCallback() {
            @Override
            public void onFinished(String response) {
                HDLog.d(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Every response must carry integer callback_code and state_code fields. If
                    // either is missing or the text is not JSON, getInt throws, the outer catch
                    // only logs it, and the game hears nothing about that event.
                    int callback_code = jsonObject.getInt("callback_code");
                    int state_code = jsonObject.getInt("state_code");
                    // Codes other than 100, 101, 102, 103 and 107 match no case, so they never
                    // reach the game's listener.
                    switch (callback_code) {
                        case 100:
                            //初始化服务器返回信息
                            if (state_code == 1) {
                                // After a successful init, the game is not told yet. A strategy
                                // request runs first, and the init response is forwarded only when
                                // that request completes, so the payment settings are already in
                                // HDConfig when the game continues.
                                IRequestManager mIRequestManager = RequestFactory.getRequestManager();
                                Map<String, Object> params = new HashMap<>();
                                params.put("gameid", HDConfig.getInstance().Hd_Game_ID);
                                params.put("channelid", DeviceUtil.getChannelId());
                                params.put("platformid", HDConfig.getInstance().Hd_platformid);
                                mIRequestManager.get(HDHttpContants.getURL(context, "https://api.gamesdk.example/GameAPI/callback/strategy"), params, new RequestCallback() {

                                    @Override
                                    public void onSuccess(Object object) {
                                        try {
                                            //支付策略
                                            JSONObject jb = new JSONObject(object.toString());
                                            LogUtils.d("回传策略: " + object.toString());
                                            // A missing status counts as 99, so only an explicit
                                            // status of 0 applies a strategy. Any other status
                                            // leaves the HDConfig payment fields as they were.
                                            int status = jb.has("status") ? jb.getInt("status") : 99;
                                            if (status == 0) {
                                                JSONObject result = jb.getJSONObject("result");
                                                int strategy = result.has("strategy") ? result.getInt("strategy") : 99;
                                                // yinliPay becomes "1" only when strategy is absent
                                                // or equal to 99. Any other value, for example 3,
                                                // gives "0", and case 103 then also reports payments
                                                // to StatisticsPlugin.
                                                if (strategy == 99) {
                                                    HDConfig.yinliPay = "1";
                                                } else {
                                                    HDConfig.yinliPay = "0";
                                                }
                                                HDConfig.HD_PAY_TT_TYPE = strategy;//策略
                                                // optInt yields 0 for a missing field. For example,
                                                // m=30 and n=7 store HD_PAY_DAY_N=7 and the
                                                // condition "30".
                                                if (strategy == 1) {
                                                    //有M值策略
                                                    int m = result.optInt("m");
                                                    int n = result.optInt("n");
                                                    HDConfig.HD_PAY_DAY_N = n;
                                                    HDConfig.HD_PAY_TT_CONDITION = m + "";
                                                } else if (strategy == 2) {
                                                    //无M值策略
                                                    int n = result.optInt("n");
                                                    HDConfig.HD_PAY_DAY_N = n;
                                                } else if (strategy == 3) {
                                                    //停用策略
                                                } else if (strategy == 4) {
                                                    //天策略
                                                    int x = result.optInt("x");
                                                    // The two values are joined with an underscore: x=3,
                                                    // y=50, n=7 give HD_PAY_DAY_N=7 and the condition
                                                    // "3_50".
                                                    int y = result.optInt("y");
                                                    int n = result.optInt("n");
                                                    HDConfig.HD_PAY_DAY_N = n;
                                                    HDConfig.HD_PAY_TT_CONDITION = x + "_" + y;
                                                } else if (strategy == 5) {
                                                    //总金额策略
                                                    int c = result.optInt("c");
                                                    int n = result.optInt("n");
                                                    HDConfig.HD_PAY_DAY_N = n;
                                                    HDConfig.HD_PAY_TT_CONDITION = c + "";
                                                } else if (strategy == 5) {
                                                    //无M值策略
                                                    int n = result.optInt("n");
                                                    HDConfig.HD_PAY_DAY_N = n;
                                                }
                                            }
                                        } catch (JSONException e) {
                                            LogUtils.e("回传策略接口错误: " + object.toString());
                                        }
                                        // Runs whether or not the strategy body parsed, and
                                        // forwards the original init response rather than the
                                        // strategy body.
                                        accountCallBackLister.onAccountEventCallBack(response);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        LogUtils.e("初始化回调数据失败:  " + msg);
                                        // On a failed strategy request the game gets a built-in
                                        // init message with state_code -1 in place of the
                                        // platform's success response, so init is reported as
                                        // failed.
                                        accountCallBackLister.onAccountEventCallBack("{\"callback_code\":100,\"state_code\":-1,\"data\":{}}");
                                    }
                                });
                            } else {
                                // A failed platform init is forwarded at once, without the
                                // strategy request.
                                accountCallBackLister.onAccountEventCallBack(response);
                            }
                            break;
                        case 101:
                            //登陆入口
                            if (state_code == 1) {
                                LogUtils.d("login callback success");
                                // getString throws if uid or token is absent, which sends the
                                // whole event to the outer catch without notifying the game.
                                mUID = jsonObject.getString("uid");
                                mtoken = jsonObject.getString("token");
                                if (!TextUtils.isEmpty(mUID)) {
                                    // HDConfig.uid changes only for a non-empty uid, but mUID
                                    // takes the value either way.
                                    HDConfig.uid = mUID;
                                }
                                //注册判断
                                boolean isRegister = AccountSetMideo.ReportMideo(context, mUID);
                                if (isRegister) {
                                    //注册成功
                                    StatisticsPlugin.getInstance().registerEvent("account", isRegister);
                                    EventLogUtils.SdkEventLog("register");
                                    TrackingIoPlugin.getInstance().TrackingRegister(mUID);
                                    TYinliIoPlugin.getInstance().TrackingRegister(mUID);
                                } else {
                                    EventLogUtils.SdkEventLog("login");
                                    TrackingIoPlugin.getInstance().TrackingLogin(mUID);
                                }
                                //显示悬浮窗
                                showFloat(context, true);
                                // Forwarded only after the floating window has been requested.
                                accountCallBackLister.onAccountEventCallBack(response);
                            } else if (state_code == -1) {
                                // Login state codes other than 1 and -1 are dropped without
                                // notifying the game.
                                accountCallBackLister.onAccountEventCallBack(response);
                            }
                            break;
                        case 102:
                            //用户中心：注销回调（目前用于关闭浮窗，同时执行logout回调）
                            if (state_code == 1) {
                                //游戏中的浮窗关闭 和 注销账号回调
                                HDConfig.Role_ID = "";
                                // Clears the role and server fields that submitUserInfo filled,
                                // along with both copies of the uid, so pay refuses to order until
                                // the next login.
                                HDConfig.RoleName = "";
                                HDConfig.RoleLevel = "";
                                HDConfig.ServerID = "";
                                HDConfig.ServerName = "";
                                HDConfig.uid = "";
                                mUID = "";

                                // Hides the floating window that the login branch showed.
                                showFloat(context, false);
                                accountCallBackLister.onAccountEventCallBack(response);
                            } else {
                                accountCallBackLister.onAccountEventCallBack(response);
                            }
                            break;
                        case 107:
                            //切换账号回调（目前用号关闭浮窗，同时执行logout回调）
                            if (state_code == 1) {
                                HDConfig.Role_ID = "";
                                HDConfig.RoleName = "";
                                HDConfig.RoleLevel = "";
                                HDConfig.ServerID = "";
                                HDConfig.ServerName = "";
                                HDConfig.uid = "";
                                mUID = "";

                                showFloat(context, false);
                                // Unlike logout, a successful switch forwards the response and
                                // then starts a new login at once. That login's result comes back
                                // through this same callback as code 101.
                                accountCallBackLister.onAccountEventCallBack(response);
                                //切换账号成功，进入登录逻辑
                                login(context);
                            } else {
                                accountCallBackLister.onAccountEventCallBack(response);
                            }
                            break;
                        case 103:
                            //支付结果
                            if (state_code == 1) {
                                // The paying uid replaces mUID.
                                JSONObject data = jsonObject.getJSONObject("data");
                                mUID = data.getString("uid");
                                // The game is told of the payment before any reporting. If
                                // order_id, goodsprice or paytype is missing, the getters below
                                // throw and only the analytics are skipped.
                                accountCallBackLister.onAccountEventCallBack(response);
                                EventLogUtils.SdkEventLog("recharge_pay_success", data);
                                String out_trade_no = data.getString("order_id");
                                // Read as a double and narrowed to float for the payment tracker.
                                float goodsprice = (float) data.getDouble("goodsprice");
                                String paytype = data.getString("paytype");
                                DateUtils.recordpaycount(mUID);
                                // Only when the strategy reply set yinliPay to "0" is the data
                                // sent to StatisticsPlugin, with the last pay call's productId and
                                // productName added. TYinliIoPlugin gets every successful payment.
                                if (HDConfig.yinliPay.equals("0")) {
                                    //聚合会计上报
                                    data.put("ProductId", productId);
                                    data.put("productName", productName);
                                    StatisticsPlugin.getInstance().payEvent(data, true);
                                }
                                //引力上报
                                TYinliIoPlugin.getInstance().TrackingPayment(data, out_trade_no, productName, paytype, "CNY", goodsprice);
                            } else {
                                accountCallBackLister.onAccountEventCallBack(response);
                            }
                            break;
                    }
                } catch (Exception e) {
                    HDLog.e(e);
                }
            }
        });
    }

    /**
     * Only starts the platform login; the result comes back to initSDK's callback as code 101.
     */
    public void login(Activity context) {
        LogUtils.d("start login ");
        HDPlatform.getInstance().login(context);
    }

    public void switchAccount(Activity context) {
    }

    /**
     * Shows the exit dialog and passes each of its three outcomes unchanged to the game's
     * listener. It neither calls the platform nor clears any state.
     */
    public void exit(Activity context, final ExitCallBackLister exitCallBackLister) {
        LogUtils.d("start exit");
        new ExitDialog(context, new ExitCallBackLister() {
            @Override
            public void onExitDialogSuccess() {
                exitCallBackLister.onExitDialogSuccess();
            }

            @Override
            public void onExitDialogCancel() {
                exitCallBackLister.onExitDialogCancel();
            }

            @Override
            public void onNotExitDialog() {
                exitCallBackLister.onNotExitDialog();
            }
        }).show();
    }

    public void logout(Activity context) {
        LogUtils.d("start logout");
        // The uid and role data are cleared later, when the platform reports code 102 to initSDK's
        // callback.
        HDPlatform.getInstance().logout(context);
    }

    /**
     * Builds the platform's payment Bundle from the game's map; a key that is absent yields a null
     * String that goes into the Bundle unchanged. The outcome arrives later through initSDK's
     * callback as code 103.
     */
    public void pay(final Activity context, HashMap<String, Object> pay_params) {
        LogUtils.d("start pay");
        if (mUID == "") {
            ToastUtils.showToast(context, "你还未登录账号!");
            return;
        }
        try {
            // Stored on the instance before the order goes out, so the payment result handled in
            // initSDK can attach them.
            productId = (String) pay_params.get("ProductId");
            productName = (String) pay_params.get("ProductName");
            String ProductDesc = (String) pay_params.get("ProductDesc");
            String RoleLevel = (String) pay_params.get("RoleLevel");
            String Role_ID = (String) pay_params.get("Role_ID");
            String RoleName = (String) pay_params.get("RoleName");
            String ServerID = (String) pay_params.get("ServerID");
            String ServerName = (String) pay_params.get("ServerName");
            String orderId = (String) pay_params.get("orderId");
            String NotifyUrl = (String) pay_params.get("NotifyUrl");//服务器回调
            String Extension = (String) pay_params.get("Extension");//透传数据
            String PushInfo = (String) pay_params.get("PushInfo");
            String Money = (String) pay_params.get("Money");//支付金额

            Bundle pay_bundle = new Bundle();
            //用户id
            pay_bundle.putString("uid", mUID);
            //商品id
            pay_bundle.putString("goodsid", productId);
            //商品名称
            pay_bundle.putString("goodsname", productName);
            //商品金额
            pay_bundle.putString("goodsprice", Money);
            //商品所在区服编号
            pay_bundle.putString("areaid", ServerID);
            //jsonobject(渠道号、/ry_key/、/oaid/、android Id/)
            JSONObject mJSONObject = new JSONObject();

            mJSONObject.put("ry_key", HDConfig.Hd_reyun_appkey);
            mJSONObject.put("ge_key", HDConfig.Hd_yinli_token);
            mJSONObject.put("channelid", DeviceUtil.getChannelId());

            mJSONObject.put("ry_deviceid", TrackingIoPlugin.getInstance().getDeviceId());
            mJSONObject.put("imei", DeviceUtil.getImei());
            mJSONObject.put("oaid", SharePreferencesCache.getString("is_string_oaid", ""));
            mJSONObject.put("androidid", DeviceUtil.getAndroidId());
            // If put rejects the value, guid is written as an empty string instead of cancelling
            // the order.
            try {
                mJSONObject.put("guid", DeviceUtil.getGUID(DcContextWrapper.getApplicationContext()));
            } catch (JSONException e) {
                mJSONObject.put("guid", "");
            }

            mJSONObject.put("packagename", DeviceUtil.getPackageName(DcContextWrapper.getApplicationContext()));

            String toutiaoId = HDConfig.Hd_Toutiao_ID;
            String Gdt_ID = HDConfig.Hd_Gdt_ID;
            String QuickHand_ID = HDConfig.Hd_QuickHand_ID;
            // When no platformid is configured, one is derived from whichever id is set, checked
            // in the order Hd_Toutiao_ID, Hd_Gdt_ID, Hd_QuickHand_ID. For example, only Hd_Gdt_ID
            // set gives "gdt"; with none set, the empty configured value is written as it is.
            if (TextUtils.isEmpty(HDConfig.Hd_platformid)) {
                if (!TextUtils.isEmpty(toutiaoId)) {
                    mJSONObject.put("platformid", "tt");
                } else if (!TextUtils.isEmpty(Gdt_ID)) {
                    mJSONObject.put("platformid", "gdt");
                } else if (!TextUtils.isEmpty(QuickHand_ID)) {
                    mJSONObject.put("platformid", "ks");
                } else {
                    mJSONObject.put("platformid", HDConfig.Hd_platformid);
                }
            } else {
                mJSONObject.put("platformid", HDConfig.Hd_platformid);
            }

            // The areaname slot carries this JSON of tracking keys, device identifiers and
            // platformid.
            pay_bundle.putString("areaname", mJSONObject.toString());
            //角色id
            pay_bundle.putString("roleid", Role_ID);
            //角色昵称
            pay_bundle.putString("rolename", RoleName);
            //扩展字段
            pay_bundle.putString("pushinfo", PushInfo);
            //回调地址
            pay_bundle.putString("pay_call_back_url", NotifyUrl);

            HDPlatform.getInstance().paymentPlatform(context, pay_bundle);
        } catch (JSONException e) {
            // A JSON failure while building the extra data cancels the order with a toast, and the
            // platform is never called.
            ToastUtils.showToast(context, "下单失败");
        }
    }


    /**
     * Copies role and server values into HDConfig, the same fields that logout and switch clear.
     */
    public void submitUserInfo(Activity context, HashMap<String, Object> gameRoleParams) {
        LogUtils.d(" start submitUserInfo");
        //角色ID
        String Role_ID = gameRoleParams.containsKey("Role_ID") ? (String) gameRoleParams.get("Role_ID") : "";
        //昵称
        String RoleName = gameRoleParams.containsKey("RoleName") ? (String) gameRoleParams.get("RoleName") : "";
        //等级
        String RoleLevel = gameRoleParams.containsKey("RoleLevel") ? (String) gameRoleParams.get("RoleLevel") : "";
        //区服id
        String ServerID = gameRoleParams.containsKey("ServerID") ? (String) gameRoleParams.get("ServerID") : "";
        //区服名称
        String ServerName = gameRoleParams.containsKey("ServerName") ? (String) gameRoleParams.get("ServerName") : "";
        //角色上报数据变量
        if (!TextUtils.isEmpty(Role_ID)) {
            // A key that is missing or empty leaves the previously stored value in place, so
            // partial updates keep the earlier data.
            HDConfig.Role_ID = Role_ID;
        }
        if (!TextUtils.isEmpty(RoleName)) {
            HDConfig.RoleName = RoleName;
        }
        if (!TextUtils.isEmpty(RoleLevel)) {
            HDConfig.RoleLevel = RoleLevel;
        }
        if (!TextUtils.isEmpty(ServerID)) {
            HDConfig.ServerID = ServerID;
        }
        if (!TextUtils.isEmpty(ServerName)) {
            HDConfig.ServerName = ServerName;
        }

        String CurrentFlag = gameRoleParams.containsKey("CurrentFlag") ? (String) gameRoleParams.get("CurrentFlag") : "";
        // 1创建角色；2、角色等级更新
        if (!TextUtils.isEmpty(CurrentFlag)) {
            // "1" logs rolebuild and "2" logs levelup; any other or empty flag logs nothing.
            if (CurrentFlag.equals("1")) {
                //创建角色上报
                EventLogUtils.SdkEventLog("rolebuild");
            } else if (CurrentFlag.equals("2")) {
                //角色等级上报
                EventLogUtils.SdkEventLog("levelup");
            }
        }
        //角色创建时间
        final String CreateRoleTime = gameRoleParams.containsKey("CreateRoleTime") ? (String) gameRoleParams.get("CreateRoleTime") : "";
        //角色战力
        final String GameRolePower = gameRoleParams.containsKey("GameRolePower") ? (String) gameRoleParams.get("GameRolePower") : "";


    }

    /**
     * Records startTime only once initSDK has run and the activity is non-null.
     */
    public void onCreate(Activity activity) {
        if ((activity != null) && init_status) {
            LogUtils.d("onCreate: " + activity);
            startTime = System.currentTimeMillis();
        }
    }

    public void onStart(Activity activity) {
        if ((activity != null) && init_status) {
            LogUtils.d("onStart: " + activity);
        }
    }

    /**
     * Like onResume and onStop, this forwards to the platform only after initSDK has run and when
     * the activity is non-null.
     */
    public void onPause(Activity activity) {
        if ((activity != null) && init_status) {
            LogUtils.d("onPause: " + activity);
            HDPlatform.getInstance().onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if ((activity != null) && init_status) {
            LogUtils.d("onResume: " + activity);
            HDPlatform.getInstance().onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        if ((activity != null) && init_status) {
            LogUtils.d("onStop: " + activity);
            HDPlatform.getInstance().onStop(activity);
        }
    }

    /**
     * Runs without checking init_status. It reports the time since onCreate, for example 61000 −
     * 1000 = 60000 ms, then tells TrackingIoPlugin to exit and forwards the destroy call.
     */
    public void onDestroy(Activity activity) {
        if ((activity != null)) {
            LogUtils.d("onDestroy: " + activity);
            long endTime = System.currentTimeMillis();
            long onlineTime = endTime - startTime;
            LogUtils.d("APP在线时间：" + onlineTime + " 毫秒");
            TrackingIoPlugin.getInstance().TrackingsetPageDuration(onlineTime);
            TrackingIoPlugin.getInstance().TrackingexitSdk();
            HDPlatform.getInstance().onDestroy(activity);
        }
    }

    public void showFloat(Activity activity, boolean isShow) {
        //启动悬浮界面
        LogUtils.d(" start showFloat");
        Bundle mbundle = new Bundle();
        // The only option sent: true after a login, false after a logout or account switch.
        mbundle.putBoolean("show_float_window", isShow);
        HDPlatform.getInstance().floatWindow(activity, mbundle);
    }

    /*进入用户中心*/
    private void userCenter(Context context) {
        // Opens the platform user center with a null Bundle of options.
        HDPlatform.getInstance().userCenter(context, null);
    }
}
