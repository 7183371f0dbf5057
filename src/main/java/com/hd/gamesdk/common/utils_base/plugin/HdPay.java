/*
 * Holds one shared payment plugin and forwards pay requests to it. init loads the class named by
 * HDConfig.Hd_PayJar only while no plugin is set, setPlugin always replaces the plugin, and pay
 * only logs an error when none is loaded.
 */
package com.hd.gamesdk.common.utils_base.plugin;

import android.app.Activity;

import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_base.utils.LogUtils;

import java.util.HashMap;

public class HdPay {
	private static byte[] lock = new byte[0];
	private static byte[] lockPlugin = new byte[0];
	
	
	private static HdPay instance = null;
	
	
	private IPayPlugin payPlugin = null;
	
	private HdPay() {
	
	}
	
	
	public static HdPay getInstance(){
		if(instance == null) {
			synchronized (lock) {
				instance = new HdPay();
			}
		}
		
		return instance;
	}
	
	
	/**
	 * 支付插件初始化
	 */
	public void init() {
		if(payPlugin == null) {
			synchronized (lockPlugin) {
				// A factory failure leaves payPlugin null, so a later init tries again.
				payPlugin = (IPayPlugin)HdFactory.newPlugin(HDConfig.Hd_PayJar);
			}
		}
		LogUtils.d("HdPay init: " + HDConfig.Hd_PayJar);
	}
	
	public void setPlugin(String pluginClazz) {
		synchronized (lockPlugin) {
			payPlugin = (IPayPlugin)HdFactory.newPlugin(pluginClazz);
		}
		LogUtils.d("HdPay setPlugin");
	}
	
	public void pay(final Activity activity,
            final HashMap<String,Object> params) {
		if(payPlugin != null){
			payPlugin.pay(activity, params);
		}else{
			LogUtils.e("no instance for payplugin");
		}
	}
}
