/*
 * Handles weibo binding and sharing on top of SinaService and reports every outcome by broadcast
 * rather than by a return value, so screens must register receivers for the actions to learn
 * results. The token that auth stores through PreferenceUtil is read back by isAuth and by both
 * share calls. isAuth wipes the token once it has expired, after which sharing reports that there
 * is no binding.
 */
package com.vallato.discoverykingdom.bind;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sina.SinaService;

/**
 * 新浪微博绑定和分享。令牌保存在 PreferenceUtil (SINA_ACCESS_TOKEN)，结果以广播通知设置界面和分享界面：
 * 绑定 xinlangbindok / xinlangbindno，是否过期 xinlangguoqi，未绑定 xinlangdonull，
 * 分享 xinlangfenxiangok / xinlangfenxiangno，内容都在 "content" 中
 */
public class SinaWeiboUtil {
	private static final String TAG = "SinaWeiboUtil";
	private static final String TOKEN = "SINA_ACCESS_TOKEN";
	private static SinaWeiboUtil mInstance;
	private final Context mContext;

	private SinaWeiboUtil(Context context) {
		mContext = context;
	}

	public static synchronized SinaWeiboUtil getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Uses the same pattern as PreferenceUtil: the instance is tied to the application context
		// and rebuilt if that context differs.
		if (mInstance == null || mInstance.mContext != app) {
			mInstance = new SinaWeiboUtil(app);
		}
		return mInstance;
	}

	/**
	 * 绑定(授权)
	 */
	public void auth() {
		String token = SinaService.authorize();
		// An empty or null token from authorize counts as failure, and nothing is stored.
		if (TextUtils.isEmpty(token)) {
			send("xinlangbindno", "新浪微博绑定失败！");
			return;
		}
		PreferenceUtil.getInstance(mContext).putString(TOKEN, token);
		LOG.cstdr(TAG, "auth ok");
		send("xinlangbindok", "新浪微博绑定成功！");
	}

	/**
	 * 判断授权是否过期
	 */
	public void isAuth() {
		String token = PreferenceUtil.getInstance(mContext).getString(TOKEN, "");
		// The token counts as expired when expiresAt is not later than currentTimeMillis, so
		// expiresAt is compared as milliseconds.
		boolean expired = SinaService.expiresAt(token) <= System.currentTimeMillis();
		LOG.cstdr(TAG, "isAuth expired = " + expired);
		if (expired) {
			// The stored token is replaced with an empty string, which share then treats as not
			// bound.
			PreferenceUtil.getInstance(mContext).putString(TOKEN, "");
		}
		send("xinlangguoqi", expired ? "已过期" : "未过期");
	}

	/**
	 * 发一条文字微博，经纬度可为null
	 */
	public void update(String content, String longitude, String latitude) {
		// A null picPath makes share send a text-only post.
		share(content, null, longitude, latitude);
	}

	/**
	 * 发一条带图片的微博，经纬度可为null
	 */
	public void upload(String content, String picPath, String longitude, String latitude) {
		share(content, picPath, longitude, latitude);
	}

	private void share(String content, String picPath, String longitude, String latitude) {
		String token = PreferenceUtil.getInstance(mContext).getString(TOKEN, "");
		if (TextUtils.isEmpty(token)) {
			send("xinlangdonull", "新浪微博未绑定！");
			// Two broadcasts go out, one for the unbound state and one for the failed share, so a
			// listener for either action is told.
			send("xinlangfenxiangno", "新浪微博未绑定！");
			return;
		}
		String error = SinaService.post(token, content, picPath, longitude, latitude);
		LOG.cstdr(TAG, "share error = " + error);
		// A null result from post means success; any other value is passed on as the failure text.
		if (error == null) {
			send("xinlangfenxiangok", "新浪微博发送成功！");
		} else {
			send("xinlangfenxiangno", error);
		}
	}

	/**
	 * Sent through the application context held in mContext, so the broadcast does not depend on
	 * any activity being alive.
	 */
	private void send(String action, String content) {
		Intent intent = new Intent(action);
		intent.putExtra("content", content);
		mContext.sendBroadcast(intent);
	}
}
