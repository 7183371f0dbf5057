/*
 * Reports connectivity from the active network as an int code.
 */
package com.hd.gamesdk.common.utils_base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /**
     * 网络状态：1 无网络，0 有网络
     */
    public static int getNetWorkStart(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both count as offline and return 1.
        if (info == null || !info.isConnected()) {
            return 1;
        }
        return 0;
    }
}
