/*
 * Stand-in for the Tencent Weibo SDK (a sign-in service): the account WeiboAPI posts for.
 */
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
	private final String mAccessToken;

	public AccountModel(String accessToken) {
		mAccessToken = accessToken;
	}

	public String getAccessToken() {
		return mAccessToken;
	}
}
