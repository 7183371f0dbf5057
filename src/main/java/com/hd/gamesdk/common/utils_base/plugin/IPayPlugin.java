/*
 * Contract for payment plugins that HdPay loads by class name and calls.
 */
package com.hd.gamesdk.common.utils_base.plugin;

import android.app.Activity;

import java.util.HashMap;

public interface IPayPlugin {
    void pay(Activity activity, HashMap<String,Object> params);
}
