/*
 * Receives a request's outcome: a result object, or an error code and message.
 */
package com.hd.gamesdk.common.utils_base.net.request;

/**
 * 请求回调，在主线程
 */
public interface RequestCallback {
    void onSuccess(Object object);

    void onFailure(int code, String message);
}
