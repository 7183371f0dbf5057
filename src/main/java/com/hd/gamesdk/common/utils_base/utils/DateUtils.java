/*
 * Provides date formatting and parsing helpers plus two pieces of persistent state in the
 * shared-preferences cache. One is a per-user pay count, kept as a JSON object mapping user id to
 * a count string; recordpaycount and Getpaycount read and write the same key. The other is a
 * first-entry timestamp; dayBetween reports 1 until recordnowtiem has stored it.
 */
package com.hd.gamesdk.common.utils_base.utils;

import com.hd.gamesdk.common.utils_business.cache.SharePreferencesCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 时间工具类
 */
public class DateUtils {

	/***
	 * 获取当前毫秒时间
	 * 
	 * @return
	 */
	public long getCurTimeLong() {
		return System.currentTimeMillis();
	}

	/***
	 * 获取当前时间（自定义格式）
	 * 
	 * @param format
	 *            格式
	 * @return 格式化的当前时间
	 */
	public static String getCurDate(String format) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat(format);
		return sDateFormat.format(new Date());
	}


	/***
	 * 将long转化为date字符串(eg:2013-12-23)
	 *
	 * @param milSecond
	 *            毫秒数
	 * @param pattern
	 *            格式
	 * @return 格式化的时间
	 */
	public static String getDateToString(long milSecond, String pattern) {
		Date date = new Date(milSecond);
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}
	/**
	 * 将时间字符串转换为时间
	 *
	 * @param dateString
	 * @param pattern
	 * @return
	 */
	public static long getStringToDate(String dateString, String pattern) {

		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		// Starts as the current time, so a parse failure returns now instead of throwing.
		Date date = new Date();
		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
	//记录充值情况
	public static void recordpaycount(String user_id) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			String tt_pay_data = SharePreferencesCache.getString("tt_pay_count", "0");
			// "0" is the default meaning no pay record exists yet.
			if (!tt_pay_data.equals("0")) {
				JSONObject jsonObj = new JSONObject(tt_pay_data);
				Map<String, String> mapSdkExt = StrUtil.jsonToMap(jsonObj);
				map.putAll(mapSdkExt);
			}
			String user_id_tap = map.get(user_id);
			if (user_id_tap == null) {
				map.put(user_id, "1");
                LogUtils.d("datautils","用户首次: "+user_id+"     付费次数: 1");
			} else {
				// Counts are stored as decimal strings, so a stored "2" becomes 3 and is written
				// back as "3".
				int user_count = Integer.parseInt(user_id_tap);
				user_count++;
				map.put(user_id, ""+user_count);
                LogUtils.d("datautils","用户: "+user_id+"     付费次数: "+user_count);
			}
			// The whole map is serialized and rewritten on every call.
			SharePreferencesCache.putString("tt_pay_count",new JSONObject(map).toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//获取充值次数
	public static int Getpaycount(String user_id){
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			String tt_pay_data = SharePreferencesCache.getString("tt_pay_count", "0");
			if (!tt_pay_data.equals("0")) {
				JSONObject jsonObj = new JSONObject(tt_pay_data);
				Map<String, String> mapSdkExt = StrUtil.jsonToMap(jsonObj);
				map.putAll(mapSdkExt);
			}
			String user_id_tap = map.get(user_id);
			// An id with no record has paid 0 times.
			if (user_id_tap == null){
				return 0;
			}
			else{
				return Integer.parseInt(user_id_tap);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}
	//记录首次进入游戏时间
	public static void recordnowtiem(){
		String savedTime= SharePreferencesCache.getString("nowTime","0");
		// Writes only when nothing is stored, so later calls keep the first timestamp.
		if(savedTime.equals("0")){
			long now_tiem = System.currentTimeMillis();
            LogUtils.d("datautils","记录进入游戏时间: "+now_tiem);
			SharePreferencesCache.putString("nowTime", "" + now_tiem);
		}
	}
	//获取距首次进入游戏的天数（从1开始）
	public static int dayBetween() {
		try {
			String savedTime = SharePreferencesCache.getString("nowTime", "0");
			if (savedTime.equals("0")) {
				return 1;
			} else {
				long starttiem = Long.parseLong(savedTime);
				long now_tiem = System.currentTimeMillis();

				long timeDifferenceInMillis = now_tiem - starttiem;
				// toDays truncates, so 36 hours gives 1 and the result is day 2, while any time on
				// the first day gives day 1.
				int days = (int) TimeUnit.MILLISECONDS.toDays(timeDifferenceInMillis);
				LogUtils.d("");
				return days + 1;
			}
		} catch (Exception e) {
			// Any failure, such as an unparsable stored value, falls back to day 1.
			return 1;
		}

	}

}
