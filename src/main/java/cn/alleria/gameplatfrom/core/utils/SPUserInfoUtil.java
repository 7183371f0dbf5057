/*
 * Stores the logged-in user's fields in the private SharedPreferences file userinfo, one key per
 * field. Getters return "" for unset strings and 0 for an unset account type, so callers cannot
 * tell a missing value from an empty one. Every setter opens its own editor, commits synchronously
 * and returns whether the write succeeded. Saving a whole user therefore takes one disk write per
 * field, and the fields are not written together.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;
import android.content.SharedPreferences.Editor;

/**
 * 当前登录用户信息 Sp
 */
public class SPUserInfoUtil {
	/**
	 * Every method opens this same file name; changing it would leave values already stored in the
	 * old file unread.
	 */
	private static final String USERINFO = "userinfo";
	/**
	 * These key strings are what is stored on disk: renaming one makes existing values
	 * unreachable, and its getter then returns the default.
	 */
	private static final String UID = "uid";
	private static final String TOKEN = "token";
	private static final String USERNAME = "username";
	private static final String NICKNAME = "nickname";
	private static final String PHONE = "phone";
	private static final String ACCOUNT_TYPE = "account_type";
	private static final String ATTESTATION = "attestation";
	private static final String NOTICE_TITLE = "notice_title";
	private static final String NOTICE_CONTENT = "notice_content";
	private static final String NOTICE_TIME = "notice_time";

	public static String getUid(Context ctx) {
		return ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getString(UID, "");
	}

	/**
	 * commit blocks the calling thread until the value is written and returns false if it could
	 * not be persisted.
	 */
	public static boolean setUid(Context ctx, String value) {
		Editor e = ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
		e.putString(UID, value);
		return e.commit();
	}

	public static String getToken(Context ctx) {
		return ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getString(TOKEN, "");
	}

	public static boolean setToken(Context ctx, String value) {
		Editor e = ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
		e.putString(TOKEN, value);
		return e.commit();
	}

	public static String getUsername(Context ctx) {
		return ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getString(USERNAME, "");
	}

	public static boolean setUsername(Context ctx, String value) {
		Editor e = ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
		e.putString(USERNAME, value);
		return e.commit();
	}

	public static String getNickName(Context ctx) {
		return ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getString(NICKNAME, "");
	}

	public static boolean setNickName(Context ctx, String value) {
		Editor e = ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
		e.putString(NICKNAME, value);
		return e.commit();
	}

	public static String getPhone(Context ctx) {
		return ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getString(PHONE, "");
	}

	public static boolean setPhone(Context ctx, String value) {
		Editor e = ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
		e.putString(PHONE, value);
		return e.commit();
	}

	/**
	 * Stored with putInt, so it must be read with getInt; reading the same key as a string throws
	 * ClassCastException.
	 */
	public static int getAccountType(Context ctx) {
		return ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getInt(ACCOUNT_TYPE, 0);
	}

	public static boolean setAccountType(Context ctx, int value) {
		Editor e = ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
		e.putInt(ACCOUNT_TYPE, value);
		return e.commit();
	}

	public static boolean setAttestation(Context ctx, int value) {
		Editor e = ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
		e.putInt(ATTESTATION, value);
		return e.commit();
	}

	public static String getNoticeTitle(Context ctx) {
		return ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getString(NOTICE_TITLE, "");
	}

	public static boolean setNoticeTitle(Context ctx, String value) {
		Editor e = ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
		e.putString(NOTICE_TITLE, value);
		return e.commit();
	}

	public static String getNoticeContent(Context ctx) {
		return ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getString(NOTICE_CONTENT, "");
	}

	public static boolean setNoticeContent(Context ctx, String value) {
		Editor e = ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
		e.putString(NOTICE_CONTENT, value);
		return e.commit();
	}

	public static String getNoticeTime(Context ctx) {
		return ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getString(NOTICE_TIME, "");
	}

	/**
	 * The notice time is stored as a string, not a number, so it comes back exactly as the caller
	 * formatted it.
	 */
	public static boolean setNoticeTime(Context ctx, String value) {
		Editor e = ctx.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
		e.putString(NOTICE_TIME, value);
		return e.commit();
	}
}
