/*
 * Fetches a list of PerformBean records from the server on a background thread and reports the
 * outcome to a delegate. onPreExecute tells the delegate the task is starting, doInBackground
 * calls ServImpl.getPerform and passes the JSON reply to parseJson, and onPostExecute sends the
 * packed result to onFailed or onSuccess on the main thread. parseJson writes the parsed list into
 * mResult, and doInBackground reads that field only after parseJson returns null, so parsing must
 * come before the normal result is built.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallato.discoverykingdom.bean.PerformBean;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.server.ServImpl;
import com.vallato.discoverykingdom.server.ServStub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformTask extends AsyncTask<String, Void, AsyncTaskResult<List<PerformBean>>> {

	private static final String TAG = PerformTask.class.getSimpleName();

	private AsyncTaskDelegate<List<PerformBean>> mDelegate = null;

	private List<PerformBean> mResult = null;

	public PerformTask(AsyncTaskDelegate<List<PerformBean>> delegate) {
		this.mDelegate = delegate;

		mResult = new ArrayList<PerformBean>();
	}

	@Override
	protected void onPreExecute() {
		MLog.d(TAG, TAG + " is willing to start...");
		// Runs on the main thread before doInBackground, so the delegate can prepare its UI before
		// the network call begins.
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<List<PerformBean>> doInBackground(String... params) {
		MLog.d(TAG, TAG + " isRunning...");
		ServStub api = new ServImpl();

		AsyncTaskResult<List<PerformBean>> result = null;

		try {
			String jsonString = api.getPerform();
			// A null hint means parseJson has replaced mResult with the parsed list, and any text
			// becomes the error message.
			String hint = parseJson(jsonString);
			if (hint == null) {
				result = AsyncTaskResult.createNormalResult(mResult);
			} else {
				result = AsyncTaskResult
						.<List<PerformBean>> createErrorResult(hint, null);
			}
		} catch (JSONException e) {
			// Invalid JSON, or a missing or mistyped "result", "data" or "msg" key, ends here and
			// is reported with the generic server-parameter message.
			result = AsyncTaskResult.<List<PerformBean>> createErrorResult(
					JsonUtil.getErrMsg(JsonUtil.ERROR_SERVER_PARAMETER), null);
		}

		return result;
	}

	@Override
	protected void onPostExecute(final AsyncTaskResult<List<PerformBean>> result) {
		MLog.d(TAG, TAG + " is finished...");
		// Every error result built in doInBackground passes null as its second argument, and that
		// value reaches onFailed together with the message.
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
		// Code 1 means success, 0 carries the server's own "msg" text, and any other code is
		// looked up in JsonUtil; for example, {"result":0,"msg":"busy"} yields "busy".
		if (result == 1) {
			String data = jo.getString("data");
			if (data.length() <= 0) {
				hint = "数据为空";
			} else {
				JSONArray ja = new JSONArray(data);
				if (ja.length() <= 0) {
					hint = "数据为空";
				} else {
					Gson gson = new Gson();
					List<PerformBean> performs = gson.fromJson(
							ja.toString(),
							new TypeToken<List<PerformBean>>() {
							}.getType());

					mResult = performs;
				}
			}
		} else {
			if (result == 0) {
				hint = jo.getString("msg");
			} else {
				hint = JsonUtil.getErrMsg(result);
			}
		}

		return hint;
	}

}
