// Stand-in for the Gravity Engine SDK's QueryDryRunInfoCallback.
package cn.gravity.android;

import org.json.JSONArray;

public interface QueryDryRunInfoCallback {
    void onFailed(String errMsg);

    void onSuccess(JSONArray resultData);
}
