/*
 * Settings screen that opens four info pages from text rows and drives three WiperSwitch toggles:
 * push, a xinlang weibo binding and a tengxun weibo binding. A toggle either starts an outside
 * flow or, when already bound, only saves the preference through Utils; the flows are PushManager,
 * SinaWeiboUtil auth and the Tencent AuthHelper. Push and xinlang results come back as broadcasts
 * handled by mBroadcastReceiver, which sets the switch, the saved flag and xinlangbind together.
 * Tengxun results come through the OnAuthListener callbacks, or through onResume after a detour to
 * the Authorize page. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.vallato.discoverykingdom.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bind.PreferenceUtil;
import com.vallato.discoverykingdom.bind.SinaWeiboUtil;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.common.Utils;
import com.vallato.discoverykingdom.view.HeadBar;
import com.vallato.discoverykingdom.view.WiperSwitch;

/**
 * 设置界面
 */
public class SetingActivity extends Activity {

	// 通知
	private final String ACTION_NAME1 = "onBind";
	private final String ACTION_NAME2 = "unBind";
	
	/**
	 * These action strings are the ones registered in registerBoradcastReceiver; a sender must use
	 * exactly these values for the switches to react.
	 */
	private final String ACTION_XINLANGBINDGUOQI = "xinlangguoqi";
	private final String ACTION_XINLANGBINDOK = "xinlangbindok";
	private final String ACTION_XINLANGBINDNO = "xinlangbindno";
	private final String ACTION_XINLANGBINDCANELBINDOK = "xinlangcanelbindok";
	private final String ACTION_XINLANGBINDCANELBINDNO = "xinlangcanelbindno";
	private final String ACTION_XINLANGDONULL = "xinlangdonull";
	
	// 控件
	private Context sContext;
	private TextView mTextView1, mTextView2, mTextView3, mTextView4;
	private WiperSwitch mWiperSwitch1, mWiperSwitch2, mWiperSwitch3;
	
	// 新浪微博 和 腾讯微博是否绑定
	private boolean xinlangbind=false;
	/**
	 * xinlangbind and tengxunbind decide whether a toggle only saves the preference (bound) or
	 * starts binding (unbound). The receiver, the auth callbacks and onResume update them.
	 */
	private boolean tengxunbind=false;
	
	// 提示
	private Toast toast;
	
