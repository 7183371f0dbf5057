// Stand-in for the Pangle (GroMore mediation) SDK's MediationAdEcpmInfo: price, network and slot of the shown ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {
    String getEcpm();

    String getSdkName();

    String getSlotId();
}
