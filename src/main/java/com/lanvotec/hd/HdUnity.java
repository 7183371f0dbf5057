/*
 * Static entry points that parse JSON role and payment data into the shared HdMethod.roleConfig
 * and HdMethod.paymentConfig objects and forward SDK actions to HdMethod and HdRewardVideoAd. Most
 * actions are posted to the Android main thread through HdUtils.runInUIThread, so these methods
 * return before the work runs, and results arrive later through the nested listener interfaces.
 * RoleMessageConfig and PaymentMessageConfig fill the shared config first and then call
 * SubmitUserInfo or Purchase, so the posted task runs after the copy. ActionData and
 * RewardAdIsReady instead answer synchronously on the caller's thread.
 */
package com.lanvotec.hd;

import android.util.Log;

import com.alibaba.fastjson.JSON;

public class HdUnity {

    private static final String TAG = "HdUnity";

    /**
     * The fields are copied one by one into the existing HdMethod.roleConfig instance rather than
     * replacing it. The data must parse to a non-null object, because the parsed result is
     * dereferenced without a check.
     */
    public static void RoleMessageConfig(String data) {
        HdRoleConfig HdRoleconfig = JSON.parseObject(data, HdRoleConfig.class);
        HdMethod.roleConfig.Role_ID = HdRoleconfig.Role_ID;// 角色id
        HdMethod.roleConfig.RoleName = HdRoleconfig.RoleName;// 角色名称
        HdMethod.roleConfig.RoleLevel = HdRoleconfig.RoleLevel;// 角色等级
        HdMethod.roleConfig.ServerID = HdRoleconfig.ServerID;// 服务器id
        HdMethod.roleConfig.ServerName = HdRoleconfig.ServerName;// 服务器名称
        HdMethod.roleConfig.CurrentFlag = HdRoleconfig.CurrentFlag;// 当前标识
        HdMethod.roleConfig.CreateRoleTime = HdRoleconfig.CreateRoleTime;// 角色创建时间
        HdMethod.roleConfig.GameRolePower = HdRoleconfig.GameRolePower;
        Log.d(TAG, "RoleMessageConfig: " + HdMethod.roleConfig);

        // This call comes after the copy, so the submission task posted to the main thread runs
        // only once roleConfig already holds the new values.
        SubmitUserInfo();
    }

    /**
     * Same copy pattern as RoleMessageConfig, but into HdMethod.paymentConfig. The listener is
     * passed on unchanged to Purchase and may be null.
     */
    public static void PaymentMessageConfig(OnPurchaseListener listener, String data) {
        HdPaymentConfig HdPaymentconfig = JSON.parseObject(data, HdPaymentConfig.class);

        HdMethod.paymentConfig.ProductId = HdPaymentconfig.ProductId;// 商品id
        HdMethod.paymentConfig.ProductDesc = HdPaymentconfig.ProductDesc;// 商品描述
        HdMethod.paymentConfig.ProductName = HdPaymentconfig.ProductName;// 商品名称
        HdMethod.paymentConfig.Role_ID = HdPaymentconfig.Role_ID;// 角色id
        HdMethod.paymentConfig.RoleName = HdPaymentconfig.RoleName;// 角色名称
        HdMethod.paymentConfig.RoleLevel = HdPaymentconfig.RoleLevel;// 角色等级
        HdMethod.paymentConfig.ServerID = HdPaymentconfig.ServerID;// 服务器id
        HdMethod.paymentConfig.ServerName = HdPaymentconfig.ServerName;// 服务器名称
        HdMethod.paymentConfig.Money = HdPaymentconfig.Money;
        HdMethod.paymentConfig.NotifyUrl = HdPaymentconfig.NotifyUrl;// 通知地址
        HdMethod.paymentConfig.Extension = HdPaymentconfig.Extension;
        HdMethod.paymentConfig.Gorder = HdPaymentconfig.Gorder;
        HdMethod.paymentConfig.PushInfo = HdPaymentconfig.PushInfo;// 推送信息
        Log.d(TAG, "PaymentMessageConfig: " + HdMethod.paymentConfig);

        // Purchase is triggered only after paymentConfig is filled, so the posted purchase task
        // sees this call's values.
        Purchase(listener);
    }

