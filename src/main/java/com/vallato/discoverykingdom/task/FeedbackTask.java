/*
 * Sends feedback text and a phone number through the server stub on a worker thread and reports
 * the outcome to a delegate. The delegate hears willStart first. doInBackground converts the JSON
 * reply into an AsyncTaskResult. onPostExecute then calls onFailed or onSuccess on the UI thread.
 * Success carries no content.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

import com.vallato.discoverykingdom.server.ServImpl;
import com.vallato.discoverykingdom.server.ServStub;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackTask extends AsyncTask<String, Void, AsyncTaskResult<Void>> {

	private AsyncTaskDelegate<Void> mDelegate;

	public FeedbackTask(AsyncTaskDelegate<Void> delegate) {
		mDelegate = delegate;
	}
	
	@Override
	protected void onPreExecute() {
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<Void> doInBackground(String... params) {
		ServStub stub = new ServImpl();
		// Callers must pass at least two strings, content then phone; a shorter array throws when
		// indexed here.
		String content = params[0];
		String phone = params[1];
		AsyncTaskResult<Void> result;
		try {
			String jsonString = stub.feedback(content, phone);
			String err = parseJson(jsonString);
			if (err == null) {
				result = AsyncTaskResult.createNormalResult(null);
			} else {
				result = AsyncTaskResult.createErrorResult(err, null);
			}

		} catch (JSONException e) {
			result = AsyncTaskResult.createErrorResult(
					JsonUtil.getErrMsg(JsonUtil.ERROR_SERVER_PARAMETER), null);
		}
		return result;
	}
	
	// 返回错误值
	private String parseJson(String jsonString) throws JSONException {
		JSONObject object = new JSONObject(jsonString);
		int result = object.getInt("result");
		if (result == 1) { // 成功
			return null;
		} else if (result == 0) { // 错误服务端返回错误信息
			return object.getString("msg");
		} else { // 解析错误，网络超时,网络错误
			return JsonUtil.getErrMsg(result);
		}
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<Void> result) {
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

}
