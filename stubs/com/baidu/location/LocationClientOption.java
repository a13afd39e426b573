/*
 * Stand-in for the Baidu location SDK (a device): the options the app sets. Only setOpenGps changes
 * what the stand-in does (whether the GPS provider's fix is used); coordinates are handed on as the
 * device gives them and one fix is given per start(), so the other options have nothing to tune.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps = false;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void disableCache(boolean disable) {
	}
}
