// Stand-in for Alibaba's UTDID (UTDevice): answers the device id, made once and kept.
package com.ut.device;

import android.content.Context;

import java.util.UUID;

public class UTDevice {
    public static final String UTDID = UUID.randomUUID().toString();

    public static String getUtdid(Context context) {
        return UTDID;
    }
}
