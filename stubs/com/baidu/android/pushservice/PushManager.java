/*
 * Stand-in for the Baidu push SDK (a push service): binding and unbinding answer at once with the
 * broadcasts the app listens for: "onBind" (errorCode "0" and the userId / channelId of this app
 * on this phone, or errorCode "1" without an api key) and "unBind" (unbindok "0"). No pushes come.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent("onBind");
		if (TextUtils.isEmpty(apiKey)) {
			intent.putExtra("errorCode", "1");
		} else {
			String pkg = context.getPackageName();
			intent.putExtra("errorCode", "0");
			intent.putExtra("userId", String.valueOf((apiKey + "/" + pkg).hashCode() & 0x7fffffff));
			intent.putExtra("channelId", String.valueOf(pkg.hashCode() & 0x7fffffff));
		}
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		Intent intent = new Intent("unBind");
		intent.putExtra("unbindok", "0");
		context.sendBroadcast(intent);
	}

	public static void enableLbs(Context context) {
		// location-based pushes: no pushes come from the stand-in
	}
}
