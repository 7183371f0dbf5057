/*
 * Appends or replaces URL query parameters, inserting the values without encoding them.
 */
package cn.alleria.gameplatfrom.core.utils;

import java.util.regex.Matcher;

public class StringUtils {

	/**
	 * url 后追加参数 name=value
	 */
	public static String geturl(String url, String name, String value) {
		return url + (url.contains("?") ? "&" : "?") + name + "=" + value;
	}

	/**
	 * 替换 url 中参数 name 的值
	 */
	public static String replaceAccessTokenReg(String url, String name, String value) {
		// The lookbehind requires ? or & before name, so "xtoken=" is untouched when name is
		// "token". Every match is replaced, and the value is inserted literally.
		return url.replaceAll("(?<=[?&])" + name + "=[^&]*", Matcher.quoteReplacement(name + "=" + value));
	}
}
