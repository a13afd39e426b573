/*
 * Sends a queuing request for a device and a time window, then returns the single DoQueue object
 * from the reply to a delegate. The caller passes three strings to execute, which doInBackground
 * forwards to ServImpl.queuing. parseJson decodes "data" into mResult or returns an error text,
 * and onPostExecute calls onSuccess or onFailed on the main thread. As in the list tasks, mResult
 * is filled during parsing and read only after parseJson returns null.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallato.discoverykingdom.bean.DoQueue;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.server.ServImpl;
import com.vallato.discoverykingdom.server.ServStub;

import org.json.JSONException;
import org.json.JSONObject;

public class QueuingTask extends
		AsyncTask<String, Void, AsyncTaskResult<DoQueue>> {

	private static final String TAG = GetHomeAdTask.class.getSimpleName();

	private AsyncTaskDelegate<DoQueue> mDelegate = null;

	private DoQueue mResult = null;

	public QueuingTask(AsyncTaskDelegate<DoQueue> delegate) {
		this.mDelegate = delegate;

		mResult = new DoQueue();
	}

	@Override
	protected void onPreExecute() {
		MLog.d(TAG, TAG + " is willing to start...");
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<DoQueue> doInBackground(String... params) {
		MLog.d(TAG, TAG + " isRunning...");
		ServStub api = new ServImpl();

		AsyncTaskResult<DoQueue> result = null;

		// execute needs three strings, in the order deviceid, starttime, endtime; fewer throw
		// ArrayIndexOutOfBoundsException here.
		String deviceid = params[0];
		String starttime = params[1];
		String endtime = params[2];

		try {
			String jsonString = api.queuing(deviceid, starttime, endtime);
			String hint = parseJson(jsonString);
			if (hint == null) {
				result = AsyncTaskResult.createNormalResult(mResult);
			} else {
				result = AsyncTaskResult.<DoQueue> createErrorResult(hint, null);
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing key is reported with the generic server-parameter
			// message.
			result = AsyncTaskResult.<DoQueue> createErrorResult(
					JsonUtil.getErrMsg(JsonUtil.ERROR_SERVER_PARAMETER), null);
		}

		return result;
	}

	@Override
	protected void onPostExecute(final AsyncTaskResult<DoQueue> result) {
		MLog.d(TAG, TAG + " is finished...");
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(),
					result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

	// Returns an error message, or null when the data was parsed into mResult.
	@SuppressWarnings("deprecation")
	private String parseJson(String jsonString) throws JSONException {
		String hint = null;

		JSONObject jo = new JSONObject(jsonString);
		int result = jo.getInt("result");
		if (result == 1) {
			String data = jo.getString("data");
			// Only an empty "data" string counts as empty here. Because "data" is decoded as one
			// object with no array check, a value of "{}" still succeeds and gives a DoQueue with
			// default field values.
			if (data.length() <= 0) {
				hint = "数据为空";
			} else {
				Gson gson = new Gson();
				DoQueue sDoQueue = gson.fromJson(
						data,
						new TypeToken<DoQueue>() {
						}.getType());

				mResult = sDoQueue;
			}
		} else {
			// Failure code 0 returns the server's "msg" text, and other codes go through
			// JsonUtil.getErrMsg.
			if (result == 0) {
				hint = jo.getString("msg");
			} else {
				hint = JsonUtil.getErrMsg(result);
			}
		}

		return hint;
	}

}
