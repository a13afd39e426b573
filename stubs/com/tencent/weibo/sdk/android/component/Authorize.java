/*
 * Stand-in for the Tencent Weibo SDK (a sign-in service): the web sign-in page. It signs in at once:
 * it stores a new token with its lifetime through Util.saveSharePersistent (the keys the app reads)
 * and finishes.
 */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.Util;

import java.util.UUID;

public class Authorize extends Activity {
	private static final long EXPIRES_IN = 7 * 24 * 3600; // 秒

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getApplicationContext();
		Util.saveSharePersistent(context, "ACCESS_TOKEN", UUID.randomUUID().toString().replace("-", ""));
		Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(EXPIRES_IN));
		Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000l));
		setResult(RESULT_OK);
		finish();
	}
}
