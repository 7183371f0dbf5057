/*
 * Starts the TTAdSdk mediation once an activity is available, keeps a rewarded video loaded, and
 * shows it on request. initSDK leads to initMediationAdSdk, whose start callback loads the first
 * ad. The cached ad is stored in RV, ShowRewardVideoAd plays it, and closing it loads the next
 * one. The result goes to a one-shot OnRewardListener: 1 for a valid reward, 0 when the ad closes
 * first or no ad is cached.
 */
package com.lanvotec.hd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class HdRewardVideoAd {
    public static final String TAG = "HdRewardVideoAd";
    /**
     * Set in initSDK and used for every load except the reload after a close, which uses the
     * activity the ad was shown in.
     */
    public static Activity act;

    public static void initSDK() {
        HdUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (HdOKApplication.getCurrentActivity() == null) { // 还没有前台界面：稍后再看，不阻塞主线程
                    HdUtils.runInUIThread(this, 300);
                    return;
                }
                act = HdOKApplication.getCurrentActivity();

                // 初始化聚合广告SDK
                initMediationAdSdk(act);
            }
        });
    }

    //聚合SDK初始化
    private static void initMediationAdSdk(Context activity) {
        // init comes before start. The first ad load waits for start's success callback; after a
        // failure, the next load happens only when rewardIsReady asks for one.
        TTAdSdk.init(activity, buildConfig(activity));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.d(TAG, "success: 初始化成功");
                // Uses the static act, not the Context passed to this method.
                loadRewardAd(act);
            }

            @Override
            public void fail(int code, String msg) {
                Log.d(TAG, "fail: 初始化失败");
                Log.d(TAG, "fail: int:" + code + "error" + msg);
            }
        });
    }

    //聚合SDK配置
    private static TTAdConfig buildConfig(Context activity) {
        // The app id comes from the AppID meta-data key; if that key is missing, the SDK gets an
        // empty string.
        String AppID = HdMethod.get_meta_data(HdOKApplication.get(), "AppID");

        return new TTAdConfig.Builder()
                .appId(AppID)
                .appName("APP测试")
                .useMediation(true) // 是否启动Adn 传true
                .build();
    }

    private static AdSlot buildRewardAdSlot() {
        // Read from the placementId meta-data key on every load, with the same empty-string
        // fallback.
        String placementId = HdMethod.get_meta_data(HdOKApplication.get(), "placementId");
        Log.d(TAG, "buildRewardAdSlot: " + placementId);
        return new AdSlot.Builder()
                .setCodeId(placementId) // 穿山甲激励视频
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)//激励视频设置播放过程中的声音是否开启，传入true则没有声音，传入false则有声音
                        .build())
                .build();
    }

    private static void loadRewardAd(Activity act) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(act);
        // Each call starts a fresh load, and a later cached ad overwrites RV.
        ttAdNative.loadRewardVideoAd(buildRewardAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "onError: errorCode: " + code + "errorMsg: " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.d(TAG, "onRewardVideoAdLoad: 广告加载成功: " + ttRewardVideoAd);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // RV is set only when the ad is cached, not when it first loads, so rewardIsReady
                // and ShowRewardVideoAd see it only after caching. The no-argument variant below
                // leaves RV unchanged.
                RV = ttRewardVideoAd;
            }

            @Override
            public void onRewardVideoCached() {

            }
        });

    }

    private static void showRewardAd(Activity act, TTRewardVideoAd ttRewardVideoAd) {
        // With a null activity it returns without calling the listener, which stays stored until
        // the next show call replaces it.
        if (act == null) return;
        if (ttRewardVideoAd != null) {
            ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {

                    MediationBaseManager mediationManager = ttRewardVideoAd.getMediationManager(); //获取mediation管理类
                    if (mediationManager != null) {
                        //获取广告平台的广告展示的价格
                        if (mediationManager.getShowEcpm() != null) {

                            MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm(); //获取存储ecpm的实体类
                            String ecpm = showEcpm.getEcpm(); //ecpm
                            String sdkName = showEcpm.getSdkName(); //展示该广告的sdk名字
                            String slotId = showEcpm.getSlotId(); //展示该广告的代码位id

                            Log.d(TAG, "展示广告的价格: " + ecpm);
                            Log.d(TAG, "展示广告的adn名称: " + sdkName);
                            Log.d(TAG, "展示广告的代码位ID: " + slotId);
                        }
                    }
                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {
                    // Reports 0 only if a valid reward has not already cleared the listener. It
                    // then loads the next ad using the activity this ad was shown in.
                    if (mRewardListener != null) {
                        mRewardListener.onReward(0);
                        mRewardListener = null;
                    }
                    loadRewardAd(act);
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                //  发放激励
                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    // An invalid reward leaves the listener set, so it can still get 0 from
                    // onAdClose.
                    if (isRewardValid) {
                        if (mRewardListener != null) {
                            mRewardListener.onReward(1);
                            mRewardListener = null;
                        }
                    }
                }

                @Override
                public void onSkippedVideo() {

                }
            });
            ttRewardVideoAd.showRewardVideoAd(act);
        } else if (mRewardListener != null) { // 还没有缓存好的广告：按未获奖励回报
            mRewardListener.onReward(0);
            mRewardListener = null;
        }

    }

    public static TTRewardVideoAd RV;

    public static boolean rewardIsReady() {

        // Returns the cached ad's mediation readiness. When no ad is cached or the ad is not
        // ready, it starts a load with act and returns false, so repeated calls keep asking for an
        // ad.
        if (RV != null) {
            if (RV.getMediationManager().isReady()) {
                return true;
            } else {
                loadRewardAd(act);
                return false;
            }
        } else {
            loadRewardAd(act);
            return false;
        }
    }

    public interface OnRewardListener {
        void onReward(double reward);
    }

    public static OnRewardListener mRewardListener = null;

    /**
     * Replaces any listener left from an earlier show, then plays the cached RV in the given
     * activity.
     */
    public static void ShowRewardVideoAd(String placement, Activity activity, OnRewardListener onRewardListener) {
        mRewardListener = onRewardListener;
        showRewardAd(activity, RV);

    }

}
