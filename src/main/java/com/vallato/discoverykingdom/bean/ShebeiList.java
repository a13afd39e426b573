/*
 * Read-only Gson model filled from one device object of the server's list. Each field takes the
 * JSON key named in its SerializedName, and because there are only getters, values come only from
 * parsing.
 */
package com.vallato.discoverykingdom.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one queue device. device_type "0" means closed.
 */
public class ShebeiList {

    @SerializedName("device_id")
    private String deviceid;

    @SerializedName("device_name")
    private String devicename;

    @SerializedName("device_url")
    private String deviceurl;

    /**
     * Held as text, so the closed value "0" has to be compared as a string.
     */
    @SerializedName("device_type")
    private String devicetype;

    @SerializedName("device_info")
    private String deviceinfo;

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getDeviceurl() {
        return deviceurl;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getDeviceinfo() {
        return deviceinfo;
    }
}
