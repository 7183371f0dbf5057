/*
 * Reports registration and payments to the Gravity Engine SDK, gated on a non-empty Gravity token
 * in HDConfig. Trackinginit creates the SDK instance and initializes it with a device identifier.
 * It tries the OAID stored by DcOaidPlug first, then the IMEI, then a GUID. TrackingRegister and
 * TrackingPayment use that instance, so Trackinginit must run first. When yinliPay is "1", a
 * payment also queries the SDK's dry-run postback data and may re-send the game's own pay
 * statistic with the postback amount.
 */
package com.hd.gamesdk.tool.yinli;

import android.text.TextUtils;

import cn.gravity.android.DryRunAction;
import cn.gravity.android.DryRunBody;
import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;
import cn.gravity.android.QueryDryRunInfoCallback;
import cn.gravity.android.SendDryRunResultCallback;
import cn.gravity.android.oaid.OaidHelper;

import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.parse.statistics.StatisticsPlugin;
import com.hd.gamesdk.common.utils_base.parse.statistics.YinLiIoPlugin;
import com.hd.gamesdk.common.utils_base.utils.DcContextWrapper;
import com.hd.gamesdk.common.utils_base.utils.DeviceUtil;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;
import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingIo_yinli extends YinLiIoPlugin {
    /**
     * Null until Trackinginit runs with a token set.
     */
    private GravityEngineSDK gravityEngineSDKInstance;

    //数据上报
    @Override
    public void Trackinginit() {

        if(isOpenNewYinli()){
            // The config and the GUID fallback use the current Activity from DcContextWrapper
            // rather than an application context.
            GEConfig geConfig = GEConfig.getInstance(DcContextWrapper.getActivity(), HDConfig.Hd_yinli_token);

            gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(geConfig);

            //channel
            String channelid = DeviceUtil.getChannelId();

            //oaid
            String oaidstring = SharePreferencesCache.getString("is_string_oaid", "");
            // Example: if DcOaidPlug's callback never stored an OAID, as on x86, the string is
            // empty and the IMEI is tried. If that is empty too, the GUID is used.
            if(TextUtils.isEmpty(oaidstring)){
                oaidstring = DeviceUtil.getImei();
                if(TextUtils.isEmpty(oaidstring)){
                    oaidstring = DeviceUtil.getGUID(DcContextWrapper.getActivity());
                }
            }

            String openid = "";

            // Both callbacks only log, so a failed initialize still leaves
            // gravityEngineSDKInstance assigned for later calls.
            gravityEngineSDKInstance.initialize(HDConfig.Hd_yinli_token, oaidstring, openid, channelid, new InitializeCallback() {
                @Override
                public void onFailed(String errMsg, JSONObject initializeBody) {
                    LogUtils.e("initialize failed " + errMsg);

                }
                @Override
                public void onSuccess(JSONObject resultJson, JSONObject initializeBody) {
                    LogUtils.d("initialize success ");

                }
            }, true);

        }
    }

    //获取设备ID
    @Override
    public String getDeviceId() {
        // Unlike the other methods, this is not gated on the token; it asks the SDK's OAID helper
        // directly.
        return OaidHelper.getOpenAdIdentifier(DcContextWrapper.getActivity());
    }

    @Override
    public void TrackingRegister(String uid) {
        if(isOpenNewYinli()){
            // Relies on Trackinginit having assigned the instance; the uid is not passed on.
            gravityEngineSDKInstance.trackRegisterEvent();
        }
    }

    @Override
    public void TrackingLogin(String uid) {

    }

    //支付成功
    @Override
    public void TrackingPayment(JSONObject data, String transactionId, String itemName, String itemType, String currencyType, float currencyAmount) {
        if (isOpenNewYinli()){
            // When yinliPay is "1", the dry-run postback path runs; any other value only tracks
            // the payment.
            if (HDConfig.yinliPay.equals("1")) {
                // The amount goes out in hundredths, rounded, so 6.48f becomes 648. The currency
                // is fixed to CNY. The returned trace id links the later dry-run query and result
                // to this payment.
                String payTraceId = gravityEngineSDKInstance.trackPayEvent(Math.round(currencyAmount * 100), "CNY", transactionId, itemName, itemType);
                LogUtils.d("payTraceId :" +payTraceId);
                DryRunBody dryRunBody = new DryRunBody(HDConfig.Hd_yinli_token,payTraceId);

                gravityEngineSDKInstance.queryDryRunInfo(dryRunBody, new QueryDryRunInfoCallback() {
                    @Override
                    public void onFailed(String errMsg) {
                        LogUtils.d("query dry run failed");
                    }

                    @Override
                    public void onSuccess(JSONArray resultData) {
                        LogUtils.d("dry run postback list is " + resultData.toString());
                        try {
                            for (int i=0; i<resultData.length(); i++) {
                                JSONObject dryRunItem = resultData.getJSONObject(i);
                                if (dryRunItem.has("trace_id")){
                                    dryRunItem.getString("trace_id");
                                }
                                // A missing action or postback_value falls back to "" or 0. An
                                // item with no action is skipped, and a pay item with no value
                                // sets goodsprice to 0.0.
                                String action = "";
                                if (dryRunItem.has("action")){
                                    action = dryRunItem.getString("action");
                                }
                                int postbackValue = 0;
                                if (dryRunItem.has("postback_value")){
                                    postbackValue = dryRunItem.getInt("postback_value");
                                }

                                if (dryRunItem.has("click_company")){
                                    dryRunItem.getString("click_company");
                                }
                                if (dryRunItem.has("timestamp")){
                                    dryRunItem.getString("timestamp");
                                }

                                //回传动作为支付时，使用接口返回的值代替本地计算值上报
                                if (action.equals("pay")) {
                                    // postback_value is in hundredths, so 648 becomes 6.48. data
                                    // is changed in place, and payEvent fires once for each pay
                                    // item, with true as its second argument.
                                    data.put("goodsprice",postbackValue / 100.0);
                                    StatisticsPlugin.getInstance().payEvent(data, true);
                                }
                            }

                            // This is sent once after the loop with the PAY action, whatever the
                            // items held. A JSONException anywhere in the loop skips it.
                            DryRunBody dryRunBody = new DryRunBody(HDConfig.Hd_yinli_token, payTraceId);
                            dryRunBody.setAction(DryRunAction.PAY);
                            gravityEngineSDKInstance.sendDryRunResult(dryRunBody, new SendDryRunResultCallback() {
                                @Override
                                public void onFailed(String errMsg) {
                                    LogUtils.d("send dry run result failed");
                                }

                                @Override
                                public void onSuccess() {
                                    LogUtils.d("dry run postback result send success");
                                }
                            });
                        } catch (JSONException e) {
                            LogUtils.d("send dry run result failed" + e.getMessage());
                        }
                    }
                });
            } else {
                // Same conversion as above: amount in hundredths, currency fixed to CNY, and no
                // dry-run query.
                gravityEngineSDKInstance.trackPayEvent(Math.round(currencyAmount * 100), "CNY", transactionId, itemName, itemType);
            }
        }
    }

    @Override
    public void TrackingsetOrder(String transactionId, String currencyType, float currencyAmount) {
        if(isOpenNewYinli()){
        }
    }

    @Override
    public void Trackingevent(String type, Map<String, Object> data) {
        if(isOpenNewYinli()){
        }
    }

    @Override
    public void TrackingsetAppDuration(String activityName, long duration) {
        if(isOpenNewYinli()){
        }
    }

    @Override
    public void TrackingsetPageDuration(long duration) {
        if(isOpenNewYinli()){
        }
    }

    @Override
    public void TrackingexitSdk() {
        if(isOpenNewYinli()){
        }
    }

    /**
     * Same gate as every tracking method here. It logs each time the token is present.
     */
    private static boolean isOpenNewYinli() {
        if (!TextUtils.isEmpty(HDConfig.Hd_yinli_token)) {
            LogUtils.d("new yinli is open");
            return true;
        }
        return false;
    }
}
