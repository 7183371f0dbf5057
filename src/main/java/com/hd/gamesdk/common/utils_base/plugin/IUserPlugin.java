package com.hd.gamesdk.common.utils_base.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.hd.gamesdk.common.utils_base.interfaces.AccountCallBackLister;
import com.hd.gamesdk.common.utils_base.interfaces.ExitCallBackLister;

import java.util.HashMap;

public abstract class IUserPlugin {

    /**
     * appliacation生命周期回调
     */
    public abstract void attachBaseContext(Context paramContext);
    public abstract void applicationOnCreate(Context paramContext);

    /**
     * 登录初始化
     */
    public abstract void ininSDK(Activity paramActivity, AccountCallBackLister accountCallBackLister);

    /**
     * 登录
     */
    public abstract void login(Activity paramActivity);

    /**
     * 退出登录
     */
    public abstract void logout(Activity paramActivity);

    /**
     * 切换账号
     */
    public abstract void switchAccount(Activity paramActivity);

    /**
     * 提交游戏角色信息
     */
    public abstract void submitRoleInfo(Activity paramActivity,HashMap<String,Object> gameRoleParams);

    /**
     * 支付
     */
    public abstract void pay(Activity paramActivity,HashMap<String,Object> params);

    /**
     * 游戏退出
     */
    public abstract void exit(Activity paramActivity, ExitCallBackLister exitCallBackLister);

    /**
     * 显示悬浮框
     */
    public abstract void showFloatWindow(Activity paramActivity);

    /**
     * 关闭悬浮框
     */
    public abstract void dismissFloatView(Activity paramActivity);

    /**
     * activity生命周期回调
     */
    public abstract void onCreate(Activity paramActivity, Bundle savedInstanceState);
    public abstract void onStart(Activity paramActivity);
    public abstract void onResume(Activity paramActivity);
    public abstract void onPause(Activity paramActivity);
    public abstract void onStop(Activity paramActivity);
    public abstract void onRestart(Activity paramActivity);
    public abstract void onDestroy(Activity paramActivity);
    public abstract void onNewIntent(Activity paramActivity, Intent intent);
    public abstract void onActivityResult(Activity paramActivity,int requestCode, int resultCode, Intent data);
    public abstract void onRequestPermissionsResult(Activity paramActivity,int requestCode, String[] permissions,
                                           int[] grantResults);
    public abstract void onBackPressed(Activity paramActivity);
    public abstract void onSaveInstanceState(Activity paramActivity, Bundle outState);
    public abstract void onConfigurationChanged(Activity paramActivity, Configuration newConfig);

    /**
     * 健康系统相关
     */
    public abstract void closeHealthTip(final Activity paramActivity);
    public abstract void showHealthTip(final Activity paramActivity);

    /**
     * 用户协议
     */
    public abstract void ShowUserAgreement (final Activity paramActivity);
    public abstract void ShowPrivacyPolicy (final Activity paramActivity);
    public abstract void Guestionnaire (final Activity paramActivity);
}
