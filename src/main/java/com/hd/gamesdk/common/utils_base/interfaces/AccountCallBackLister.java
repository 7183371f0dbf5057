/*
 * Receives init, login, logout, account switch and payment events as JSON.
 */
package com.hd.gamesdk.common.utils_base.interfaces;

/**
 * 账号事件回调（初始化、登录、注销、切换账号、支付），json数据
 */
public interface AccountCallBackLister {
    void onAccountEventCallBack(String jsonData);
}
