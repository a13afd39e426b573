/*
 * Downloads the device list from the server stub on a worker thread, deserializes the data array
 * into ShebeiList objects with Gson, and reports to a delegate. onPreExecute calls willStart.
 * doInBackground fetches the reply and delegates checking to parseJson, which stores the list in
 * mResult. onPostExecute passes the list or the error message to the delegate on the UI thread.
 * Takes no execute arguments, and an empty list is reported as an error.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallato.discoverykingdom.bean.ShebeiList;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.server.ServImpl;
import com.vallato.discoverykingdom.server.ServStub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShebeiListTask extends
		AsyncTask<String, Void, AsyncTaskResult<List<ShebeiList>>> {
	private static final String TAG = GetHomeAdTask.class.getSimpleName();
	private AsyncTaskDelegate<List<ShebeiList>> mDelegate;
	/**
	 * Overwritten by parseJson whenever it succeeds, and wrapped into the success result right
	 * after.
	 */
	private List<ShebeiList> mResult;

	public GetShebeiListTask(AsyncTaskDelegate<List<ShebeiList>> delegate) {
		mDelegate = delegate;
		mResult = new ArrayList<ShebeiList>();
	}

	@Override
	protected void onPreExecute() {
		MLog.d(TAG, TAG + " is willing to start...");
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<List<ShebeiList>> doInBackground(
			String... params) {
		MLog.d(TAG, TAG + " isRunning...");
		ServStub stub = new ServImpl();
		AsyncTaskResult<List<ShebeiList>> result;
		try {
			String jsonString = stub.getShebeiList();
			String err = parseJson(jsonString);
			if (err == null) {
				// A null error guarantees parseJson reached the branch that stores the
				// deserialized list.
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
			// Both an empty data string and an array of length 0, for example "[]", produce the
			// empty-data message instead of an empty success.
			if (jsonData.length() <= 0) {
				return "数据为空";
			} else {
				JSONArray jsonArray = new JSONArray(jsonData);
				if (jsonArray.length() <= 0) {
					return "数据为空";
				} else {
					// Gson needs the TypeToken subclass to know the list holds ShebeiList, since
					// generic types are erased otherwise.
					Gson gson = new Gson();
					List<ShebeiList> data = gson.fromJson(
							jsonArray.toString(),
							new TypeToken<List<ShebeiList>>() {
							}.getType());
					mResult = data;
					return null;
				}
			}
		} else if (result == 0) { // 错误服务端返回错误信息
			return object.getString("msg");
		} else { // 解析错误，网络超时,网络错误
			return JsonUtil.getErrMsg(result);
		}
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<List<ShebeiList>> result) {
		MLog.d(TAG, TAG + " is finished...");
		if (result.isError()) {
			mDelegate
					.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

}
