/*
 * Calls the server stub's cannelQueuing with a device id, a start time and an end time on a worker
 * thread, and reports the outcome to a delegate. onPreExecute tells the delegate the task is
 * starting. doInBackground turns the JSON reply into an AsyncTaskResult. onPostExecute, back on
 * the UI thread, routes that result to onFailed or onSuccess. Success carries no content.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

import com.vallato.discoverykingdom.server.ServImpl;
import com.vallato.discoverykingdom.server.ServStub;

import org.json.JSONException;
import org.json.JSONObject;

public class CannelQueuingTask extends AsyncTask<String, Void, AsyncTaskResult<Void>> {

	private AsyncTaskDelegate<Void> mDelegate;

	public CannelQueuingTask(AsyncTaskDelegate<Void> delegate) {
		mDelegate = delegate;
	}
	
	@Override
	protected void onPreExecute() {
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<Void> doInBackground(String... params) {
		ServStub stub = new ServImpl();
		// execute must be given at least three strings, in the order device id, start time, end
		// time; fewer makes this indexing throw.
		String deviceid = params[0];
		String starttime = params[1];
		String endtime = params[2];
		AsyncTaskResult<Void> result;
		try {
			String jsonString = stub.cannelQueuing(deviceid, starttime, endtime);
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
		// Errors built in doInBackground always pass null as the throwable, so only the message
		// distinguishes failures.
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

}
