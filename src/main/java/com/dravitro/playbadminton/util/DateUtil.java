/*
 * Converts between dates, display strings and Unix-second timestamps for the app's screens. Each
 * call creates its own SimpleDateFormat in the device's default locale and time zone, except the
 * GMT parser, which fixes Locale.US. Conversion failures are printed and turn into an empty
 * string, zero, or a partial range rather than an exception.
 */
package com.dravitro.playbadminton.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	private static String TAG="DateUtil";

	public static String getDate() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
		return f.format(c.getTime());
	}
	public static String getDateHour() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return f.format(c.getTime());
	}

	public static String getRiQi() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		return f.format(c.getTime());
	}
	public static String getTime(String time) {
		String re_time = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			/* 将字符串转换成date类型 */
			Date d = sdf.parse(time);
			long l = d.getTime();
			// Cutting the millisecond string to its first 10 digits yields seconds while the value
			// has 13 digits. For example, 1291737600000 becomes "1291737600".
			re_time=String.valueOf(l).substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re_time;
	}
	public static String getSTime(String time) {
		String re_time = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
		try {
			/* 将字符串转换成date类型 */
			Date d = sdf.parse(time);
			long l = d.getTime();
			re_time=String.valueOf(l).substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re_time;
	}
	/**
	 * Works in the reverse direction from getTime. Null or empty input gives "". Other text is
	 * parsed as seconds and multiplied by 1000, and non-numeric text throws NumberFormatException
	 * from Long.valueOf out of this method.
	 */
	public static String getStrTime(String cc_time) {
		String re_strTime = "";
		if(cc_time!=null&&!cc_time.equals("")){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		re_strTime = sdf.format(new Date(lcc_time * 1000L));
		}
		return re_strTime;
	}
	 /**
     * 将GMT时间转化成时间戳
     * @param times GMT格式  Fri, 11 Jul 2014 19:24:14 GMT
     */
    public static long getGmtTime(String times) {
    	if(times!=null&&!times.equals("")){
    	  String pattern="EEE, dd MMM yyyy HH:mm:ss z";
    	  // Locale.US lets the English day and month names in the pattern parse on devices set to
    	  // other languages.
    	  SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
    	  try {
    	   Date date = format.parse(times);
    	   //s的话就需要/1000
    	   return date.getTime()/1000;
    	  } catch (ParseException e) {
    	   e.printStackTrace();
    	  }
    	}
    	 return 0;
    }
	/**
	 * 返回距今的相对时间描述
	 */
	public static String getTimeDiff(Date start) {
		Date now = Calendar.getInstance().getTime();
		long diff = now.getTime() - start.getTime();
		String result;
		// The 30-day bound needs the long literal because 2,592,000,000 ms exceeds the int
		// maximum. The shorter bounds, up to 21 days at 1,814,400,000 ms, fit in int.
		if (diff > (1000L * 60 * 60 * 24 * 30)) {
			result = "1个月前";
		} else if (diff > 1000 * 60 * 60 * 24 * 21) {
			result = "3周前";
		} else if (diff > 1000 * 60 * 60 * 24 * 14) {
			result = "2周前";
		} else if (diff > 1000 * 60 * 60 * 24 * 7) {
			result = "1周前";
		} else if (diff > 1000 * 60 * 60 * 24) {
			// Each branch picks the largest unit and floors the count. For example, a 25-hour diff
			// of 90,000,000 ms exceeds one day and gives "1天前". A start in the future yields a
			// negative diff and falls through to the seconds branch.
			result = (int) Math.floor(diff / (1000 * 60 * 60 * 24f)) + "天前";
		} else if (diff > 1000 * 60 * 60) {
			result = (int) Math.floor(diff / (1000 * 60 * 60f)) + "小时前";
		} else if (diff > 1000 * 60) {
			result = (int) Math.floor(diff / (1000 * 60f)) + "分钟前";
		} else {
			result = (int) Math.floor(diff / 1000f) + "秒前";
		}
		return result;
	}

	/**
	 * 居于开始时间和时长得到 结束时间
	 * 
	 * @param starttime
	 *            开始时间
	 * @param duration
	 *            时长
	 */
	public static String startendtime(String starttime, Double duration) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("M月d日 HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		String endstr = "";
		String startstr="";
		try {
			Date date = sdf.parse(starttime);
			startstr = sdf1.format(date);
			long start = date.getTime();
			// duration is in hours and may be fractional. The product is computed as a double and
			// truncated to long, so "2014/07/11 19:00:00" with 1.5 gives "7月11日 19:00 - 20:30".
			long end = (long) (start + (60 * 60 * 1000 * duration));
			endstr = sdf2.format(new Date(end));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If starttime does not match the pattern, both parts stay empty and " - " is returned.
		return startstr+" - "+endstr;
	}
	
	/**
	 * 居于开始时间和时长得到 结束时间
	 * 
	 * @param starttime
	 *            开始时间
	 * @param duration
	 *            时长
	 */
	public static String startendtimewithoutdate(String starttime, Double duration) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
		String endstr = "";
		String startstr="";
		try {
			Date date = sdf.parse(starttime);
			startstr = sdf2.format(date);
			long start = date.getTime();
			long end = (long) (start + (60 * 60 * 1000 * duration));
			endstr = sdf2.format(new Date(end));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Does the same computation as startendtime, but the start shows only HH:mm, so the
		// example above returns "19:00 - 20:30".
		return startstr+" - "+endstr;
	}
}
