/*
 * Turns resource names into ids of the given type in the app's own package. init must run first,
 * since every lookup uses the context it stores, and a name that is not found yields 0.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;

/**
 * 按名称取资源 id
 */
public class ResourcesUtil {
	private static Context mContext;

	public static void init(Context context) {
		// Keeping the application context means this static field holds no Activity.
		mContext = context.getApplicationContext();
	}

	private static int getIdentifier(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	public static int getLayout(String name) {
		return getIdentifier(name, "layout");
	}

	public static int getId(String name) {
		return getIdentifier(name, "id");
	}

	public static int getString(String name) {
		return getIdentifier(name, "string");
	}

	public static int getStyle(String name) {
		return getIdentifier(name, "style");
	}

	public static int getDrawable(String name) {
		return getIdentifier(name, "drawable");
	}

	public static int getColor(String name) {
		return getIdentifier(name, "color");
	}

	public static int getDimen(String name) {
		return getIdentifier(name, "dimen");
	}

	public static int getAnim(String name) {
		return getIdentifier(name, "anim");
	}
}
