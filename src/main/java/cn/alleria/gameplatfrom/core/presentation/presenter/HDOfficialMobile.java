/*
 * Runs the SDK's own account and payment flow through one shared instance. init checks the game id
 * and secret, sets preference flags, sets up the float window and database, then fetches server
 * settings into preferences and may open an update prompt. The login listener stores the account
 * in preferences and the database, then reports through loginCallbackResult, which finishes the
 * calling activity. logout and switchName undo that state and report with different codes.
 * openPayPlatfrom checks the payment bundle, requests an order and hands the filled bundle to the
 * caller, and the payment listener then acts on the payment activity on the main thread.
 */
package cn.alleria.gameplatfrom.core.presentation.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.alleria.gameplatfrom.core.module.db.HDAccDto;
import cn.alleria.gameplatfrom.core.module.db.HDDBMaster;
import cn.alleria.gameplatfrom.core.module.floatwindow.HDFloatWindowManager;
import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.GameInitDto;
import cn.alleria.gameplatfrom.core.presentation.model.GoodsDto;
import cn.alleria.gameplatfrom.core.presentation.model.OrderDto;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDLoginToast;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.presentation.view.init.HDAnnouncementActivity;
import cn.alleria.gameplatfrom.core.presentation.view.init.HDUpdateVersionHintActivity;
import cn.alleria.gameplatfrom.core.presentation.view.pay.HDPaymentActivity;
import cn.alleria.gameplatfrom.core.presentation.view.usercenter.HDUserCentreActivity;
import cn.alleria.gameplatfrom.core.utils.AppInfoUtils;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.JsonAPI;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;
import cn.alleria.gameplatfrom.core.utils.SystemUtils;
import cn.alleria.gameplatfrom.core.utils.TimeUtils;
import cn.alleria.gameplatfrom.core.widgets.HDWaittingDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HDOfficialMobile {
    public static final String IMG_PRO = "payment_theme.properties";

    private HDOfficialMobile() {
    }

    /**
     * Holder-class idiom: the instance is built the first time getInstance touches
     * SingletonHolder, and class initialization makes that happen once, even across threads.
     */
    private static class SingletonHolder {
        private static HDOfficialMobile instance = new HDOfficialMobile();
    }

    public static HDOfficialMobile getInstance() {
        return SingletonHolder.instance;
    }

    public interface HDInitListener {
        void onSuccess(Context context, Bundle bundle);

        void onFailed();
    }

    /**
     * Default no-op init listener, public so callers can replace it; init itself only uses the
     * listener passed to it, not this field.
     */
    public HDInitListener hdinitListener = new HDInitListener() {
        @Override
        public void onSuccess(Context context, Bundle bundle) {
        }

        @Override
        public void onFailed() {
        }
    };

    public interface HDPayInfoListener {
        void onResult(Context context, Bundle bundle);
    }

    /**
     * 初始化
     *
     * @param context
     * @param bundle
     * @param listener
     */
    public void init(final Context context, final Bundle bundle, String version, final HDInitListener listener) {
        // Returns before any preference, database or network work when the game id or secret is
        // empty; listener must not be null or this line throws.
        if (!(checkInitParam(context, bundle))) {
            listener.onFailed();
            return;
        }
        ResourcesUtil.init(context);
        // 设置初始化完成
        SettingSPUtil.setInitFinish(context, true);
        // 设置登录第一次登陆
        SettingSPUtil.setNumber(context, 1);
        // 设置登录界面关闭状态
        SettingSPUtil.setIsClosed(context, true);
        // 设置悬浮窗定位初始化
        HDFloatWindowManager.getInstance().init((Activity) context);
        // 初始化数据库
        new HDDBMaster(context, "game_sdk.db");
        // The init-finished flag is already true at this point, so isInitFinish reports true even
        // if this request then fails; the float-window line above also requires context to be an
        // Activity.
        HDHttpRequest.init(context, new HDHttpRequest.OnRequestListener<GameInitDto>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, GameInitDto result) {
                // When result is null, nothing below runs and neither listener method is called.
                if (result != null && !"".equals(result)) {
                    // Every server setting is copied into preferences before the listener is told,
                    // so the game can read them as soon as onSuccess arrives.
                    SettingSPUtil.setWindowState(context, result.getWindow());
                    SettingSPUtil.setServiceTel(context, result.getServicetel());
                    SettingSPUtil.setServiceQQ(context, result.getServiceqq());
                    SettingSPUtil.setServiceFlock(context, result.getServiceqqflock());
                    SettingSPUtil.setWindowAccountState(context, result.getAccount());
                    SettingSPUtil.setWindowServiceState(context, result.getService());
                    SettingSPUtil.setWindowWelfareState(context, result.getWelfare());
                    SettingSPUtil.setWebview_cache(context, result.getWebview_cache());
                    SettingSPUtil.setUpdat_Version(context, result.getUpdate_and_version());
                    SettingSPUtil.setUpdat_URL(context, result.getUpdate_and_url());
                    SettingSPUtil.setGamename(context, result.getGamename());
                    SettingSPUtil.setAutonym_URL(context, result.getAutonym_url());
                    SettingSPUtil.setWindow_URL(context, result.getWindow_url());
                    SettingSPUtil.setAgreement_URL(context, result.getAgreement_url());
                    SettingSPUtil.setIssue_URL(context, result.getIssue_url());
                    // The game is notified before the update check, so an update prompt may open
                    // on top of whatever the game starts in its callback.
                    listener.onSuccess(context, bundle);

                    // 获取初始化的版本号和服务器端返回的版本号判断是否更新
                    String update_version = result.getUpdate_and_version();
                    // The value compared is the installed app's versionCode as text, not the
                    // version argument of init.
                    String version = null;
                    try {
                        version = String.valueOf(SystemUtils.getAppInfo(context).getVersionCode());
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Both sides must be non-empty, so a failed package lookup skips the check;
                    // any difference opens the prompt, e.g. server "11" against installed "12"
                    // opens it just as "13" would, while "12" against "12" does not.
                    if (!(TextUtils.isEmpty(update_version)) && !(TextUtils.isEmpty(version))) {
                        if (!(update_version.equals(version)) ) {
                            Intent intent = new Intent(context, HDUpdateVersionHintActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, String content) {
                // Request failures reach the game only as onFailed, without the status code or
                // content.
                listener.onFailed();
            }
        });
    }

    /**
     * SDK onDestory(ok)
     */
    public void onDestroy() {
    }

    /**
     * 是否初始化完成(ok)
     *
     * @param context
     * @return
     */
    public boolean isInitFinish(Context context) {
        // Reads the flag that init sets to true and HDPlatform.init resets to false when it first
        // creates its channel.
        boolean isInitFinish = SettingSPUtil.getInitFinish(context);

        if (isInitFinish) {
            return true;
        } else {
            HDLog.d("HDSDK not Init Finish");
            return false;
        }
    }

    public interface HDLoginListener {
        void onSuccess(Context context, String acc, String uid, String token, String nickname, String phone, int type, int attestation, String age, String name);

        void onFailed();
    }

    /**
     * Handles a finished login; context must be an HDMainDialogFragmentActivity because its
     * database helper is used, and any exception, including a failed cast, is logged and stops the
     * method before loginCallbackResult runs.
     */
    public HDLoginListener mHDLoginListener = new HDLoginListener() {
        @Override
        public void onSuccess(Context context, String acc, String uid, String token, String nickname, String phone, int type, int attestation, String age, String name) {
            SPUserInfoUtil.getUid(context);
            try {
                HDAccDto bean = new HDAccDto();
                // A null account or phone becomes an empty string, both in preferences and in the
                // database row.
                if (acc == null) {
                    SPUserInfoUtil.setUsername(context, "");
                    bean.setmAcc("");
                } else {
                    SPUserInfoUtil.setUsername(context, acc);
                    bean.setmAcc(acc);
                }
                if (phone == null) {
                    bean.setmPhone("");
                    SPUserInfoUtil.setPhone(context, "");
                } else {
                    SPUserInfoUtil.setPhone(context, phone);
                    bean.setmPhone(phone);
                }
                SPUserInfoUtil.setUid(context, uid);
                SPUserInfoUtil.setToken(context, token);
                SPUserInfoUtil.setNickName(context, nickname);
                SPUserInfoUtil.setAccountType(context, type);
                SPUserInfoUtil.setAttestation(context, attestation);
                // Writes the username again from the bean, which holds the same value already
                // normalized above.
                SPUserInfoUtil.setUsername(context, bean.getmAcc());

                bean.setmType(type);
                bean.setmNickName(nickname);
                bean.setmUID(uid);
                bean.setmToken(token);
                // State 1 and the timestamp in Unix seconds, e.g. 1700000000123 ms becomes
                // 1700000000, mark this row in the database login.
                bean.setmState(1);
                bean.setmTimeStamp(new Date(System.currentTimeMillis()).getTime() / 1000);
                ((HDMainDialogFragmentActivity) context).getmHDDBMaster().login(bean);

                // attestation is passed on as text, e.g. 2 becomes "2".
                HDOfficialMobile.getInstance().loginCallbackResult(context, uid, token, attestation + "", age);

                // The log upload is sent only after the game has been notified and the activity
                // finished.
                HDHttpRequest.uploadLog(context, "sdk_register", uid, null);

            } catch (Exception e) {
                HDLog.e(e);
            }
        }

        @Override
        public void onFailed() {

        }
    };

    /**
     * 登录(ok)
     *
     * @param context
     */
    public void login(Context context) {
        // Only starts the login activity; nothing here waits for or returns the result.
        Intent intent = new Intent(context, HDMainDialogFragmentActivity.class);
        context.startActivity(intent);
    }

    public void loginCallbackResult(final Context context, String uid, String token, String attestation, String age) {
        // loginstate tells whether a login had already finished before this one: "0" while the
        // flag is still false, "1" otherwise; it must be read before setLoginFinish(true) below
        // overwrites it.
        String loginstate = "0";
        if (SettingSPUtil.getLoginFinish(context)) {
            loginstate = "1";
        }
        String nickname = SPUserInfoUtil.getNickName(context);
        HDLoginToast.showLoginToast(context, nickname);
        String acc = SPUserInfoUtil.getUsername(context);
        SettingSPUtil.setLoginFinish(context, true);

        // The game receives these six string keys; acc is read back from preferences, so it is the
        // empty string when the listener got a null account.
        final Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("token", token);
        bundle.putString("acc", acc);
        bundle.putString("age", age);
        bundle.putString("attestation", attestation);
        bundle.putString("loginstate", loginstate);

        /** 公告展示 */
        String title = SPUserInfoUtil.getNoticeTitle(context);
        // The announcement opens only when a notice title is stored and it was either never shown
        // (time 0) or last shown on a day other than today.
        if(title!=null && title.length()>0 ) {
            Long time = SettingSPUtil.getShowstate(context);
            if (time == 0) {
                Intent intent = new Intent(context,
                        HDAnnouncementActivity.class);
                context.startActivity(intent);
            } else if (!TimeUtils.isToday(time)) {
                Intent intent = new Intent(context,
                        HDAnnouncementActivity.class);
                context.startActivity(intent);
            }
        }
        // Reports code 101 with status 1, then finishes the activity, so context must be an
        // Activity.
        HDCallbackHelper.callbackResult(context, HDCallbackHelper.getLoginResult(context, 101, 1, bundle));
        ((Activity) context).finish();
    }

    /**
     * 注销(ok)
     *
     * @param context
     */
    public void logout(final Context context) {
        // The uid is read before clearUserSP blanks it, so the database row for the current user
        // is the one removed.
        String mUid = SPUserInfoUtil.getUid(context);
        // 删除数据库中的数据
        HDAccDto bean = new HDAccDto();
        bean.setmUID(mUid);
        HDDBMaster db = new HDDBMaster(context, "game_sdk.db");
        db.logout(bean);
        clearUserSP(context);
        // 隐藏悬浮窗
        HDFloatWindowManager.getInstance().hide();
        // 设置登录未完成
        SettingSPUtil.setLoginFinish(context, false);
        // Reports code 102; switchName below repeats these steps but calls db.switchName and
        // reports 107.
        HDCallbackHelper.callbackResult(context, HDCallbackHelper.getCommonResult(102, 1, null));
    }

    /**
     * 进入用户中心(ok)
     *
     * @param context
     */
    public void userCente(Context context) {
        Intent intent = new Intent(context, HDUserCentreActivity.class);
        context.startActivity(intent);
    }

    /**
     * 切换账号(ok)
     *
     * @param context
     */
    public void switchName(final Context context) {
        String mUid = SPUserInfoUtil.getUid(context);
        // 删除数据库中的数据
        HDAccDto bean = new HDAccDto();
        bean.setmUID(mUid);
        HDDBMaster db = new HDDBMaster(context, "game_sdk.db");
        db.switchName(bean);
        clearUserSP(context);
        // 隐藏悬浮窗
        HDFloatWindowManager.getInstance().hide();
        // 设置登录未完成
        SettingSPUtil.setLoginFinish(context, false);
        // Only the database call and the result code 107 differ from logout.
        HDCallbackHelper.callbackResult(context, HDCallbackHelper.getCommonResult(107, 1, null));
    }

    /**
     * Blanks the stored user fields with empty strings instead of removing them; account type and
     * attestation keep their values.
     */
    private void clearUserSP(Context con) {
        SPUserInfoUtil.setUid(con, "");
        SPUserInfoUtil.setToken(con, "");
        SPUserInfoUtil.setNickName(con, "");
        SPUserInfoUtil.setUsername(con, "");
        SPUserInfoUtil.setPhone(con, "");
        SPUserInfoUtil.setNoticeTitle(con, "");
    }

    //pay
    public interface HDPaymentListener {
        void onSuccess(Context context, Bundle bundle, int payWay);

        void onFailed(Context context, Bundle bundle, int payWay, String content);
    }

    /**
     * Receives payment outcomes; both paths read what openPayPlatfrom put in the bundle.
     */
    public HDOfficialMobile.HDPaymentListener mHDPaymentListener = new HDPaymentListener() {
        @Override
        public void onSuccess(Context context, Bundle bundle, int payWay) {
            paySuccess(context, payWay, bundle);
        }

        @Override
        public void onFailed(Context context, Bundle bundle, int payWay, String eMsg) {
            // A null bundle would throw here; goodsorder may be missing, so orderID falls back to
            // null while uid and item are still reported.
            String uid = bundle.getString("uid");
            OrderDto morder = (OrderDto) bundle.getSerializable("goodsorder");
            String orderID = morder == null ? null : morder.getOrderid(); // 下单失败时没有订单
            GoodsDto item = (GoodsDto) bundle.getSerializable("goodsitem");

            // The game hears of the failure with code 103 and status -1 before the payment screen
            // reacts.
            HDCallbackHelper.callbackResult(context, HDCallbackHelper.getPayResult(103, -1, uid, orderID, item));
            payFailed(context, payWay, eMsg);
        }
    };

    /**
     * Posts to the main looper so the fragment change runs on the UI thread whichever thread
     * called; only payWay 10004 is acted on, any other value does nothing, and for 10004 context
     * must be an HDPaymentActivity.
     */
    public void paySuccess(final Context context, final int payWay, final Bundle bundle) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                if (payWay == 10004) {
                    bundle.putInt("type", 1);
                    ((HDPaymentActivity) context).changeFragment("HDPaymentSuccessFragment", bundle);
                }
            }
        });
    }

    /**
     * Same main-thread posting as paySuccess; for payWay 10004 the payment activity is closed, any
     * other value does nothing, and eMsg is not shown here.
     */
    public void payFailed(final Context context, final int payWay, final String eMsg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                if (payWay == 10004) {
                    ((HDPaymentActivity) context).finish();
                }
            }
        });
    }
    
    /**
     * When checkCashierDeskParam fails, no request is made and listener is never called.
     */
    public void openPayPlatfrom(final Context context, final Bundle bundle, final HDPayInfoListener listener) {

        boolean isCheckOk = checkCashierDeskParam(context, bundle);
        if (isCheckOk) {
            // The waiting dialog is shown in onStart and dismissed in both outcome branches.
            HDWaittingDialog.Builder mDialog = new HDWaittingDialog.Builder(context);
            final HDWaittingDialog dialog = mDialog.create();
            // Built after the check, so a missing goodsnumber has already been set to "1" in the
            // bundle and reaches the goods item.
            final GoodsDto goods = new GoodsDto();
            goods.setAreaname(bundle.getString("areaname"));
            goods.setAreid(bundle.getString("areaid"));
            goods.setGoodsid(bundle.getString("goodsid"));
            goods.setGoodsname(bundle.getString("goodsname"));
            goods.setGoodsnumber(bundle.getString("goodsnumber"));
            goods.setGoodsprice(bundle.getString("moneyprice"));
            goods.setPaytype(bundle.getString("paytype"));
            goods.setPushinfo(bundle.getString("pushinfo"));
            goods.setWeichatid(bundle.getString("weichat_id"));
            goods.setRoleid(bundle.getString("roleid"));
            goods.setRolename(bundle.getString("rolename"));
            HDHttpRequest.getPayOrder(context, bundle, new HDHttpRequest.OnRequestListener<String>() {
                @Override
                public void onStart() {
                    dialog.show();
                }

                @Override
                public void onSuccess(int statusCode, String result) {
                    dialog.dismiss();
                    bundle.putSerializable("goodsitem", goods);

                    JSONObject jsons;
                    try {
                        // Expects a top-level "result" object; if parsing fails, the bundle keeps
                        // goodsitem but gets neither goodsorder nor callback_code, and the
                        // listener is still called.
                        jsons = new JSONObject(result).getJSONObject("result");
                        try {
                            OrderDto orderinfo = JsonAPI.jsonToObject(OrderDto.class, jsons);
                            bundle.putSerializable("goodsorder", orderinfo);
                            bundle.putString("callback_code", "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Context is cast to Activity here, so it must be one.
                    listener.onResult((Activity) context, bundle);
                }

                @Override
                public void onFailed(int statusCode, String content) {
                    dialog.dismiss();
                    bundle.putSerializable("goodsitem", goods);
                    // On failure callback_code is "1" and the raw response text is passed under
                    // data.
                    bundle.putString("callback_code", "1");
                    bundle.putString("data", content);
                    listener.onResult((Activity) context, bundle);
                }

            });
        }

    }

    /**
     * 检查收银台准备参数是否正确
     *
     * @param context
     * @param bundle
     * @return
     */
    public boolean checkCashierDeskParam(Context context, Bundle bundle) {
        // Also changes the bundle: an empty goodsnumber becomes "1". Fields are then tested in a
        // fixed order, and the first empty one is logged and returns false.
        String uid = bundle.getString("uid");
        String group_id = bundle.getString("areaid");
        String role_id = bundle.getString("roleid");
        String goods_id = bundle.getString("goodsid");
        String goods_number = bundle.getString("goodsnumber");
        if (TextUtils.isEmpty(goods_number)) {
            bundle.putString("goodsnumber", "1");
            goods_number = "1";
        }
        String goods_price = bundle.getString("goodsprice");
        String goods_name = bundle.getString("goodsname");
        String group_name = bundle.getString("areaname");
        String role_name = bundle.getString("rolename");
        String pay_type = bundle.getString("paytype");
        bundle.getString("pay_call_back_url");
        if (TextUtils.isEmpty(uid)) {
            HDLog.e("payment,uid is null");
            return false;
        }
        if (TextUtils.isEmpty(group_id)) {
            HDLog.e("group_id is null");
            return false;
        }
        if (TextUtils.isEmpty(role_id)) {
            HDLog.e("roleid is null");
            return false;
        }
        if (TextUtils.isEmpty(goods_id)) {
            HDLog.e("goods_id is null");
            return false;
        }
        if (TextUtils.isEmpty(group_name)) {
            HDLog.e("goods_regist_id is null");
            return false;
        }
        if (TextUtils.isEmpty(goods_number)) {
            HDLog.e("goods_number is null");
            return false;
        }
        if (TextUtils.isEmpty(goods_price)) {
            HDLog.e("goods_price is null");
            return false;
        }
        if (TextUtils.isEmpty(goods_name)) {
            HDLog.e("goods_name is null");
            return false;
        }
        if (TextUtils.isEmpty(role_name)) {
            HDLog.e("goods_desc is null");
            return false;
        }
        if (TextUtils.isEmpty(pay_type)) {
            HDLog.e("pay type is null");
            return false;
        }

        return true;
    }

    /**
     * 检查初始化数据
     *
     * @param context
     * @return
     */
    public boolean checkInitParam(Context context,Bundle bundle) {
        // Only the game id and secret from the app configuration are checked; the context and
        // bundle parameters have no other effect.
        if (TextUtils.isEmpty(AppInfoUtils.getGameId(context))) {
            HDLog.e("common.properties getappID is null");
            return false;
        }
        if (TextUtils.isEmpty(AppInfoUtils.getgameSecret(context))) {
            HDLog.e("common.properties getAppSecret is null");
            return false;
        }
        return true;
    }
}
