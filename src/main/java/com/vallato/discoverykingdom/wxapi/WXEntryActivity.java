/*
 * Lets the user pick which of two microblog services to share to, and hands that pick to
 * ShareActivity. onCreate labels each service as bound or not, depending on whether a stored
 * access token is non-empty. It starts both choices from the values Utils returns and wires the
 * two toggle buttons to flip their flag and repaint through showSelect. The next button refuses to
 * go on with nothing chosen; otherwise it passes the two flags as the boolean extras "Xinlang" and
 * "Tengxun" and closes this screen. One Toast is reused for warnings and cancelled in onStop.
 */
package com.vallato.discoverykingdom.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallato.discoverykingdom.R;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.vallato.discoverykingdom.activity.ShareActivity;
import com.vallato.discoverykingdom.bind.PreferenceUtil;
import com.vallato.discoverykingdom.common.Utils;
import com.vallato.discoverykingdom.view.HeadBar;

/**
 * 选择分享到新浪微博和/或腾讯微博，下一步进入分享界面
 */
public class WXEntryActivity extends Activity {
	private Context mContext;
	private Button mXinlangBtn, mTengxunBtn;
	/**
	 * Current choices: seeded in onCreate, flipped by the toggle buttons and read when the next
	 * button is tapped; a service need not be bound to be chosen.
	 */
	private boolean xinlangselect = false;
	private boolean tengxunselect = false;
	/**
	 * Created on the first warning and then reused, so a second warning replaces the text of the
	 * first instead of queueing another toast.
	 */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectedshare);
		mContext = this;
		HeadBar headBar = (HeadBar) findViewById(R.id.rlayout_selectedshare_headbar);
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {
			@Override
			public void onLeftButtonClicked(Button leftBtn) {
				finish();
			}
		});

		// 是否绑定(持有授权)；设置中打开分享的微博默认选中
		boolean xinlangbind = !TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("SINA_ACCESS_TOKEN", ""));
		boolean tengxunbind = !TextUtils.isEmpty(Util.getSharePersistent(mContext, "ACCESS_TOKEN"));
		xinlangselect = Utils.getXinlang(mContext);
		tengxunselect = Utils.getTengxun(mContext);
		((TextView) findViewById(R.id.tv2_selectedshare)).setText(xinlangbind ? "已绑定" : "未绑定");
		((TextView) findViewById(R.id.tv4_selectedshare)).setText(tengxunbind ? "已绑定" : "未绑定");

		mXinlangBtn = (Button) findViewById(R.id.btn1_selectedshare);
		mTengxunBtn = (Button) findViewById(R.id.btn3_selectedshare);
		showSelect(mXinlangBtn, xinlangselect);
		showSelect(mTengxunBtn, tengxunselect);
		mXinlangBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xinlangselect = !xinlangselect;
				showSelect(mXinlangBtn, xinlangselect);
			}
		});
		mTengxunBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tengxunselect = !tengxunselect;
				showSelect(mTengxunBtn, tengxunselect);
			}
		});

		// 下一步
		findViewById(R.id.btn5_selectedshare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With neither service chosen the screen stays open and just warns.
				if (!xinlangselect && !tengxunselect) {
					showInfo("请选择要分享到的微博！");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("Xinlang", xinlangselect);
				intent.putExtra("Tengxun", tengxunselect);
				intent.setClass(mContext, ShareActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so going back from
				// ShareActivity does not return here.
				finish();
			}
		});
	}

	private void showSelect(Button button, boolean select) {
		button.setText(select ? "已选择" : "未选择");
		button.setBackgroundResource(select ? R.drawable.img_bindok_selected
				: R.drawable.img_bindok_normal);
	}

	private void showInfo(String info) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		}
		toast.setText(info);
		toast.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (toast != null) {
			toast.cancel();
		}
	}
}
