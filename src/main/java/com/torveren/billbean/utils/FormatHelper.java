/*
 * Static helpers that turn numbers, dates and timestamps into display strings, building a new
 * formatter on every call.
 */
package com.torveren.billbean.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatHelper {
	/**
	 * 一位小数
	 * @param d
	 * @return
	 */
	public static String formatDecimal(double d){
		// Rounds half-even to one decimal place with no forced leading zero: 3.14159 gives "3.1"
		// and 0.5 gives ".5".
		DecimalFormat df=new DecimalFormat("###.0");
		return df.format(d);
	}
	/**
	 * Date转换为yyyyMMddHHmmss格式
	 * 
	 * @param curDate
	 * @return
	 */
	public static String formatData(Date curDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(curDate);
	}
	/**
	 * 时间戳按指定格式转换
	 * @param date
	 * @param formatStr
	 */
	public static String formatTimeStamp(long date, String formatStr) {
		Date resultDate = new Date(date);
		SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
		return formatter.format(resultDate);
	}
}
