package com.vallato.discoverykingdom.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 毫秒时间转为"HH:mm"
	 */
	public static String parsTimeHHMM(long millis) {
		return new SimpleDateFormat("HH:mm").format(new Date(millis));
	}
}
