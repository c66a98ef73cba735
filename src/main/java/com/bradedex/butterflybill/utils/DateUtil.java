/*
 * Computes the date a given number of days before another through Calendar, which rolls over month
 * and year boundaries.
 */
package com.bradedex.butterflybill.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * 投资截止时间：date之前days天
	 */
	public static Date deadlineTime(int days, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		return calendar.getTime();
	}
}
