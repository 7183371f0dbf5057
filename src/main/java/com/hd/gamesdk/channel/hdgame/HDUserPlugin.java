/*
 * Implements IUserPlugin by forwarding init, login, logout, account switch, role report, payment,
 * exit, float window and activity lifecycle calls to the ProxySdk singleton; this class keeps no
 * state of its own. The user agreement and privacy policy each open a new AccountHelpDialog on a
 * URL taken from HDConfig. The application hooks, onRestart, new intents, activity and permission
 * results, back press, state saving, configuration changes, health tips and Guestionnaire have
 * empty bodies here, so those events reach nothing.
 */
package com.hd.gamesdk.channel.hdgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.interfaces.AccountCallBackLister;
import com.hd.gamesdk.common.utils_base.interfaces.ExitCallBackLister;
import com.hd.gamesdk.common.utils_base.plugin.IUserPlugin;
import com.hd.gamesdk.common.utils_ui.dialog.AccountHelpDialog;

import java.util.HashMap;

/**
 * HD官方登录插件（HDConfig.Hd_LoginJar），交给 ProxySdk
 */
public class HDUserPlugin extends IUserPlugin {

    @Override
    public void attachBaseContext(Context context) {
    }

    @Override
    public void applicationOnCreate(Context context) {
    }

    /**
     * The listener is handed to ProxySdk together with the activity; whatever the SDK later
     * reports goes to it as a JSON string.
     */
    @Override
    public void ininSDK(Activity activity, AccountCallBackLister accountCallBackLister) {
        ProxySdk.getInstance().initSDK(activity, accountCallBackLister);
    }

    @Override
    public void login(Activity activity) {
        ProxySdk.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        ProxySdk.getInstance().logout(activity);
    }

    @Override
    public void switchAccount(Activity activity) {
        ProxySdk.getInstance().switchAccount(activity);
    }

    /**
     * Role data goes to ProxySdk.submitUserInfo; the same map object is passed on, not a copy.
     */
    @Override
    public void submitRoleInfo(Activity activity, HashMap<String, Object> gameRoleParams) {
        ProxySdk.getInstance().submitUserInfo(activity, gameRoleParams);
    }

    @Override
    public void pay(Activity activity, HashMap<String, Object> params) {
        ProxySdk.getInstance().pay(activity, params);
    }

    @Override
    public void exit(Activity activity, ExitCallBackLister exitCallBackLister) {
        ProxySdk.getInstance().exit(activity, exitCallBackLister);
    }

    /**
     * Showing and hiding share one ProxySdk call: true is passed here, false in dismissFloatView.
     */
    @Override
    public void showFloatWindow(Activity activity) {
        ProxySdk.getInstance().showFloat(activity, true);
    }

    @Override
    public void dismissFloatView(Activity activity) {
        ProxySdk.getInstance().showFloat(activity, false);
    }

    /**
     * Only the activity is passed on; savedInstanceState is not forwarded to ProxySdk.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        ProxySdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        ProxySdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        ProxySdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ProxySdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ProxySdk.getInstance().onStop(activity);
    }

    /**
     * ProxySdk is sent onStart but no separate onRestart call.
     */
    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        ProxySdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void closeHealthTip(Activity activity) {
    }

    @Override
    public void showHealthTip(Activity activity) {
    }

    /**
     * A new dialog is built on every call, titled with a fixed string and pointed at
     * HDConfig.Hd_Userinfourl; ShowPrivacyPolicy works the same way with Hd_Permissionurl.
     */
    @Override
    public void ShowUserAgreement(Activity activity) {
        new AccountHelpDialog(activity, "用户协议", HDConfig.Hd_Userinfourl).show();
    }

    @Override
    public void ShowPrivacyPolicy(Activity activity) {
        new AccountHelpDialog(activity, "隐私政策", HDConfig.Hd_Permissionurl).show();
    }

    @Override
    public void Guestionnaire(Activity activity) {
    }
}
