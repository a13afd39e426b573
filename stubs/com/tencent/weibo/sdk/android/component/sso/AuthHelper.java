/*
 * Stand-in for the Tencent Weibo SDK (a sign-in service): sign-in through an installed Weibo app.
 * There is none here, so auth() tells the registered listener so (onWeiBoNotInstalled) and the app
 * goes on to the web sign-in, Authorize.
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
	private static OnAuthListener mListener;

	public static void register(Context context, long appid, String appSecret, OnAuthListener listener) {
		mListener = listener;
	}

	public static void auth(Context context, String name) {
		if (mListener != null) {
			mListener.onWeiBoNotInstalled();
		}
	}
}
