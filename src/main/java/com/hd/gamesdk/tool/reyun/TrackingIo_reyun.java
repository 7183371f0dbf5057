/*
 * Forwards game events to the Reyun tracking SDK. Every call is gated on a non-empty Reyun app key
 * in HDConfig, and with no key each method does nothing. The exception is getDeviceId, which
 * always queries the SDK. Register and login run Trackinginit first if it has not yet succeeded;
 * the other event methods call the SDK directly.
 */
package com.hd.gamesdk.tool.reyun;

import android.text.TextUtils;

import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.cache.ApplicationCache;
import com.hd.gamesdk.common.utils_base.parse.statistics.ITrackingIoPlugin;
import com.hd.gamesdk.common.utils_base.utils.DeviceUtil;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import java.util.Map;

public class TrackingIo_reyun extends ITrackingIoPlugin {

    /**
     * Set by Trackinginit; only register and login check it.
     */
    private boolean reyun_init = false;

    //数据上报
    @Override
    public void Trackinginit() {
        if(isOpenNewReyun()){
            // Debug mode is turned on every time init runs.
            Tracking.setDebugMode(true);// 设置调试模式
            InitParameters parameters = new InitParameters();
            parameters.appKey = HDConfig.Hd_reyun_appkey;
            parameters.channelId = DeviceUtil.getChannelId();
            // Uses the same certificate asset name and native library name as MiitHelper.
            parameters.assetFileName = HDConfig.Hd_Packagename + ".cert.pem";
            parameters.oaidLibraryString = "msaoaidsec";
            Tracking.initWithKeyAndChannelId(ApplicationCache.getInstance().getApplication(), parameters);
            reyun_init = true;
        }
    }

    //获取设备ID
    @Override
    public String getDeviceId() {
        return Tracking.getDeviceId();
    }

    /**
     * 注册玩家账号
     */
    @Override
    public void TrackingRegister(String uid) {
        if(isOpenNewReyun()){
            // With the key present, Trackinginit always sets reyun_init. The recursive call
            // therefore takes the else branch, so recursion goes only one level deep.
            if (!reyun_init) {
                Trackinginit();
                TrackingRegister(uid);
            } else {
                Tracking.setRegisterWithAccountID(uid);
            }
        }
    }

    /**
     * 登录
     */
    @Override
    public void TrackingLogin(String uid) {
        if(isOpenNewReyun()){
            // Same lazy-init pattern as TrackingRegister.
            if (!reyun_init) {
                Trackinginit();
                TrackingLogin(uid);
            } else {
                //上报登录事件
                Tracking.setLoginSuccessBusiness(uid);
            }
        }
    }

    /**
     * 支付成功
     *
     * @param transactionId             交易ID
     * @param paymentType               支付类型
     * @param currencyType              货币类型(参照ISO 4217标准)
     * @param currencyAmount            货币数量
     */
    @Override
    public void TrackingPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        if(isOpenNewReyun()){
            Tracking.setPayment(transactionId,paymentType,currencyType,currencyAmount);
        }
    }

    @Override
    public void TrackingsetOrder(String transactionId, String currencyType, float currencyAmount) {
        if (isOpenNewReyun()){
            Tracking.setOrder(transactionId, currencyType, currencyAmount);
        }
    }

    /**
     * 事件
     *
     * @param eventName     事件名称
     * @param extra         事件附加参数
     */
    @Override
    public void Trackingevent(String eventName, Map<String, Object> extra) {
        if (isOpenNewReyun()){
            Tracking.setEvent(eventName, extra);
        }
    }

    /**
     * 设置页面使用时长
     */
    @Override
    public void TrackingsetAppDuration(String pageName, long duration) {
        if (isOpenNewReyun()){
            Tracking.setPageDuration(pageName, duration);
        }
    }

    /**
     * 设置App使用时长
     */
    @Override
    public void TrackingsetPageDuration(long duration) {
        if (isOpenNewReyun()){
            Tracking.setAppDuration(duration);
        }
    }

    /**
     * 退出SDK
     */
    @Override
    public void TrackingexitSdk() {
        if (isOpenNewReyun()){
            Tracking.exitSdk();
        }
    }

    /**
     * Writes a debug line on every gated call while the key is set.
     */
    private static boolean isOpenNewReyun() {
        if (!TextUtils.isEmpty(HDConfig.Hd_reyun_appkey)) {
            LogUtils.d("new reyun is open");
            return true;
        }
        return false;
    }
}
