/*
 * Builds an event report as a JSON object of device, game, account and role fields, and sends it
 * as the single "json" parameter of an asynchronous GET to a log endpoint, logging the reply. Both
 * overloads gather the same fields from HDConfig, DeviceUtil and the cache. The second also copies
 * order id, pay type and price from a caller's object and adds no packagename. The platform id
 * comes from HDConfig when set; otherwise it is chosen by which ad-platform id is configured.
 */
package com.hd.gamesdk.common.utils_base.utils;

import android.os.Build;
import android.text.TextUtils;

import cn.alleria.gameplatfrom.core.module.config.HDHttpContants;
import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.net.RequestFactory;
import com.hd.gamesdk.common.utils_base.net.request.IRequestManager;
import com.hd.gamesdk.common.utils_base.net.request.RequestCallback;
import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogUtils {
    /**
     * Reports an event with no payment data. A JSONException while building drops the report
     * silently, and the request outcome only reaches the debug log.
     */
    public static  void SdkEventLog(final String type) {
        try {
            // The three ad-platform ids are read here only to choose platformid further down.
            final String hd_toutiao_id= HDConfig.Hd_Toutiao_ID;
            final String hd_Gdt_ID= HDConfig.Hd_Gdt_ID;
            final String hd_QuickHand_ID= HDConfig.Hd_QuickHand_ID;

            IRequestManager requestManager = RequestFactory.getRequestManager();
            JSONObject json = new JSONObject();
            json.put("type",type);
            json.put("version",""+ DeviceUtil.getVersionCode());
            json.put("gameid",HDConfig.Hd_Game_ID);
            // A JSONException at this put writes "_default_" instead, so the report still goes
            // out.
            try{
                json.put("channelid",DeviceUtil.getChannelId());
            }catch (JSONException e1){
                json.put("channelid","_default_");
            }
            json.put("imei",DeviceUtil.getImei());
            json.put("oaid",SharePreferencesCache.getString("is_string_oaid",""));
            json.put("androidid",DeviceUtil.getAndroidId());
            // As with channelid, a JSONException here falls back to an empty guid rather than
            // aborting.
            try {
                json.put("guid", DeviceUtil.getGUID(DcContextWrapper.getApplicationContext()));
            }catch (JSONException e1){
                json.put("guid","");
            }
            json.put("accountid",HDConfig.uid);
            json.put("serviceid",HDConfig.ServerID);
            json.put("roleid",HDConfig.Role_ID);
            json.put("rolename",HDConfig.RoleName);
            json.put("level",HDConfig.RoleLevel);
            json.put("os", Build.VERSION.RELEASE);
            json.put("device",DeviceUtil.getDeviceName());
            json.put("packagename",DeviceUtil.getPackageName(DcContextWrapper.getApplicationContext()));
            // Priority is an explicit Hd_platformid, then "tt", "gdt" and "ks" by which id is
            // non-empty. For example, an empty toutiao id and a Gdt id of "123" give "gdt". With
            // none set, Hd_platformid itself is written, and org.json's put leaves the key out if
            // that is null.
            if (TextUtils.isEmpty(HDConfig.Hd_platformid)) {
                if (!TextUtils.isEmpty(hd_toutiao_id)){
                    json.put("platformid","tt");
                }
                else if (!TextUtils.isEmpty(hd_Gdt_ID)){
                    json.put("platformid","gdt");
                }
                else if (!TextUtils.isEmpty(hd_QuickHand_ID)){
                    json.put("platformid","ks");
                }
                else {
                    json.put("platformid", HDConfig.Hd_platformid);
                }
            }
            else{
                json.put("platformid",HDConfig.Hd_platformid);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            // The whole report is serialized into this one string parameter.
            params.put("json", json.toString());
            requestManager.get(HDHttpContants.getURL(DcContextWrapper.getApplicationContext(), "https://platform.example/GameAPI/callback/log/and"), params, new RequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        JSONObject json = new JSONObject(object.toString());
                        int status;
                        // A reply without status is treated as 99, which, like any non-zero
                        // status, logs nothing.
                        if(json.has("status")){
                            status = json.getInt("status");
                        }
                        else{
                            status = 99;
                        }
                        if(status == 0){
                            LogUtils.d("日志上报成功:"+type);
                        }
                    } catch (JSONException e) {
                        // Reached when the reply is not a JSON object or status is not an int; the
                        // raw reply is logged.
                        LogUtils.d("回传策略接口错误: "+object.toString());
                    }
                }

                @Override
                public void onFailure(int errCode, String message) {
                    LogUtils.d("初始化回调数据:  "+message);
                }
            });
        } catch (JSONException e) {

        }
    }

    /**
     * Sends the same report as the single-argument form, plus payment fields from data. data must
     * not be null, since data.has is called on it without a check.
     */
    public static  void SdkEventLog(final String type,JSONObject data) {
        try {
            final String hd_toutiao_id= HDConfig.Hd_Toutiao_ID;
            final String hd_Gdt_ID= HDConfig.Hd_Gdt_ID;
            final String hd_QuickHand_ID= HDConfig.Hd_QuickHand_ID;
            IRequestManager requestManager = RequestFactory.getRequestManager();
            JSONObject json = new JSONObject();
            json.put("type",type);
            json.put("version",""+ DeviceUtil.getVersionCode());
            json.put("gameid", HDConfig.Hd_Game_ID);
            try{
                json.put("channelid",DeviceUtil.getChannelId());
            }catch (JSONException e1){
                json.put("channelid","_default_");
            }
            json.put("imei",DeviceUtil.getImei());
            json.put("oaid",SharePreferencesCache.getString("is_string_oaid",""));
            json.put("androidid",DeviceUtil.getAndroidId());
            try {
                json.put("guid", DeviceUtil.getGUID(DcContextWrapper.getApplicationContext()));
            }catch (JSONException e1){
                json.put("guid","");
            }
            json.put("accountid",HDConfig.uid);
            json.put("serviceid",HDConfig.ServerID);
            json.put("roleid",HDConfig.Role_ID);
            json.put("rolename",HDConfig.RoleName);
            json.put("level",HDConfig.RoleLevel);
            json.put("os", Build.VERSION.RELEASE);
            json.put("device",DeviceUtil.getDeviceName());
            if (TextUtils.isEmpty(HDConfig.Hd_platformid)) {
                if (!TextUtils.isEmpty(hd_toutiao_id)){
                    json.put("platformid","tt");
                }
                else if (!TextUtils.isEmpty(hd_Gdt_ID)){
                    json.put("platformid","gdt");
                }
                else if (!TextUtils.isEmpty(hd_QuickHand_ID)){
                    json.put("platformid","ks");
                }
                else {
                    json.put("platformid", HDConfig.Hd_platformid);
                }
            }
            else {
                json.put("platformid",HDConfig.Hd_platformid);
            }
            // Each field defaults to "" when absent, and goodsprice is sent under the name money.
            // For example, {"order_id":"A1"} gives order_id "A1", paytype "" and money "".
            try {
                String order_id ="";
                if (data.has("order_id")) {
                     order_id = data.optString("order_id");
                }
                String paytype ="";
                if (data.has("paytype")) {
                     paytype = data.optString("paytype");
                }
                String goodsprice ="";
                if (data.has("goodsprice")) {
                     goodsprice = data.optString("goodsprice");
                }
                json.put("order_id", order_id);
                json.put("paytype", paytype);
                json.put("money", goodsprice);
            }catch (JSONException e1){

            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("json", json.toString());
            requestManager.get(HDHttpContants.getURL(DcContextWrapper.getApplicationContext(), "https://platform.example/GameAPI/callback/log/and"), params, new RequestCallback() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        JSONObject json = new JSONObject(object.toString());
                        int status;
                        if(json.has("status")){
                            status = json.getInt("status");
                        }
                        else{
                            status = 99;
                        }
                        if(status == 0){
                            LogUtils.d("日志上报成功:"+type);
                        }
                    } catch (JSONException e) {
                        LogUtils.d("回传策略接口错误: "+object.toString());
                    }
                }

                @Override
                public void onFailure(int errCode, String message) {
                    LogUtils.d("初始化回调数据:  "+message);
                }
            });
        } catch (JSONException e) {

        }
    }



}
