// Stand-in for the Gravity Engine SDK's OaidHelper: answers the device's advertising id, made once and kept.
package cn.gravity.android.oaid;

import android.content.Context;

import java.util.UUID;

public class OaidHelper {
    public static final String OAID = UUID.randomUUID().toString();

    public static String getOpenAdIdentifier(Context context) {
        return OAID;
    }
}
