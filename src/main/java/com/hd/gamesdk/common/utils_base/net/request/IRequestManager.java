/*
 * Contract for issuing a GET request whose result arrives through a RequestCallback.
 */
package com.hd.gamesdk.common.utils_base.net.request;

import java.util.Map;

public interface IRequestManager {
    void get(String url, Map<String, Object> params, RequestCallback requestCallback);
}
