/*
 * Assorted device and app helpers: the app's version code, hiding the soft keyboard, the device
 * model, checks for installed packages, decimal rounding, and deep copies of lists by
 * serialization.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

public class SystemUtils {

	public static class AppInfo {
		private int versionCode;

		public int getVersionCode() {
			return versionCode;
		}
	}

	public static AppInfo getAppInfo(Context context) throws PackageManager.NameNotFoundException {
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		AppInfo appInfo = new AppInfo();
		appInfo.versionCode = info.versionCode;
		return appInfo;
	}

	/**
	 * 收起软键盘
	 */
	public static void dissmisSoftInput(Activity activity) {
		// With no focused view there is no window token to pass, so the call does nothing.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * QQ 是否安装
	 */
	public static boolean isAppAvilible(Context context) {
		return isInstalled(context, "com.tencent.mobileqq");
	}

	/**
	 * 微信是否安装
	 */
	public static boolean isWeChatAppInstalled(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
	 * turned into false.
	 */
	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 四舍五入保留 scale 位小数
	 */
	public static String round(double v, int scale) {
		// Going through Double.toString rounds the printed decimal rather than the binary value.
		// round(2.675, 2) gives "2.68", while new BigDecimal(2.675) would round to "2.67";
		// round(1.0, 2) gives "1.00".
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * 深拷贝（序列化）
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> clone(ArrayList<T> src) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(src);
			out.close();
			// Writing the list out and reading it back yields a new list holding new copies of the
			// elements. Each element must be Serializable, and any failure surfaces as a
			// RuntimeException.
			return (ArrayList<T>) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
