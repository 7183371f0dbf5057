// Stand-in for the Gravity Engine SDK's InitializeCallback.
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onFailed(String errMsg, JSONObject initializeBody);

    void onSuccess(JSONObject resultJson, JSONObject initializeBody);
}
