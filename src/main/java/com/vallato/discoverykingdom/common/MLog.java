/*
 * Thin wrappers over android.util.Log at three levels. BuildConfig.DEBUG is a compile-time
 * constant, so in release builds only building the message string costs anything.
 */
package com.vallato.discoverykingdom.common;

import android.util.Log;

import com.vallato.discoverykingdom.BuildConfig;

/**
 * 日志输出，仅在调试版本(BuildConfig.DEBUG)时写入android.util.Log
 */
public class MLog {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
