/*
 * Runs the MSA OAID lookup through MiitHelper and keeps the result for getOaid and getSupport.
 * startRun builds a helper whose callback stores the OAID and support flag, and saves the OAID
 * under the is_string_oaid preference that the Gravity tracking plugin reads. Until the callback
 * fires, getOaid returns "" and getSupport returns false. The callback never fires when
 * MiitHelper's architecture check fails, for example on x86.
 */
package com.hd.gamesdk.tool.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.hd.gamesdk.common.utils_base.parse.oaid.IOaidPlugin;
import com.hd.gamesdk.common.utils_base.utils.DcContextWrapper;
import com.hd.gamesdk.common.utils_base.utils.EventLogUtils;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;
import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;

import java.util.SortedMap;

/**
 * MSA OAID 插件
 */
public class DcOaidPlug extends IOaidPlugin {
    /**
     * Both fields are volatile because they are written in the helper callback and read through
     * the getters, which need not run on the same thread.
     */
    private volatile boolean isOaidSupport;
    private volatile String oaid = "";

    @Override
    public void startRun() {
        try {
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(SortedMap<String, String> ids) {
                    LogUtils.d("MiitHelper ids" + "\n" + "support=" + ids.get("support") +
                            " \n" + "OAID=" + ids.get("OAID") +
                            " \n" + "VAID=" + ids.get("VAID") +
                            " \n" + "AAID=" + ids.get("AAID"));

                    if (ids.get("support").equals("true")) {
                        oaid = ids.get("OAID");
                        //文字格式oaid
                        String is_string_oaid = SharePreferencesCache.getString("is_string_oaid", "");
                        // The preference is written only while it is empty, so the first non-empty
                        // OAID stays. An empty OAID written here leaves it empty, and a later
                        // callback tries again.
                        if (TextUtils.isEmpty(is_string_oaid)) {
                            SharePreferencesCache.putString("is_string_oaid", oaid);
                        }
                        isOaidSupport = true;
                    } else {
                        isOaidSupport = false;
                    }
                    // This runs on every callback, whatever the support result. The "1" marker
                    // keeps activate_backup to one report for the life of the stored preferences.
                    if (SharePreferencesCache.getString("is_activate_backup", "0").equals("0")) {
                        //激活备份统计，只上报一次
                        EventLogUtils.SdkEventLog("activate_backup");
                        SharePreferencesCache.putString("is_activate_backup", "1");
                    }
                }
            });

            miitHelper.getDeviceIds(DcContextWrapper.getApplicationContext());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getOaid() {
        return oaid;
    }

    @Override
    public boolean getSupport() {
        return isOaidSupport;
    }

    @Override
    public void initSdk(Context context) {

    }
}
