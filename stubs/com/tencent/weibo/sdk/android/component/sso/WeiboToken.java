/*
 * Stand-in for the Tencent Weibo SDK (a sign-in service): the token a sign-in through a Weibo app
 * would give (the stand-in never gives one that way: there is no Weibo app, see AuthHelper).
 */
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
	public String accessToken;
	public long expiresIn;
	public String openID;
}
