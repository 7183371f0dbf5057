/*
 * Lazily creates one shared manager that loads an OAID provider by class name through reflection
 * and forwards calls to it. init splits a pipe-separated list of class names and tries each in
 * turn; the first one that resolves is stored in a shared field and later names are skipped.
 * initSdk, startRun, getSupport and getOaid delegate to that provider. When none was loaded they
 * log, return false or return an empty string, so init must run before them to get real values.
 */
package com.hd.gamesdk.common.utils_base.parse.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.hd.gamesdk.common.utils_base.utils.LogUtils;

import java.lang.reflect.Method;

public class OaidPlugin {

    private static final String TAG = "oaidPlugin";
    private static OaidPlugin instance;
    /**
     * Empty array used only as the monitor for the creation check.
     */
    private static byte[] lock = new byte[0];
    /**
     * Provider chosen by init; stays null when no class name resolves.
     */
    private IOaidPlugin oaidPlugin = null;

    public static OaidPlugin getInstance(){
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OaidPlugin();
                }
            }
        }
        return instance;
    }

    public void init(){
        String oaidStr = "com.hd.gamesdk.tool.oaid.DcOaidPlug";
        // The pipe separator allows several candidates; with this single name the loop runs once.
        String[] oaidpluginStrs = oaidStr.split("\\|");
        for(int i=0 ; i< oaidpluginStrs.length;i++){
            LogUtils.d("OAIDPLUGIN["+i+"] =" + oaidpluginStrs[i]);
            addPluginstr(oaidpluginStrs[i]);
        }
        LogUtils.d("DcOaid init");
    }

    private void addPluginstr(String strplugin){
        try {
            oaidPlugin = initPlugin(strplugin);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the result of invokeGetInstance unchanged, adding a log line when it is null.
     */
    public IOaidPlugin setloadChannel(String channelName) throws RuntimeException {
        IOaidPlugin channel = invokeGetInstance(channelName);
        if (channel == null) {
            LogUtils.debug_w(TAG, "invokeGetInstance: the class_name is null");
            return null;
        } else {
            return channel;
        }
    }

    /**
     * Prefers a static no-argument getInstance method, made accessible even if private; only when
     * that method is absent does it fall back to the no-argument constructor, and every failure is
     * logged and yields null.
     */
    public IOaidPlugin invokeGetInstance(String class_name) {

        Class<?> glass;
        IOaidPlugin channel = null;
        if (TextUtils.isEmpty(class_name)) {
            LogUtils.debug_w(TAG, "invokeGetInstance: the class_name is blank");
            return channel;
        }

        try {
            glass = Class.forName(class_name);
        } catch (ClassNotFoundException e) {
            LogUtils.debug_w(TAG, "invokeGetInstance: do not find " + class_name);
            // A missing class leaves glass null, so the next call throws NullPointerException,
            // which the general catch turns into a null result.
            glass = null;
        }

        try {
            Method m = glass.getDeclaredMethod("getInstance");
            m.setAccessible(true);
            // If getInstance is not static or returns an object that is not an IOaidPlugin, the
            // exception thrown here is caught below.
            channel = (IOaidPlugin) m.invoke(null);
        } catch (NoSuchMethodException e) {
            try {
                channel = (IOaidPlugin) glass.newInstance();
            } catch (Exception e1) {
                LogUtils.debug_w(TAG, "glass.newInstance(): do not find " + class_name);
            }
        } catch (Exception e) {
            LogUtils.debug_w(TAG, "glass.getInstance(): do not find " + class_name);
        }

        if (channel == null) {
            LogUtils.debug_w(TAG, class_name + " is not empty.");
        }
        return channel;
    }

    private IOaidPlugin initPlugin(String plugin){

        // Loading happens only while no provider is held, so the first name that resolves wins.
        if (oaidPlugin == null){
            oaidPlugin = setloadChannel(plugin);
        }
        LogUtils.e("DcOaid initPlugin: "+oaidPlugin);
        return oaidPlugin;
    }


    public void initSdk(Context context){
        if (oaidPlugin != null){
            oaidPlugin.initSdk(context);
        }else {
            LogUtils.e("no instance for oaidPlugin initSdk" );
        }
    }

    public String getOaid(){
        if (oaidPlugin != null){
            return oaidPlugin.getOaid();
        }
        return "";
    }

    public boolean getSupport(){
        if (oaidPlugin != null){
            return oaidPlugin.getSupport();
        }
        return false;
    }


    public void startRun(){
        if (oaidPlugin != null){
            oaidPlugin.startRun();
        }else {
            LogUtils.e("no instance for oaidPlugin startRun" );
        }
    }

}
