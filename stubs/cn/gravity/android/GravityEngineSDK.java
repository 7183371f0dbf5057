// Stand-in for the Gravity Engine SDK: keeps what it is told in public static fields for tests to read,
// answers its callbacks with success.
package cn.gravity.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GravityEngineSDK {
    public static GEConfig config;
    public static GravityEngineSDK instance;
    // the body of the last initialize call
    public static JSONObject initializeBody;
    // every reported event in order: "event" = its name, plus the values it was reported with
    public static final List<Map<String, Object>> events = new ArrayList<>();
    // every DryRunBody handed to sendDryRunResult
    public static final List<DryRunBody> dryRunResults = new ArrayList<>();

    public static GravityEngineSDK setupAndStart(GEConfig geConfig) {
        config = geConfig;
        instance = new GravityEngineSDK();
        return instance;
    }

    public void initialize(String accessToken, String clientId, String openId, String channel, InitializeCallback callback, boolean asyncInit) {
        JSONObject body = new JSONObject();
        try {
            body.put("access_token", accessToken);
            body.put("client_id", clientId);
            body.put("open_id", openId);
            body.put("channel", channel);
        } catch (JSONException e) {
            callback.onFailed(e.getMessage(), body);
            return;
        }
        initializeBody = body;
        callback.onSuccess(new JSONObject(), body);
    }

    public void trackRegisterEvent() {
        event("register");
    }

    public String trackPayEvent(int payAmount, String payType, String orderId, String payReason, String payMethod) {
        String payTraceId = UUID.randomUUID().toString();
        event("pay", "payAmount", payAmount, "payType", payType, "orderId", orderId,
                "payReason", payReason, "payMethod", payMethod, "payTraceId", payTraceId);
        return payTraceId;
    }

    // no ad click is attributed to this device, so no postback is due for the pay event
    public void queryDryRunInfo(DryRunBody body, QueryDryRunInfoCallback callback) {
        callback.onSuccess(new JSONArray());
    }

    public void sendDryRunResult(DryRunBody body, SendDryRunResultCallback callback) {
        synchronized (GravityEngineSDK.class) {
            dryRunResults.add(body);
        }
        callback.onSuccess();
    }

    private static synchronized void event(String name, Object... keysAndValues) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", name);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            e.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        events.add(e);
    }
}
