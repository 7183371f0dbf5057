/*
 * Wraps the MSA identifier SDK. The constructor checks the CPU ABI and loads the native library.
 * getDeviceIds initializes the certificate from an asset and starts the SDK, and onSupport turns
 * the SDK's IdSupplier into a sorted map for the AppIdsUpdater. The SDK may answer at once or
 * later through onSupport. For the error codes it returns, getDeviceIds calls onSupport itself
 * with an empty supplier. The listener is called only when the architecture check passed, so on
 * x86 nothing is delivered.
 */
package com.hd.gamesdk.tool.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.SortedMap;
import java.util.TreeMap;

public class MiitHelper implements IIdentifierListener {
    /**
     * this helper version code
     */
    public static final int HELPER_VERSION_CODE = 20230919;

    public static final String TAG = "Hd_Oaid_Helper";

    /**
     * cert file is in "assets/" directory
     */
    public static final String ASSET_FILE_NAME_CERT = HDConfig.Hd_Packagename + ".cert.pem";

    /**
     * Static, so all helper instances share these. The logged time is endTimeNanos minus the start
     * of the most recent cert-init attempt.
     */
    public static long startTimeNanos;
    public static long endTimeNanos;

    /**
     * whether sdk's cert is already initialized
     */
    private boolean isCertInit = false;
    /**
     * whether current architecture is supported (arm vs. x86)
     */
    private boolean isArchSupport = false;
    private AppIdsUpdater _listener;
    public boolean isSDKLogOn = true;

    public MiitHelper(AppIdsUpdater
                            listener) {
        _listener = listener;
        // This must run before getDeviceIds because it sets isArchSupport, which gates every
        // listener call in onSupport.
        loadLibrary("msaoaidsec");
    }

    public void getDeviceIds(Context cxt) {
        getDeviceIds(cxt, true, true, true);
        endTimeNanos = System.nanoTime();
    }

    public void getDeviceIds(Context cxt, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        int errCode = 0;
        // After a successful init the cert is not initialized again on this instance; a failed
        // attempt is retried on the next call. Only Error is caught, which covers link failures of
        // the native SDK.
        if (!isCertInit) {
            try {
                startTimeNanos = System.nanoTime();
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT));
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            // Sets the SDK's global timeout to 5000 ms.
            MdidSdkHelper.setGlobalTimeout(5 * 1000);
        }catch (Error error){
            error.printStackTrace();
        }

        //try getting device oaid information
        try{
            // If InitSdk throws an Error, errCode stays 0. The unknown-code branch then logs it
            // and the listener is not notified.
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, isGetOAID, isGetVAID, isGetAAID, this);
        }catch (Error e){
            e.printStackTrace();
        }finally {
            endTimeNanos = System.nanoTime();
            Log.d(TAG, "Time Consume:" + (endTimeNanos - startTimeNanos));
        }

        // For each failure code logged below, onSupport gets an empty supplier. The listener is
        // then still called when the architecture allows, instead of never hearing back.
        IdSupplierImpl emptySupplier = new IdSupplierImpl();
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(emptySupplier);
        } else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(emptySupplier);
        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(emptySupplier);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(emptySupplier);
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(emptySupplier);
        } else if (errCode == 1008614) {
            // There is no onSupport call here; the SDK calls it when the IDs arrive.
            Log.i(TAG, "result delay (async)");
            // get result in callback
        } else if (errCode == 1008610) {
            //message update when invoke callback function
            Log.i(TAG, "result ok (sync)");
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }

    /**
     * Reads the asset line by line and rejoins the lines with '\n', so a non-empty result always
     * ends in a newline. On an IOException it returns "", and InitCert receives that empty string.
     */
    public static String loadPemFromAssetFile(Context context, String certName) {
        try {
            InputStream is = context.getAssets().open(certName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        // Both the SDK callback and getDeviceIds' error branches arrive here.
        LogUtils.d(TAG, "isSupport=" + (_supplier != null && _supplier.isSupported()) + " _supplier=" + _supplier);
        if (_supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (_listener == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }

        // Values go into a TreeMap under fixed keys, with support stored as the string "true" or
        // "false". DcOaidPlug reads the support and OAID keys by these exact names.
        if (isArchSupport) {
            String oaid = _supplier.getOAID();
            String vaid = _supplier.getVAID();
            String aaid = _supplier.getAAID();
            SortedMap<String, String> ids = new TreeMap<>();
            ids.put("support", _supplier.isSupported() ? "true" : "false");
            ids.put("OAID", oaid);
            ids.put("VAID", vaid);
            ids.put("AAID", aaid);
            LogUtils.d(TAG, "isSupport OAID=" + oaid);
            _listener.OnIdsAvalid(ids);
        }
        endTimeNanos = System.nanoTime();
    }

    /**
     * Architecture Detection Method: tells x86 or not
     *
     * @param lib The name of a lib that is loadable
     * @return Status of the Architecture
     */
    public String loadLibrary(String lib) {
        try {
            // Reads ro.product.cpu.abi by reflection on android.os.SystemProperties.get, with ""
            // as the default.
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            final Method method = systemProperties.getMethod("get", String.class, String.class);
            final String cpuAbi = (String) method.invoke(systemProperties, "ro.product.cpu.abi", "");
            // x86 ABIs skip the native load. isArchSupport is set before System.loadLibrary, so if
            // that load throws, the flag stays true. If the reflection itself throws, the flag
            // stays false.
            if (cpuAbi.contains("x86")) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
                System.loadLibrary(lib);
            }
        } catch (Throwable ignore) {
        }
        if (!isArchSupport) {
            return "Arch: x86\n";
        }
        return "Arch: Not x86";
    }

    /**
     * Receives the ID map that onSupport builds.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(SortedMap<String, String> ids);
    }
}
