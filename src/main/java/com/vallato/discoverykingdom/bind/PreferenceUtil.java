/*
 * Wraps the private weibo_bind preferences file for string values, with one instance shared
 * through getInstance.
 */
package com.vallato.discoverykingdom.bind;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 微博绑定信息的保存(如新浪微博的 SINA_ACCESS_TOKEN)
 */
public class PreferenceUtil {
	private static PreferenceUtil mInstance;
	private final Context mContext;
	private final SharedPreferences mPrefs;

	private PreferenceUtil(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences("weibo_bind", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceUtil getInstance(Context context) {
		// Bound to the application context so that no activity is held; a different application
		// context replaces the instance.
		Context app = context.getApplicationContext();
		if (mInstance == null || mInstance.mContext != app) {
			mInstance = new PreferenceUtil(app);
		}
		return mInstance;
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so putString blocks until the value is stored.
		mPrefs.edit().putString(key, value).commit();
	}
}
