// Stand-in for the Gravity Engine SDK's SendDryRunResultCallback.
package cn.gravity.android;

public interface SendDryRunResultCallback {
    void onFailed(String errMsg);

    void onSuccess();
}
