/*
 * Stand-in for the Tencent Weibo SDK (a sign-in service): the account's values kept in this app's
 * SharedPreferences, and the app's key for the service.
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.util.Properties;

public class Util {
	private static final String PREFS = "tencent_weibo";

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** APP_KEY (numeric) and APP_KEY_SEC of the stand-in service */
	public static Properties getConfig() {
		Properties config = new Properties();
		config.setProperty("APP_KEY", "801000001");
		config.setProperty("APP_KEY_SEC", "stand-in-secret");
		return config;
	}
}
