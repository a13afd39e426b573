/*
 * Stand-in for the Baidu map SDK (a map renderer): told by BMapManager.init whether its key was
 * taken (0) or not.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetPermissionState(int error);
}
