/*
 * Hands callers an IRequestManager obtained from HttpRequestManager.getInstance(), so callers
 * depend only on the interface.
 */
package com.hd.gamesdk.common.utils_base.net;

import com.hd.gamesdk.common.utils_base.net.request.HttpRequestManager;
import com.hd.gamesdk.common.utils_base.net.request.IRequestManager;

public class RequestFactory {
    public static IRequestManager getRequestManager() {
        return HttpRequestManager.getInstance();
    }
}
