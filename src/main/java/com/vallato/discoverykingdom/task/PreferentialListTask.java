/*
 * Loads a page of HomeNews items from the server's preferential list on a background thread and
 * reports the result to a delegate. The caller passes two strings to execute, which doInBackground
 * forwards to ServImpl.getPreferentialList. parseJson either stores the decoded list in mResult or
 * returns an error text, and onPostExecute turns that outcome into onSuccess or onFailed on the
 * main thread. mResult is written during parsing and read afterwards, so that order must be kept.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallato.discoverykingdom.bean.HomeNews;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.server.ServImpl;
import com.vallato.discoverykingdom.server.ServStub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferentialListTask extends
		AsyncTask<String, Void, AsyncTaskResult<List<HomeNews>>> {

	private static final String TAG = GetHomeAdTask.class.getSimpleName();

	private AsyncTaskDelegate<List<HomeNews>> mDelegate = null;

	private List<HomeNews> mResult = null;

	public PreferentialListTask(AsyncTaskDelegate<List<HomeNews>> delegate) {
		this.mDelegate = delegate;

		mResult = new ArrayList<HomeNews>();
	}

	@Override
	protected void onPreExecute() {
		MLog.d(TAG, TAG + " is willing to start...");
		// Called on the main thread before background work starts, so the delegate sees willStart
		// before any success or failure callback.
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<List<HomeNews>> doInBackground(String... params) {
		MLog.d(TAG, TAG + " isRunning...");
		ServStub api = new ServImpl();

		AsyncTaskResult<List<HomeNews>> result = null;

		// execute needs at least two strings, in the order newsid then limtcount; fewer throw
		// ArrayIndexOutOfBoundsException here.
		String newsid = params[0];
		String limtcount = params[1];

		try {
			String jsonString = api.getPreferentialList(newsid, limtcount);
			String hint = parseJson(jsonString);
			// A null hint means a non-empty array was decoded into mResult; any other value is the
			// text reported to the delegate.
			if (hint == null) {
				result = AsyncTaskResult.createNormalResult(mResult);
			} else {
				result = AsyncTaskResult.<List<HomeNews>> createErrorResult(
						hint, null);
			}
		} catch (JSONException e) {
			// Bad JSON or a missing key is reported with the generic server-parameter message from
			// JsonUtil.
			result = AsyncTaskResult.<List<HomeNews>> createErrorResult(
					JsonUtil.getErrMsg(JsonUtil.ERROR_SERVER_PARAMETER), null);
		}

		return result;
	}

	@Override
	protected void onPostExecute(
			final AsyncTaskResult<List<HomeNews>> result) {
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
			// A "data" value of "" fails the length check and "[]" fails the array check, and both
			// give the same empty-data message.
			if (data.length() <= 0) {
				hint = "数据为空";
			} else {
				JSONArray ja = new JSONArray(data);
				if (ja.length() <= 0) {
					hint = "数据为空";
				} else {
					// Gson maps each array element onto a HomeNews object through the TypeToken,
					// and the resulting list replaces the empty list created in the constructor.
					Gson gson = new Gson();
					List<HomeNews> homeNews = gson.fromJson(
							ja.toString(),
							new TypeToken<List<HomeNews>>() {
							}.getType());

					mResult = homeNews;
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
