/*
 * Stores the app's on/off settings as booleans in the default shared preferences, each getter with
 * its own default. Also holds small helpers for manifest meta-data, blank-string checks and
 * dp-to-pixel sizes. Saves use commit, so each one blocks until it is written.
 */
package com.vallato.discoverykingdom.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * 设置开关的保存(推送、新浪微博、腾讯微博)及常用方法
 */
public class Utils {

	private static final String TUISONG = "tuisong";
	private static final String XINLANG = "xinlang";
	private static final String TENGXUN = "tengxun";
	private static final String BIND_FLAG = "bind_flag";

	/**
	 * Every setting shares the app-wide default preferences file, so its keys must not clash with
	 * other code that uses that file.
	 */
	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 是否接收推送，默认接收
	 */
	public static boolean getTuisong(Context context) {
		return prefs(context).getBoolean(TUISONG, true);
	}

	public static void saveTuisong(Context context, boolean state) {
		prefs(context).edit().putBoolean(TUISONG, state).commit();
	}

	/**
	 * 是否分享到新浪微博，默认否
	 */
	public static boolean getXinlang(Context context) {
		return prefs(context).getBoolean(XINLANG, false);
	}

	public static void saveXinlang(Context context, boolean state) {
		prefs(context).edit().putBoolean(XINLANG, state).commit();
	}

	/**
	 * 是否分享到腾讯微博，默认否
	 */
	public static boolean getTengxun(Context context) {
		return prefs(context).getBoolean(TENGXUN, false);
	}

	public static void saveTengxun(Context context, boolean state) {
		prefs(context).edit().putBoolean(TENGXUN, state).commit();
	}

	/**
	 * 推送是否已绑定
	 */
	public static boolean hasBind(Context context) {
		// A missing key counts as not bound.
		return prefs(context).getBoolean(BIND_FLAG, false);
	}

	/**
	 * 读取AndroidManifest中application的meta-data值(如api_key)
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// The value is read as an Object and turned into a string, so numeric meta-data comes
			// back as its decimal text.
			if (ai.metaData != null && ai.metaData.get(metaKey) != null) {
				return ai.metaData.get(metaKey).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// null is returned both when the key is absent and when the package lookup fails.
		return null;
	}

	public static boolean isEmpty(String str) {
		// Text that is only whitespace counts as empty; for example, "  " is empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5, where plain truncation would give 4.
		return (int) (dpValue * scale + 0.5f);
	}
}
