/*
 * Fetches the home ad list from the server stub on a worker thread, deserializes it with Gson, and
 * hands it to a delegate. onPreExecute logs and calls willStart. doInBackground gets the reply,
 * and parseJson checks the result code and fills mResult. onPostExecute runs on the UI thread and
 * delivers either the list or an error message. An empty data field counts as an error, not as an
 * empty success.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallato.discoverykingdom.bean.HomeAd;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.server.ServImpl;
import com.vallato.discoverykingdom.server.ServStub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeAdTask extends AsyncTask<String, Void, AsyncTaskResult<List<HomeAd>>> {
	private static final String TAG = GetHomeAdTask.class.getSimpleName();
	private AsyncTaskDelegate<List<HomeAd>> mDelegate;
	/**
	 * Replaced by parseJson on success and read only by doInBackground afterwards, so it is
	 * touched only on the worker thread.
	 */
	private List<HomeAd> mResult;

	public GetHomeAdTask(AsyncTaskDelegate<List<HomeAd>> delegate) {
		mDelegate = delegate;
		mResult = new ArrayList<HomeAd>();
	}

	@Override
	protected void onPreExecute() {
		MLog.d(TAG, TAG + " is willing to start...");
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<List<HomeAd>> doInBackground(String... params) {
		MLog.d(TAG, TAG + " isRunning...");
		ServStub stub = new ServImpl();
		
		AsyncTaskResult<List<HomeAd>> result;
		try {
			String jsonString = stub.getHomeAd();
			String err = parseJson(jsonString);
			if (err == null) {
				// Reaching here means parseJson took the success branch, which always assigns
				// mResult before returning null.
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
			// An empty data string and an empty array both give the same empty-data message. For
			// example, data "[]" has length 2 and passes this check, then the array length of 0
			// fails the next one.
			if (jsonData.length() <= 0) {
				return "数据为空";
			} else {
				JSONArray jsonArray = new JSONArray(jsonData);
				if(jsonArray.length()<=0){
					return "数据为空";
				}else{
					// The anonymous TypeToken subclass keeps the generic element type so Gson
					// builds HomeAd objects instead of untyped maps.
					Gson gson = new Gson();
					List<HomeAd> data = gson.fromJson(jsonArray.toString(),
							new TypeToken<List<HomeAd>>() {
							}.getType());
					mResult = data;
					return null;
				}
			}
		} else if (result == 0) { // 错误服务端返回错误信息
			return object.getString("msg");
		} else { // 解析错误，网络超时,网络错误
			// Codes other than 0 and 1 fall here, so 100 gives the network-error text and 101 the
			// generic one.
			return JsonUtil.getErrMsg(result);
		}
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<List<HomeAd>> result) {
		MLog.d(TAG, TAG + " is finished...");
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}

}
