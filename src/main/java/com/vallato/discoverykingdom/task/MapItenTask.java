/*
 * Asks the server stub for map item details for two string parameters on a worker thread, and
 * fills one MapItemBean with a queue type and a list of picture URLs. onPreExecute calls
 * willStart. doInBackground logs the parameters and the raw reply, then lets parseJson check the
 * result code and populate mResult in place. onPostExecute passes the bean or an error message to
 * the delegate on the UI thread. Unlike the list tasks, data here is a JSON object.
 */
package com.vallato.discoverykingdom.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallato.discoverykingdom.bean.MapItemBean;
import com.vallato.discoverykingdom.common.MLog;
import com.vallato.discoverykingdom.server.ServImpl;
import com.vallato.discoverykingdom.server.ServStub;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapItenTask extends AsyncTask<String, Void, AsyncTaskResult<MapItemBean>> {
	private static final String TAG = MapItenTask.class.getSimpleName();
	private AsyncTaskDelegate<MapItemBean> mDelegate;
	/**
	 * Created once in the constructor and changed through its setters by parseJson, so a
	 * successful result carries this same instance.
	 */
	private MapItemBean mResult;

	public MapItenTask(AsyncTaskDelegate<MapItemBean> delegate) {
		mDelegate = delegate;
		mResult = new MapItemBean();
	}

	@Override
	protected void onPreExecute() {
		MLog.d(TAG, TAG + " is willing to start...");
		mDelegate.willStart(this);
	}

	@Override
	protected AsyncTaskResult<MapItemBean> doInBackground(String... params) {
		MLog.d(TAG, TAG + " isRunning...");
		// The log labels the two required execute arguments as perform_type and device_id; fewer
		// than two arguments throws here.
		MLog.i("MMMM", "perform_type:"+params[0] +";device_id:"+params[1]+";");
		ServStub stub = new ServImpl();
		
		AsyncTaskResult<MapItemBean> result;
		try {
			String jsonString = stub.getMapItem(params[0],params[1]);
			MLog.i("MMMM", "jsonString:"+jsonString);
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
		MLog.i("MMMM", "doInBackground_result:"+result);

		return result;
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<MapItemBean> result) {
		MLog.d(TAG, TAG + " is finished...");
		if (result.isError()) {
			mDelegate.onFailed(this, result.getThrowable(), result.getErrorMsg());
		} else {
			mDelegate.onSuccess(this, result.getContent());
		}
	}
	
	// 返回错误值
	private String parseJson(String jsonString) throws JSONException {
		
		JSONObject object = new JSONObject(jsonString);
		int result = object.getInt("result");
		if (result == 1) { // 成功
			String jsonData = object.getString("data");
			// Only an empty data string counts as empty; an object such as "{}" continues and then
			// fails on the required pic_url key.
			if (jsonData.length() <= 0) {
				return "数据为空";
			} else {
				JSONObject jsonobject = new JSONObject(jsonData);
				// A missing queue_type falls back to "0" instead of failing, while pic_url below
				// is mandatory.
				String queue_type = jsonobject.optString("queue_type", "0");
				JSONArray pic_url  = jsonobject.getJSONArray("pic_url");
				Gson gson = new Gson();
				// The TypeToken subclass tells Gson to build a List<String> from the URL array.
				List<String> data = gson.fromJson(pic_url.toString(),
						new TypeToken<List<String>>() {
				}.getType());
				mResult.setPic_url(data);
				mResult.setQueue_type(queue_type);
				return null;
			}
		} else if (result == 0) { // 错误服务端返回错误信息
			return object.getString("msg");
		} else { // 解析错误，网络超时,网络错误
			// Codes other than 0 and 1 go through JsonUtil.getErrMsg, so 100 gives the network
			// error and 102 the parameter error.
			return JsonUtil.getErrMsg(result);
		}
	}

	

}
