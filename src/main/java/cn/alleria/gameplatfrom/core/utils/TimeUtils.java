/*
 * Formats epoch-millisecond timestamps into display strings and parses "yyyy-MM-dd HH:mm:ss"
 * strings back. It uses the device's default time zone and, except in FormatTime, the default
 * locale. getDistanceTime turns the gap between two such strings into a relative label. getTimeDay
 * and getTimeHour split the gap from now to a future timestamp into whole days and leftover hours.
 */
package cn.alleria.gameplatfrom.core.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	/**
	 * 判断一个时间是否是今天
	 * 
	 * @param time从1970年1月1号,0点0分0秒0毫秒到现在的毫秒数
	 * @return
	 */
	public static boolean isToday(long time) {
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTimeInMillis(System.currentTimeMillis());

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);

		// Compares the year, month and day fields in the default time zone, so a time just after
		// local midnight counts as today no matter how many hours have passed.
		return (nowCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
				&& (nowCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH))
				&& (nowCalendar.get(Calendar.DATE) == calendar.get(Calendar.DATE));

	}

	/**
	 * 获取时间字符串，格式如HH:mm
	 * 
	 * @param time时间戳
	 * @return
	 */
	public static String getTime(long time) {
		return getDateTime("HH:mm", time);
	}

	/**
	 *  获取完整日期字符串，格式如yyyy年MM月dd日
	 * @param time
	 * @return
	 */
	public static String getWholeDate(long time) {
		return getDateTime("yyyy年MM月dd日", time);
	}

	/**
	 * 获取短日期字符串,格式如：MM月dd日
	 * @param time
	 * @return
	 */
	public static String getShortDate(long time) {
		return getDateTime("MM月dd日", time);
	}

	/**
	 * 获取日期和时间字符串，格式如yyyy-MM-dd HH:mm:ss
	 * @param time
	 * @return
	 */
	public static String getDateTime(long time) {
		return getDateTime("yyyy-MM-dd HH:mm:ss", time);
	}

	public static String getDateTime(String format, long time) {
		// Builds a new formatter on each call. SimpleDateFormat instances keep internal state and
		// are not thread-safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(new Date(time));
	}

	public static int currentTimeSeconds() {
		// Integer division drops the milliseconds, so 1500 ms gives 1.
		return (int) (System.currentTimeMillis() / 1000L);
	}

	/**
	 * 把日期转为时间戳
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 * @return 时间戳
	 */
	public static long convertToTimestamp(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// monthOfYear is 0-based as in Calendar, so 0 means January. Hour, minute and second keep
		// the current time of day, so two calls for the same date return different values.
		calendar.set(year, monthOfYear, dayOfMonth);
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取年月日的字符串,格式如：yyyy-M-d
	 * @param time
	 * @return
	 */
	public static String getYearMonthDay(long time) {
		Calendar mycalendar = Calendar.getInstance();
		mycalendar.setTimeInMillis(time);
		// MONTH is 0-based, hence the +1. Fields are not zero-padded, so month 3, day 5 ends in
		// "-3-5".
		return mycalendar.get(Calendar.YEAR) + "-" + (mycalendar.get(Calendar.MONTH) + 1) + "-"
				+ mycalendar.get(Calendar.DAY_OF_MONTH);
	}


	public static String getDistanceTime(String dateTime1, String dateTime2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date one;
		Date two;
		long day = 0;
		long hour = 0;
		long min = 0;
		long sec = 0;
		try {
			one = df.parse(dateTime1);
			two = df.parse(dateTime2);
			long time1 = one.getTime();
			long time2 = two.getTime();
			long diff ;
			// Uses the absolute gap, so the order of the two arguments does not matter.
			if(time1<time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
			// Splits the gap into whole days, then the leftover hours, minutes and seconds. For
			// example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
			day = diff / (24 * 60 * 60 * 1000);
			hour = (diff / (60 * 60 * 1000) - day * 24);
			min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			sec = (diff/1000-day*24*60*60-hour*60*60-min*60);
		} catch (ParseException e) {
			// If either string fails to parse, every part stays 0 and the label below becomes
			// 1分钟前.
			e.printStackTrace();
		}
		System.out.print(day+"天"+hour+"小时"+min+"分"+sec+"秒");
		// A gap under a minute rounds up to 1分钟前. A gap from 24 hours up to under 48 hours shows
		// 昨天; this counts elapsed time, not calendar days.
		if (day == 0) {
			if (hour == 0) {
				if (min == 0) {
					return  1 + "分钟前";
				} else {
					return min + "分钟前";
				}
			} else {
				return hour + "小时前";
			}
		} else if (day == 1) {
			return "昨天";
		} else {
			return day + "天前";
		}

	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss 格式的时间转换为 yyyy年MM月dd日 HH:mm
	 */
	public static  String FormatTime(String time){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.text.DateFormat df3 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
		Date date=null;
		try {
			date = df.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			// Returns the input unchanged when it does not match the pattern.
			return time;
		}
		return df3.format(date);
	}




	public static String getTimeDay(String timeMillis) {
		long nd = 1000 * 24 * 60 * 60;
		// Long.valueOf throws NumberFormatException on non-numeric input. The division truncates
		// toward zero, so a time 36 hours ahead gives 1, and a past time gives 0 or a negative
		// number.
		long diff = Long.valueOf(timeMillis) - System.currentTimeMillis();
		long day = diff / (nd);
		return "" + day;

	}
	public static String getTimeHour(String timeMillis) {
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long diff = Long.valueOf(timeMillis) - System.currentTimeMillis();
		// Hours left after whole days are removed: 36 hours ahead gives 36h % 24h = 12.
		long h = ((diff % (nd)) / (nh));
		return "" + h;
	}

}
