/*
 * Feedback screen that collects a message and a phone or QQ number and submits both through
 * FeedbackTask. The header's right button runs validation and then starts the task. The task's
 * delegate shows the progress dialog at start and dismisses it on success or failure; after
 * success the screen closes. One reused toast carries validation and error messages and is
 * cancelled in onStop.
 */
package com.vallato.discoverykingdom.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.task.AsyncTaskDelegate;
import com.vallato.discoverykingdom.task.FeedbackTask;
import com.vallato.discoverykingdom.view.HeadBar;
import com.vallato.discoverykingdom.view.ProgDialog;

public class FeedbackActivity extends Activity {
	private Context mContext;
	private EditText mEditText1, mEditText2;
	private Toast toast;
	private HeadBar headBar;
	private ProgDialog sDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mContext = FeedbackActivity.this;
		sDialog = new ProgDialog(mContext, "意见反馈");
		mEditText1 = (EditText) findViewById(R.id.et_feedback1);
		mEditText2 = (EditText) findViewById(R.id.et_feedback2);

		headBar = (HeadBar) findViewById(R.id.rlayout_feedback_headbar);
		headBar.setLeftBtnWidth(70);
		headBar.setLeftBtnHight(60);
		headBar.setRightBtnWidth(120);
		headBar.setRightBtnHight(40);
		headBar.setRightBtnTextSize(18f);
		headBar.setRightBtnText("发送");
		headBar.setRightBtnTextColor(getResources().getColor(
				R.color.share_title_btn));
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {

			@Override
			public void onLeftButtonClicked(Button leftBtn) {
				FeedbackActivity.this.finish();
			}
		});
		headBar.setOnRightButtonClickListener(new HeadBar.RightButtonClickListener() {

			@Override
			public void onRightButtonClicked(Button rightBtn) {
				onRightButtonclick();
			}
		});
	}

	private void onRightButtonclick() {
		String content = mEditText1.getText().toString();
		String phone = mEditText2.getText().toString();
		// Checks run in order, so with both fields empty only the content prompt appears; only
		// exactly empty text is rejected, so input of just spaces passes.
		if (content.equals("")) {
			showInfo("请填写您对发现王国的意见或建议!");
		} else if (phone.equals("")) {
			showInfo("手机号码或QQ号码!");
		} else {
			// The delegate's callbacks drive the dialog: willStart shows it, and both outcomes
			// dismiss it before reporting.
			FeedbackTask task = new FeedbackTask(
					new AsyncTaskDelegate<Void>() {

						@Override
						public void willStart(AsyncTask<?, ?, ?> task) {
							sDialog.show();
						}

						@Override
						public void onSuccess(AsyncTask<?, ?, ?> task, Void data) {
							sDialog.dismiss();
							// A toast of its own, which onStop does not cancel as the screen closes.
							Toast.makeText(getApplicationContext(), "提交意见反馈成功！", Toast.LENGTH_LONG).show();
							FeedbackActivity.this.finish();
						}

						@Override
						public void onFailed(AsyncTask<?, ?, ?> task,
								Throwable e, String errMessage) {
							sDialog.dismiss();
							showInfo(errMessage);
						}
					});
			// Arguments go in the order content, then phone.
			task.execute(content, phone);
		}
	}

	private void showInfo(String info) {
		// Created once with the application context; later calls only change its text, so a new
		// message replaces the one on screen instead of queuing behind it.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), "",
					Toast.LENGTH_LONG);
		}
		toast.setText(info);
		toast.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The toast is still null if no message has been shown, hence the check.
		if (toast != null) {
			toast.cancel();
		}
	}
}
