/*
 * Creates a plugin object from a class name known only at run time. It loads the class by
 * reflection and prefers a static no-argument getInstance; otherwise it uses the no-argument
 * constructor, and it logs and returns null on failure.
 */
package com.hd.gamesdk.common.utils_base.plugin;

import android.text.TextUtils;

import com.hd.gamesdk.common.utils_base.utils.LogUtils;

import java.lang.reflect.Method;

public class HdFactory {
	public static Object newPlugin(String class_name) {
		if(TextUtils.isEmpty(class_name)){
			LogUtils.e("HdFactory: the class_name is blank");
			return null;
		}
		Class<?> glass = null;
		try {
			glass = Class.forName(class_name);
		} catch (ClassNotFoundException e) {
			LogUtils.e("HdFactory: do not find " + class_name);
		}

		// try the class's getInstance method
		try {
			// A missing getInstance falls through to the constructor below, and setAccessible lets
			// a private one be invoked with no receiver.
			Method m = glass.getDeclaredMethod("getInstance");
			m.setAccessible(true); 
			return m.invoke(null);
		} catch (NoSuchMethodException e) {
		} catch (Exception e) {
			LogUtils.e("fail to new Plugin" + class_name);
			return null;
		}

		// try new Object
		try {
			return glass.newInstance();
		} catch (Exception e) {
			LogUtils.e("fail to new Plugin" + class_name);
			return null;
		}
	}
}
