/*
 * Requests a batch of news items from the server stub on a worker thread, turns the JSON data
 * array into HomeNews objects with Gson, and passes the list to a delegate. willStart fires in
 * onPreExecute. doInBackground calls the stub and lets parseJson check the result code and fill
 * mResult. onPostExecute reports success or failure on the UI thread. A reply whose data is empty
 * is treated as a failure.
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

public class GetNewsTask extends
		AsyncTask<String, Void, AsyncTaskResult<List<HomeNews>>> {
	private static final String TAG = GetHomeAdTask.class.getSimpleName();
	private AsyncTaskDelegate<List<HomeNews>> mDelegate;
	/**
	 * Set by parseJson to the Gson-built list on success, then returned through doInBackground;
	 * the initial empty list is only a placeholder.
	 */
	private List<HomeNews> mResult;

	public GetNewsTask(AsyncTaskDelegate<List<HomeNews>> delegate) {
		mDelegate = delegate;
		mResult = new ArrayList<HomeNews>();
	}

	@Override
	protected void onPreExecute() {
		MLog.d(TAG, TAG + " is willing to start...");
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<List<HomeNews>> doInBackground(String... params) {
		MLog.d(TAG, TAG + " isRunning...");
		ServStub stub = new ServImpl();
		// execute needs at least two strings, a news id then a count, both forwarded unchanged as
		// text to getHomeNews.
		String newsid = params[0];
		String limtcount = params[1];
		AsyncTaskResult<List<HomeNews>> result;
		try {
			String jsonString = stub.getHomeNews(newsid, limtcount);
			String err = parseJson(jsonString);
			if (err == null) {
				result = AsyncTaskResult.createNormalResult(mResult);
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
			String jsonData = object.getString("data");
			// Two emptiness checks: an empty data string, or text such as "[]" whose array has 0
			// elements, both return the empty-data message.
			if (jsonData.length() <= 0) {
				return "数据为空";
			} else {
				JSONArray jsonArray = new JSONArray(jsonData);
				if (jsonArray.length() <= 0) {
					return "数据为空";
				} else {
					// The TypeToken anonymous subclass preserves List<HomeNews> at runtime, which
					// Gson needs to build typed elements.
					Gson gson = new Gson();
					List<HomeNews> data = gson.fromJson(jsonArray.toString(),
							new TypeToken<List<HomeNews>>() {
							}.getType());
					mResult = data;
					return null;
				}
			}
		} else if (result == 0) { // 错误服务端返回错误信息
			return object.getString("msg");
		} else { // 解析错误，网络超时,网络错误
			// Unknown codes are translated by JsonUtil.getErrMsg: 100 maps to the network error,
			// 102 to the parameter error, and anything else to the generic text.
			return JsonUtil.getErrMsg(result);
		}
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<List<HomeNews>> result) {
		MLog.d(TAG, TAG + " is finished...");
		if (result.isError()) {
			mDelegate
					.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

}
