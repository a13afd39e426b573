/*
 * Shows a splash layout, then opens MainTabActivity 3000 ms later through a delayed Handler
 * message with what == 0, finishing the splash with a fade-out. Back must be pressed twice within
 * 2000 ms to exit the process, and the first press only shows a prompt.
 */
package com.vallato.discoverykingdom.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.vallato.discoverykingdom.R;

/**
 * 闪屏界面
 * 
 */
@SuppressLint("HandlerLeak")
public class SplashScreenActivity extends Activity {

	private final static long ANIM_LAST_TIME = 3000;

	private Context sContext;
	private Toast toast;
	private long sExitTime = 0;
	/**
	 * Only message 0 leads on, and onDestroy removes that same message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				enterApp();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		sContext = this;

		handler.sendEmptyMessageDelayed(0, ANIM_LAST_TIME);
	}

	/**
	 * 进入主界面
	 */
	private void enterApp() {
		Intent intent = new Intent();
		intent.setClass(sContext, MainTabActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, android.R.anim.fade_out);
	}

	/***
	 * 重载KeyDown监听事件，两次按返回键退出程序
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated key events from a held button are ignored. Returning true consumes the first
		// press, so the splash screen stays open instead of closing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - sExitTime) > 2000) {
				showInfo("再按一次退出程序");
				sExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showInfo(String info) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), "",
					Toast.LENGTH_LONG);
		}
		toast.setText(info);
		toast.show();
	}

	@Override
	protected void onDestroy() {
		// 界面重建(如旋转)时撤掉旧的进入消息，只由新界面进入主界面
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (toast != null) {
			toast.cancel();
		}
	}
}
