/*
 * Fetches the time list for one device id from the server stub on a worker thread, deserializes it
 * into ShebeiDetail objects, and passes it to a delegate. willStart is called before the work.
 * doInBackground sends the id and hands the JSON to parseJson, which checks the result code and
 * fills mResult. onPostExecute delivers the list or an error message on the UI thread. An empty
 * data array is reported as a failure.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallato.discoverykingdom.bean.ShebeiDetail;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.server.ServImpl;
import com.vallato.discoverykingdom.server.ServStub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetShebeiTimeListTask extends
		AsyncTask<String, Void, AsyncTaskResult<List<ShebeiDetail>>> {
	private static final String TAG = GetHomeAdTask.class.getSimpleName();
	private AsyncTaskDelegate<List<ShebeiDetail>> mDelegate;
	/**
	 * Filled by parseJson with the Gson list on success; the starting empty list is never what a
	 * successful result carries.
	 */
	private List<ShebeiDetail> mResult;

	public GetShebeiTimeListTask(AsyncTaskDelegate<List<ShebeiDetail>> delegate) {
		mDelegate = delegate;
		mResult = new ArrayList<ShebeiDetail>();
	}

	@Override
	protected void onPreExecute() {
		MLog.d(TAG, TAG + " is willing to start...");
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<List<ShebeiDetail>> doInBackground(
			String... params) {
		MLog.d(TAG, TAG + " isRunning...");
		ServStub stub = new ServImpl();
		// The first execute argument is the device id; calling execute with no arguments throws
		// here.
		String deviceid = params[0];
		AsyncTaskResult<List<ShebeiDetail>> result;
		try {
			String jsonString = stub.getShebeiTimeList(deviceid);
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
			// The empty check runs twice: an empty data string fails here, and text like "[]"
			// passes this but fails the array length check below.
			if (jsonData.length() <= 0) {
				return "数据为空";
			} else {
				JSONArray jsonArray = new JSONArray(jsonData);
				if (jsonArray.length() <= 0) {
					return "数据为空";
				} else {
					// The anonymous TypeToken subclass carries List<ShebeiDetail> so Gson creates
					// ShebeiDetail instances.
					Gson gson = new Gson();
					List<ShebeiDetail> data = gson.fromJson(
							jsonArray.toString(),
							new TypeToken<List<ShebeiDetail>>() {
							}.getType());
					mResult = data;
					return null;
				}
			}
		} else if (result == 0) { // 错误服务端返回错误信息
			return object.getString("msg");
		} else { // 解析错误，网络超时,网络错误
			// For codes besides 0 and 1, 100 returns the network-error text, 102 the
			// parameter-error text, and 101 or any other value the generic text.
			return JsonUtil.getErrMsg(result);
		}
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<List<ShebeiDetail>> result) {
		MLog.d(TAG, TAG + " is finished...");
		if (result.isError()) {
			mDelegate
					.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

}
