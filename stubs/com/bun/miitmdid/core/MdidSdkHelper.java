// Stand-in for the MSA OAID SDK's MdidSdkHelper: the device's OAID/VAID/AAID, made once and kept,
// told synchronously to the listener (InitSdk returns 1008610, "result ok (sync)").
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_OK = 1008610;

    public static final String OAID = UUID.randomUUID().toString();
    public static final String VAID = UUID.randomUUID().toString();
    public static final String AAID = UUID.randomUUID().toString();

    public static String cert;
    public static long globalTimeout;

    public static boolean InitCert(Context context, String certPem) {
        cert = certPem;
        return true;
    }

    public static void setGlobalTimeout(long timeout) {
        globalTimeout = timeout;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
                              IIdentifierListener listener) {
        listener.onSupport(new IdSupplierImpl(true, isGetOAID ? OAID : "", isGetVAID ? VAID : "", isGetAAID ? AAID : ""));
        return INIT_INFO_RESULT_OK;
    }
}
