// Stand-in for the Pangle (CSJ) ads SDK's reward video ad: shown once, played to the end, reward granted, then closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

class RewardVideoAd implements TTRewardVideoAd {
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;
    private boolean shown;

    RewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        shown = true;
        TTAdSdk.shownOn = activity;
        if (listener == null) return;
        // All the callbacks fire at once inside this call, with a zero reward amount, while the
        // real SDK shows its video screen and calls back later as the video plays.
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, 0, "", 0, "");
        listener.onRewardArrived(true, 0, new Bundle());
        listener.onAdClose();
    }

    @Override
    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager() {
            @Override
            public boolean isReady() {
                return !shown;
            }

            @Override
            public MediationAdEcpmInfo getShowEcpm() {
                return new MediationAdEcpmInfo() {
                    @Override
                    public String getEcpm() {
                        return "0";
                    }

                    @Override
                    public String getSdkName() {
                        return "pangle";
                    }

                    @Override
                    public String getSlotId() {
                        return adSlot.codeId;
                    }
                };
            }
        };
    }
}
