/*
 * Stand-in for the Tencent Weibo SDK (a sign-in service): posting. A post is taken while the
 * account holds a token, else answered as expired with the service's message; the answer comes
 * through the HttpCallback on the main thread. What was taken is kept in posts.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class WeiboAPI {

	/** 服务收到的一条微博 */
	public static class Post {
		public final String content;
		public final double longitude, latitude;
		public final Bitmap pic;

		Post(String content, double longitude, double latitude, Bitmap pic) {
			this.content = content;
			this.longitude = longitude;
			this.latitude = latitude;
			this.pic = pic;
		}
	}

	public static final List<Post> posts = new ArrayList<Post>();

	private final AccountModel mAccount;

	public WeiboAPI(AccountModel account) {
		mAccount = account;
	}

	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> mClass, int resultType) {
		post(new Post(content, longitude, latitude, null), callback);
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> mClass, int resultType) {
		post(new Post(content, longitude, latitude, pic), callback);
	}

	private void post(Post post, final HttpCallback callback) {
		final ModelResult result;
		if (mAccount == null || TextUtils.isEmpty(mAccount.getAccessToken())) {
			result = new ModelResult(false, true, "腾讯微博未授权或授权已过期，请重新绑定！");
		} else {
			posts.add(post);
			result = new ModelResult(true, false, null);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
