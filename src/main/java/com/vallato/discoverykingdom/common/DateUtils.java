/*
 * Converts between second-based timestamps and local-time text. Each call builds a new
 * SimpleDateFormat, which uses the device's default time zone and locale.
 */
package com.vallato.discoverykingdom.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：服务器时间为秒级时间戳(字符串)，这里的long参数都是秒
 */
public class DateUtils {

	/**
	 * "HH:mm"转为今天该时刻的秒级时间戳
	 */
	public static long getOnlyHMtoLong(String hm) {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		try {
			// Example: "09:30" is joined to today's date and parsed as 09:30 today; dividing the
			// parsed milliseconds by 1000 gives epoch seconds.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + hm)
					.getTime() / 1000;
		} catch (ParseException e) {
			// Text that does not parse returns 0 instead of throwing, so callers must treat 0 as
			// invalid.
			return 0;
		}
	}

	/**
	 * 秒级时间戳的小时
	 */
	public static String getStringToH(long time) {
		return format("HH", time);
	}

	/**
	 * 秒级时间戳的分钟
	 */
	public static String getStringToM(long time) {
		return format("mm", time);
	}

	/**
	 * 秒级时间戳的秒
	 */
	public static String getStringToS(long time) {
		return format("ss", time);
	}

	/**
	 * 秒级时间戳转为"HH:mm"
	 */
	public static String getStringTotime(long time) {
		return format("HH:mm", time);
	}

	/**
	 * 秒级时间戳转为日期"yyyy-MM-dd"(新闻列表)
	 */
	public static String getStringToDateEx(long time) {
		return format("yyyy-MM-dd", time);
	}

	private static String format(String pattern, long time) {
		// Date takes milliseconds, so seconds are multiplied by 1000; for example, 90 s becomes
		// 90000 ms.
		return new SimpleDateFormat(pattern).format(new Date(time * 1000));
	}
}
