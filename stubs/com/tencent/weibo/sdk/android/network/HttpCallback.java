/*
 * Stand-in for the Tencent Weibo SDK (a sign-in service): how WeiboAPI answers (a ModelResult).
 */
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object object);
}
