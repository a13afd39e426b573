/*
 * Formats a millisecond time as local HH:mm by turning it into seconds for DateUtils.
 */
package com.vallato.discoverykingdom.common;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 毫秒时间转为"HH:mm"
	 */
	public static String parsTimeHHMM(long millis) {
		return DateUtils.getStringTotime(millis / 1000);
	}
}
