// Stand-in for the Pangle (CSJ) ads SDK's entry point TTAdSdk: init/start succeed, its ad manager serves reward video ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static Context context;
    public static TTAdConfig config;
    public static boolean started;
    public static android.app.Activity shownOn; // the activity the last ad was shown on

    private static final TTAdManager adManager = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                    RewardVideoAd ad = new RewardVideoAd(adSlot);
                    // Loads at once on the calling thread and never calls onError; the SDK loads
                    // asynchronously.
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached();
                    listener.onRewardVideoCached(ad);
                }
            };
        }
    };

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context;
        TTAdSdk.config = config;
    }

    public static void start(Callback callback) {
        started = true;
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
