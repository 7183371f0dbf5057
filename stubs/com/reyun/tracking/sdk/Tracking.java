// Stand-in for the Reyun TrackingIO SDK's Tracking: keeps what it is told in public static fields for tests to read.
package com.reyun.tracking.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracking {
    public static final String DEVICE_ID = UUID.randomUUID().toString();

    public static boolean debugMode;
    public static Application application;
    public static InitParameters initParameters;
    public static boolean exited;
    // every reported event in order: "event" = its name, plus the values it was reported with
    public static final List<Map<String, Object>> events = new ArrayList<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initWithKeyAndChannelId(Application app, InitParameters parameters) {
        application = app;
        initParameters = parameters;
        exited = false;
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    public static void setRegisterWithAccountID(String accountId) {
        event("register", "accountId", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        event("login", "accountId", accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        event("payment", "transactionId", transactionId, "paymentType", paymentType,
                "currencyType", currencyType, "currencyAmount", currencyAmount);
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
        event("order", "transactionId", transactionId, "currencyType", currencyType, "currencyAmount", currencyAmount);
    }

    public static void setEvent(String eventName, Map<String, Object> extra) {
        event(eventName, "extra", extra);
    }

    public static void setPageDuration(String pageName, long duration) {
        event("pageDuration", "pageName", pageName, "duration", duration);
    }

    public static void setAppDuration(long duration) {
        event("appDuration", "duration", duration);
    }

    public static void exitSdk() {
        exited = true;
    }

    /**
     * In this stub, events are only kept in memory in call order and never sent anywhere, unlike
     * the real SDK, which reports them to its servers.
     */
    private static synchronized void event(String name, Object... keysAndValues) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("event", name);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            e.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        events.add(e);
    }
}
