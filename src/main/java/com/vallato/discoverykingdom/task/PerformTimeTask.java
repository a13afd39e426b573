/*
 * Downloads a list of PerformTimeBean records for one key given to execute and hands the outcome
 * to a delegate. onPreExecute tells the delegate the task is starting, doInBackground fetches the
 * JSON through ServImpl.getPerformTime and lets parseJson fill mResult or return an error text,
 * and onPostExecute calls onFailed or onSuccess on the main thread. Because mResult is filled
 * during parsing, the normal result can only be built after parseJson returns null.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallato.discoverykingdom.bean.PerformTimeBean;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.server.ServImpl;
import com.vallato.discoverykingdom.server.ServStub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformTimeTask extends AsyncTask<String, Void, AsyncTaskResult<List<PerformTimeBean>>> {

	private static final String TAG = PerformTimeTask.class.getSimpleName();

	private AsyncTaskDelegate<List<PerformTimeBean>> mDelegate = null;

	private List<PerformTimeBean> mResult = null;

	public PerformTimeTask(AsyncTaskDelegate<List<PerformTimeBean>> delegate) {
		this.mDelegate = delegate;

		mResult = new ArrayList<PerformTimeBean>();
	}

	@Override
	protected void onPreExecute() {
		MLog.d(TAG, TAG + " is willing to start...");
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<List<PerformTimeBean>> doInBackground(String... params) {
		MLog.d(TAG, TAG + " isRunning...");
		ServStub api = new ServImpl();

		AsyncTaskResult<List<PerformTimeBean>> result = null;

		try {
			// execute must receive at least one string. A call with no arguments throws
			// ArrayIndexOutOfBoundsException here, which the JSONException handler does not catch.
			String jsonString = api.getPerformTime(params[0]);
			MLog.i("MMMM", "jsonString = " + jsonString);
			String hint = parseJson(jsonString);
			// A null hint is returned only after a non-empty array was parsed into mResult.
			if (hint == null) {
				result = AsyncTaskResult.createNormalResult(mResult);
			} else {
				result = AsyncTaskResult
						.<List<PerformTimeBean>> createErrorResult(hint, null);
			}
		} catch (JSONException e) {
			// A malformed reply, or a missing or mistyped key, is reported with the generic
			// server-parameter message instead of the parser's details.
			result = AsyncTaskResult.<List<PerformTimeBean>> createErrorResult(
					JsonUtil.getErrMsg(JsonUtil.ERROR_SERVER_PARAMETER), null);
		}

		return result;
	}

	@Override
	protected void onPostExecute(final AsyncTaskResult<List<PerformTimeBean>> result) {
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
			// "data" is read as text and then parsed as an array, so both an empty string and "[]"
			// produce the same empty-data message.
			if (data.length() <= 0) {
				hint = "数据为空";
			} else {
				JSONArray ja = new JSONArray(data);
				if (ja.length() <= 0) {
					hint = "数据为空";
				} else {
					Gson gson = new Gson();
					List<PerformTimeBean> performtimes = gson.fromJson(
							ja.toString(),
							new TypeToken<List<PerformTimeBean>>() {
							}.getType());

					mResult = performtimes;
				}
			}
		} else {
			// For a failure code of 0, the server supplies its own message in "msg"; any other
			// code, for example 2, is turned into text by JsonUtil.getErrMsg(2).
			if (result == 0) {
				hint = jo.getString("msg");
			} else {
				hint = JsonUtil.getErrMsg(result);
			}
		}

		return hint;
	}

}