	/**
	 * Set when the tengxun flow falls back to the Authorize activity; onResume then treats a
	 * stored token as a new binding and clears it.
	 */
	private boolean isclick=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting);
		sContext = this;
		// Broadcasts registered this way are delivered on the main thread, so none is handled
		// until onCreate has found the switches below.
		registerBoradcastReceiver();
		
		HeadBar headBar = (HeadBar) findViewById(R.id.rlayout_set_headbar);
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {
			@Override
			public void onLeftButtonClicked(Button v) {
				finish();
			}
		});

		// 新浪微博
		String xinlangToken = PreferenceUtil.getInstance(sContext)
				.getString("SINA_ACCESS_TOKEN", "");
		// 腾讯微博
        String tencentToken = Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
		
		
		// Each row opens its own screen; the four listeners differ only in the target class.
		mTextView1 = (TextView) findViewById(R.id.tv4_set);
		mTextView2 = (TextView) findViewById(R.id.tv5_set);
		mTextView3 = (TextView) findViewById(R.id.tv6_set);
		mTextView4 = (TextView) findViewById(R.id.tvwifi);
		mTextView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(sContext, AboutActivity.class);
				startActivity(i);
			}
		});
		mTextView2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(sContext, FeedbackActivity.class);
				startActivity(i);
			}
		});
		mTextView3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(sContext, DeveloperInfoActivity.class);
				startActivity(i);
			}
		});
		mTextView4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(sContext, WifiActivity.class);
				startActivity(i);
			}
		});
		mWiperSwitch1 = (WiperSwitch) findViewById(R.id.wiperswitch1_set);
		mWiperSwitch2 = (WiperSwitch) findViewById(R.id.wiperswitch2_set);
		mWiperSwitch3 = (WiperSwitch) findViewById(R.id.wiperswitch3_set);
		// 初始化是否接收推送
		mWiperSwitch1.setChecked(Utils.getTuisong(sContext));
		// 判断是否绑定并初始化数据
		if (TextUtils.isEmpty(xinlangToken)) {// 未绑定
			// With no stored xinlang token the switch shows the saved Utils flag, but xinlangbind
			// stays false, so turning it on starts auth.
			mWiperSwitch2.setChecked(Utils.getXinlang(sContext));
			xinlangbind=false;
		} else {
			// 判断是否过期
			SinaWeiboUtil.getInstance(sContext).isAuth();
		}
		// A stored tengxun token sets tengxunbind true, and either way the switch shows the saved
		// Utils flag. When a xinlang token exists, xinlangbind is left false here and only the
		// receiver can set it true.
		if (TextUtils.isEmpty(tencentToken)) {
			mWiperSwitch3.setChecked(Utils.getTengxun(sContext));
			tengxunbind=false;
		} else {
			tengxunbind=true;
			mWiperSwitch3.setChecked(Utils.getTengxun(sContext));
		}

		// 接收推送
		mWiperSwitch1.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				// Turning off stops push at once. Turning on only starts the service; the saved
				// flag and switch are settled when the onBind broadcast returns its errorCode.
				if (!checkState) {
					PushManager.stopWork(sContext);
				} else {
					PushManager.startWork(getApplicationContext(),
							0,
							Utils.getMetaValue(sContext, "api_key"));
					PushManager.enableLbs(getApplicationContext());
				}
			}
		});
		
		// 新浪微博
		mWiperSwitch2.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				// Unbound: an on toggle is reverted to off at once and auth starts, so the switch
				// turns on only when ACTION_XINLANGBINDOK arrives; an off toggle does nothing.
				// Bound: the toggle just saves the preference.
				if (!xinlangbind) {
					if (checkState) {
						mWiperSwitch2.setChecked(false);
						// 新浪微博绑定
						SinaWeiboUtil.getInstance(sContext).auth();
					}
				} else {
					Utils.saveXinlang(sContext, checkState);
				} 
			}
		});
		// 腾讯微博
		mWiperSwitch3.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				if (!tengxunbind) {
					if (checkState) {
						// Same pattern for tengxun: revert, then read APP_KEY and APP_KEY_SEC from
						// the SDK config. Long.valueOf throws NumberFormatException if APP_KEY is
						// absent or not numeric.
						mWiperSwitch3.setChecked(false);
						// 腾讯微博绑定
						long appid=Long.valueOf(Util.getConfig().getProperty("APP_KEY")); // 应用的appid
						String app_secket = Util.getConfig().getProperty("APP_KEY_SEC"); // 应用的app secret
                        auth(appid,app_secket);
					}
				} else {
					Utils.saveTengxun(sContext, checkState);
				}
			}
		});

	}
	/*
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// One filter covers all eight actions, so a single receiver handles them.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME1);// 开通推送cmd指令
		myIntentFilter.addAction(ACTION_NAME2);// 停止推送cmd指令
		
		myIntentFilter.addAction(ACTION_XINLANGBINDGUOQI);// 新浪绑定过期？
		myIntentFilter.addAction(ACTION_XINLANGBINDOK);// 新浪绑定信息
		myIntentFilter.addAction(ACTION_XINLANGBINDNO);// 新浪绑定否
		myIntentFilter.addAction(ACTION_XINLANGBINDCANELBINDOK);// 新浪绑定解绑
		myIntentFilter.addAction(ACTION_XINLANGBINDCANELBINDNO);// 新浪绑定未解绑
		myIntentFilter.addAction(ACTION_XINLANGDONULL);// 新浪未绑定操作
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	/*
	 * 广播
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action has its own if rather than else-if, but an intent carries one action, so
			// at most one branch runs.
			if (intent != null) {
				String action = intent.getAction();
				// 推送开启
				if (action!=null&&action.equals(ACTION_NAME1)) {
					// Only an errorCode equal to "0" saves and shows push as on; any other value,
					// or a missing extra, saves it as off.
					String errorCode = intent.getStringExtra("errorCode");
					if (errorCode!=null&&errorCode.equals("0")) {
						Utils.saveTuisong(sContext, true);
						mWiperSwitch1.setChecked(true);
					}else{
						Utils.saveTuisong(sContext, false);
						mWiperSwitch1.setChecked(false);
					}
				}
				// 推送解绑
				if (action!=null&&action.equals(ACTION_NAME2)) {
					// The unbind result comes from the unbindok extra: "0" turns push off, and
					// anything else keeps it on.
					String errorCode = intent.getStringExtra("unbindok");
					if (errorCode!=null&&errorCode.equals("0")) {
						Utils.saveTuisong(sContext, false);
						mWiperSwitch1.setChecked(false);
					}else{
						Utils.saveTuisong(sContext, true);
						mWiperSwitch1.setChecked(true);
					}
				}
				// 微博绑定过期?
				if (action!=null&&action.equals(ACTION_XINLANGBINDGUOQI)) {
					// A content extra equal to the compared text marks xinlang as unbound. Any
					// other value, including null, marks it bound and restores the saved switch
					// state.
					String errorCode = intent.getStringExtra("content");
					if (errorCode!=null&&errorCode.equals("已过期")) {
						mWiperSwitch2.setChecked(false);
						xinlangbind=false;
					}else{
						xinlangbind=true;
						mWiperSwitch2.setChecked(Utils.getXinlang(sContext));
					}
				}
				// 微博绑定成功
				if (action!=null&&action.equals(ACTION_XINLANGBINDOK)) {
					// In this branch and the three after it, a non-empty content extra sets the
					// switch, the saved flag and xinlangbind together and is shown as the toast
					// text. An empty or missing content changes nothing.
					String errorCode = intent.getStringExtra("content");
					if (errorCode!=null&&!errorCode.equals("")) {
						mWiperSwitch2.setChecked(true);
						Utils.saveXinlang(sContext, true);
						xinlangbind=true;
						showInfo(errorCode);
					}
				}
				// 微博绑定失败
				if (action!=null&&action.equals(ACTION_XINLANGBINDNO)) {
					String errorCode = intent.getStringExtra("content");
					if (errorCode!=null&&!errorCode.equals("")) {
						mWiperSwitch2.setChecked(false);
						Utils.saveXinlang(sContext, false);
						xinlangbind=false;
						showInfo(errorCode);
					}
				}
				// 微博解绑成功
				if (action!=null&&action.equals(ACTION_XINLANGBINDCANELBINDOK)) {
					String errorCode = intent.getStringExtra("content");
					if (errorCode!=null&&!errorCode.equals("")) {
						mWiperSwitch2.setChecked(false);
						Utils.saveXinlang(sContext, false);
						xinlangbind=false;
						showInfo(errorCode);
					}
				}
				// 微博解绑失败
				if (action!=null&&action.equals(ACTION_XINLANGBINDCANELBINDNO)) {
					String errorCode = intent.getStringExtra("content");
					if (errorCode!=null&&!errorCode.equals("")) {
						mWiperSwitch2.setChecked(true);
						Utils.saveXinlang(sContext, true);
						xinlangbind=true;
						showInfo(errorCode);
					}
				}
				// 微博未绑定操作
				if (action!=null&&action.equals(ACTION_XINLANGDONULL)) {
					// Unlike the four branches above, this one leaves xinlangbind unchanged.
					String errorCode = intent.getStringExtra("content");
					if (errorCode!=null&&!errorCode.equals("")) {
						mWiperSwitch2.setChecked(false);
						Utils.saveXinlang(sContext, false);
					}
				}
			}
		}
	};
	
	/*
	 * 获取认证
	 */
	private void auth(long appid, String app_secket) {
		// Token writes use the application context. The callbacks must be registered before
		// AuthHelper.auth below starts the flow.
		final Context context = this.getApplicationContext();
		AuthHelper.register(this, appid, app_secket, new OnAuthListener() {
			
			@Override
			public void onWeiBoNotInstalled() {
				// Here no callback reports the outcome, so the Authorize activity opens instead
				// and isclick lets onResume complete the binding when the user returns.
				isclick=true;
				Intent i = new Intent(SetingActivity.this, Authorize.class);
				startActivity(i);
			}

			@Override
			public void onWeiboVersionMisMatch() {
				isclick=true;
				Intent i = new Intent(SetingActivity.this, Authorize.class);
				startActivity(i);
			}

			@Override
			public void onAuthFail(int result, String err) {
				// On failure the switch, the saved flag and tengxunbind all return to off.
				showInfo("腾讯微博绑定失败！");
				mWiperSwitch3.setChecked(false);
				Utils.saveTengxun(sContext, false);
				tengxunbind=false;
			}

			@Override
			@SuppressLint("ShowToast")
			public void onAuthPassed(String name, WeiboToken token) {
				// ACCESS_TOKEN is the key that onCreate and onResume check. AUTHORIZETIME is
				// stored in seconds, e.g. 12345678 ms is saved as 12345.
				Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "REFRESH_TOKEN","");
				Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
				Util.saveSharePersistent(context, "AUTHORIZETIME",String.valueOf(System.currentTimeMillis() / 1000l));
				mWiperSwitch3.setChecked(true);
				Utils.saveTengxun(sContext, true);
				tengxunbind=true;
				showInfo("腾讯微博绑定成功！");
			}
		});
		
		AuthHelper.auth(this, "");
	}
	
	
	/**
	 * 从授权页返回时处理后续逻辑
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 没有腾讯微博token时不处理
		if (Util.getSharePersistent(sContext, "ACCESS_TOKEN")==null||"".equals(Util.getSharePersistent(sContext, "ACCESS_TOKEN"))) {
			return;
		}
		// A present token counts as a new binding only after the Authorize detour; otherwise the
		// switch keeps the state onCreate gave it.
		if (isclick) { // 仅在跳转过授权页后处理
			MLog.i("MMMM","Tengxun token = ");
			MLog.i("MMMM","Tengxun token = ***");
			System.out.println();
			mWiperSwitch3.setChecked(true);
			Utils.saveTengxun(sContext, true);
			tengxunbind=true;
			isclick=false;
		}
	}
	
	/**
	 * 消息提示框
	 * 
	 * @param msg
	 *            消息体
	 */
	private void showInfo(String msg) {
		// A single Toast is reused so a new message replaces the shown text instead of queuing
		// another toast; onStop cancels it.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		}
		toast.setText(msg);
		toast.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (toast!=null) {
			toast.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made from onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}
}
