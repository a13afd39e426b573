/*
 * Stand-in for the Baidu map SDK (a map renderer): the map engine. There is no engine here: init
 * takes any non-empty key and tells the listener so; destroy lets it go.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.text.TextUtils;

public class BMapManager {
	private Context mContext;
	private String mKey;

	public BMapManager(Context context) {
		mContext = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		boolean ok = !TextUtils.isEmpty(key);
		mKey = ok ? key : null;
		if (listener != null) {
			listener.onGetPermissionState(ok ? 0 : -1);
		}
		return ok;
	}

	public void destroy() {
		mKey = null;
		mContext = null;
	}
}
