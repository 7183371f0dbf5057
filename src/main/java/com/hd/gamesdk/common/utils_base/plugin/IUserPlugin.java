/*
 * Abstract contract that a user plugin class extends so HdUser can load it by name through
 * HdFactory and forward each call to it. The factory builds it through a static getInstance or,
 * failing that, a no-argument constructor. Each method receives the Activity or Context that
 * HdUser was given.
 */
package com.hd.gamesdk.common.utils_base.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.hd.gamesdk.common.utils_base.interfaces.AccountCallBackLister;
import com.hd.gamesdk.common.utils_base.interfaces.ExitCallBackLister;

import java.util.HashMap;

/**
 * Declares only abstract methods and no state, so implementations decide all behavior.
 */
public abstract class IUserPlugin {

    /**
     * appliacation生命周期回调
     */
    public abstract void attachBaseContext(Context context);
    /**
     * Like attachBaseContext, this gets a Context rather than an Activity, since HdUser forwards
     * it from application-level calls.
     */
    public abstract void applicationOnCreate(Context context);

    /**
     * 登录初始化
     */
    public abstract void ininSDK(Activity activity, AccountCallBackLister accountCallBackLister);

    /**
     * 登录
     */
    public abstract void login(Activity activity);

    /**
     * 退出登录
     */
    public abstract void logout(Activity activity);

    /**
     * 切换账号
     */
    public abstract void switchAccount(Activity activity);

    /**
     * 提交游戏角色信息
     */
    public abstract void submitRoleInfo(Activity activity,HashMap<String,Object> gameRoleParams);

    /**
     * 支付
     */
    public abstract void pay(Activity activity,HashMap<String,Object> params);

    /**
     * 游戏退出
     */
    public abstract void exit(Activity activity, ExitCallBackLister exitCallBackLister);

    /**
     * 显示悬浮框
     */
    public abstract void showFloatWindow(Activity activity);

    /**
     * 关闭悬浮框
     */
    public abstract void dismissFloatView(Activity activity);

    /**
     * activity生命周期回调
     */
    public abstract void onCreate(Activity activity, Bundle savedInstanceState);
    /**
     * HdUser forwards each lifecycle method with the same arguments it receives.
     */
    public abstract void onStart(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onRestart(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onNewIntent(Activity activity, Intent intent);
    /**
     * Receives the request and result codes unchanged from HdUser.onActivityResult.
     */
    public abstract void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);
    /**
     * grantResults lines up by index with permissions, as in the Android permission callback.
     */
    public abstract void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions,
                                           int[] grantResults);
    public abstract void onBackPressed(Activity activity);
    public abstract void onSaveInstanceState(Activity activity, Bundle outState);
    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * 健康系统相关
     */
    public abstract void closeHealthTip(final Activity activity);
    /**
     * Paired with closeHealthTip; HdUser calls either one only when a plugin is loaded.
     */
    public abstract void showHealthTip(final Activity activity);

    /**
     * 用户协议
     */
    public abstract void ShowUserAgreement (final Activity activity);
    public abstract void ShowPrivacyPolicy (final Activity activity);
    /**
     * Takes only the activity, unlike HdUser.Guestionnaire, which also accepts a SortedMap.
     */
    public abstract void Guestionnaire (final Activity activity);
}