    /**
     * Because the work is posted, HdMethod.init always runs on the main looper even when Init is
     * called from another thread, and Init returns before it has run.
     */
    public static void Init() {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                HdMethod.init();
            }
        });
    }

    public static void ExitGame() {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                HdMethod.exitGame();
            }
        });
    }

    /**
     * The listener is captured and called from HdMethod's login callback with the info string
     * unchanged. A null listener is allowed, and the result is then dropped.
     */
    public static void Login(final OnLoginListener listener) {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                HdMethod.login(new HdMethod.OnLoginCallBack() {
                    @Override
                    public void onBack(String info) {
                        if (listener != null) {
                            listener.onBack(info);
                        }
                    }
                });
            }
        });
    }

    public static void Logout(final OnLogoutListener listener) {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                HdMethod.logout(new HdMethod.OnLogoutCallBack() {
                    @Override
                    public void onBack() {
                        if (listener != null) {
                            listener.onBack();
                        }
                    }
                });
            }
        });
    }

    /**
     * This is the same wrapper as Logout, but it routes to HdMethod.logout2 instead of
     * HdMethod.logout.
     */
    public static void Logout2(final OnLogoutListener listener) {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                HdMethod.logout2(new HdMethod.OnLogoutCallBack() {
                    @Override
                    public void onBack() {
                        if (listener != null) {
                            listener.onBack();
                        }
                    }
                });
            }
        });
    }

    public static void SwitchAccounts(final OnSwitchAccountsListener listener) {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                HdMethod.SwitchAccounts(new HdMethod.OnSwitchAccountsCallBack() {
                    @Override
                    public void onBack() {
                        if (listener != null) {
                            listener.onBack();
                        }
                    }
                });
            }
        });
    }

    public static void SubmitUserInfo() {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                HdMethod.submitUserInfo();
            }
        });
    }

    public static void Purchase(final OnPurchaseListener listener) {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                HdMethod.purchase(new HdMethod.OnPurchaseCallBack() {
                    @Override
                    public void onBack(String info) {
                        if (listener != null) {
                            listener.onBack(info);
                        }
                    }
                });
            }
        });
    }

    /**
     * The data string is captured as final, so the posted task passes along the value given at
     * call time.
     */
    public static void LogAction(final String data) {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                HdMethod.logAction(data);
            }
        });
    }

    /**
     * Unlike the other actions, this runs synchronously on the caller's thread and returns
     * HdMethod.ActionData's result directly.
     */
    public static String ActionData(String data) {
        return HdMethod.ActionData(data);
    }

    public static void getGameChannelId(final OnSChannelIdListener listener) {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                HdMethod.getGameChannelId(new HdMethod.OnChannelIdCallBack() {
                    @Override
                    public void onBack(String channelId) {
                        if (listener != null) {
                            listener.onBack(channelId);
                        }
                    }
                });
            }
        });
    }

    /**
     * 激励视频播放完成
     */
    public interface OnRewardRevListener {
        void onReward(double money);
    }

    // 是否有激励视频可以播放
    public static boolean RewardAdIsReady(String key) {
        return HdRewardVideoAd.rewardIsReady();
    }

    /**
     * 播放激励视频
     *
     * @param key      对应的广告位
     */
    public static void ShowRewardVideoAd(String key, final OnRewardRevListener listener) {
        HdUtils.runInUIThread(new Runnable() {
            public void run() {
                // The current activity is read inside the posted task on the main thread, not at
                // the moment ShowRewardVideoAd is called. The reward amount is forwarded unchanged
                // to the listener when one is given.
                HdRewardVideoAd.ShowRewardVideoAd(key, HdOKApplication.getCurrentActivity(), new HdRewardVideoAd.OnRewardListener() {
                    @Override
                    public void onReward(double money) {
                        if (listener != null) {
                            listener.onReward(money);
                        }
                    }
                });
            }
        });
    }

    /**
     * This listener receives the info string that Login passes through from HdMethod's callback.
     */
    public interface OnLoginListener {
        void onBack(String info);
    }

    public interface OnLogoutListener {
        void onBack();
    }

    public interface OnSwitchAccountsListener {
        void onBack();
    }

    /**
     * 支付返回接口
     */
    public interface OnPurchaseListener {
        void onBack(String info);
    }

    public interface OnSChannelIdListener {
        void onBack(String msg);
    }
}
