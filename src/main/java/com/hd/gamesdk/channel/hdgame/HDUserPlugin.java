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
    public void attachBaseContext(Context paramContext) {
    }

    @Override
    public void applicationOnCreate(Context paramContext) {
    }

    @Override
    public void ininSDK(Activity paramActivity, AccountCallBackLister accountCallBackLister) {
        ProxySdk.getInstance().initSDK(paramActivity, accountCallBackLister);
    }

    @Override
    public void login(Activity paramActivity) {
        ProxySdk.getInstance().login(paramActivity);
    }

    @Override
    public void logout(Activity paramActivity) {
        ProxySdk.getInstance().logout(paramActivity);
    }

    @Override
    public void switchAccount(Activity paramActivity) {
        ProxySdk.getInstance().switchAccount(paramActivity);
    }

    @Override
    public void submitRoleInfo(Activity paramActivity, HashMap<String, Object> gameRoleParams) {
        ProxySdk.getInstance().submitUserInfo(paramActivity, gameRoleParams);
    }

    @Override
    public void pay(Activity paramActivity, HashMap<String, Object> params) {
        ProxySdk.getInstance().pay(paramActivity, params);
    }

    @Override
    public void exit(Activity paramActivity, ExitCallBackLister exitCallBackLister) {
        ProxySdk.getInstance().exit(paramActivity, exitCallBackLister);
    }

    @Override
    public void showFloatWindow(Activity paramActivity) {
        ProxySdk.getInstance().showFloat(paramActivity, true);
    }

    @Override
    public void dismissFloatView(Activity paramActivity) {
        ProxySdk.getInstance().showFloat(paramActivity, false);
    }

    @Override
    public void onCreate(Activity paramActivity, Bundle savedInstanceState) {
        ProxySdk.getInstance().onCreate(paramActivity);
    }

    @Override
    public void onStart(Activity paramActivity) {
        ProxySdk.getInstance().onStart(paramActivity);
    }

    @Override
    public void onResume(Activity paramActivity) {
        ProxySdk.getInstance().onResume(paramActivity);
    }

    @Override
    public void onPause(Activity paramActivity) {
        ProxySdk.getInstance().onPause(paramActivity);
    }

    @Override
    public void onStop(Activity paramActivity) {
        ProxySdk.getInstance().onStop(paramActivity);
    }

    @Override
    public void onRestart(Activity paramActivity) {
    }

    @Override
    public void onDestroy(Activity paramActivity) {
        ProxySdk.getInstance().onDestroy(paramActivity);
    }

    @Override
    public void onNewIntent(Activity paramActivity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity paramActivity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity paramActivity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onBackPressed(Activity paramActivity) {
    }

    @Override
    public void onSaveInstanceState(Activity paramActivity, Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Activity paramActivity, Configuration newConfig) {
    }

    @Override
    public void closeHealthTip(Activity paramActivity) {
    }

    @Override
    public void showHealthTip(Activity paramActivity) {
    }

    @Override
    public void ShowUserAgreement(Activity paramActivity) {
        new AccountHelpDialog(paramActivity, "用户协议", HDConfig.Hd_Userinfourl).show();
    }

    @Override
    public void ShowPrivacyPolicy(Activity paramActivity) {
        new AccountHelpDialog(paramActivity, "隐私政策", HDConfig.Hd_Permissionurl).show();
    }

    @Override
    public void Guestionnaire(Activity paramActivity) {
    }
}
