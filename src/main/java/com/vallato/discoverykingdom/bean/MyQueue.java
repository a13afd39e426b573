/*
 * Gson model describing up to two devices in one JSON object, each read into its own set of string
 * fields with getters and setters that carry the 1 or 2 suffix. Nothing ties the two slots
 * together, so either slot may stay null when its keys are absent from the JSON.
 */
package com.vallato.discoverykingdom.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model holding two device slots, suffixed 1 and 2. Each slot has name, id, url, type and
 * info fields; slot 1 uses the device keys of the device list, slot 2 the same keys ending in 2.
 */
public class MyQueue {

    /**
     * The unsuffixed JSON keys map to the fields ending in 1, so the Java suffix and the JSON key
     * differ for the first slot.
     */
    @SerializedName("device_name")
    private String devicename1;

    @SerializedName("device_id")
    private String deviceid1;

    @SerializedName("device_url")
    private String deviceurl1;

    @SerializedName("device_type")
    private String devicetype1;

    @SerializedName("device_info")
    private String deviceinfo1;

    /**
     * Only the annotation decides which key is read, so a field can be renamed freely, while
     * editing an annotation changes the JSON key it binds to.
     */
    @SerializedName("device_name2")
    private String devicename2;

    @SerializedName("device_id2")
    private String deviceid2;

    @SerializedName("device_url2")
    private String deviceurl2;

    @SerializedName("device_type2")
    private String devicetype2;

    @SerializedName("device_info2")
    private String deviceinfo2;

    /**
     * Getter and setter names follow the Java field names, not the JSON keys, so device_name is
     * read through getDevicename1.
     */
    public String getDevicename1() {
        return devicename1;
    }

    public void setDevicename1(String devicename1) {
        this.devicename1 = devicename1;
    }

    public String getDeviceid1() {
        return deviceid1;
    }

    public void setDeviceid1(String deviceid1) {
        this.deviceid1 = deviceid1;
    }

    public String getDeviceurl1() {
        return deviceurl1;
    }

    public void setDeviceurl1(String deviceurl1) {
        this.deviceurl1 = deviceurl1;
    }

    public String getDevicetype1() {
        return devicetype1;
    }

    public void setDevicetype1(String devicetype1) {
        this.devicetype1 = devicetype1;
    }

    public String getDeviceinfo1() {
        return deviceinfo1;
    }

    public void setDeviceinfo1(String deviceinfo1) {
        this.deviceinfo1 = deviceinfo1;
    }

    public String getDevicename2() {
        return devicename2;
    }

    public void setDevicename2(String devicename2) {
        this.devicename2 = devicename2;
    }

    public String getDeviceid2() {
        return deviceid2;
    }

    public void setDeviceid2(String deviceid2) {
        this.deviceid2 = deviceid2;
    }

    public String getDeviceurl2() {
        return deviceurl2;
    }

    public void setDeviceurl2(String deviceurl2) {
        this.deviceurl2 = deviceurl2;
    }

    public String getDevicetype2() {
        return devicetype2;
    }

    public void setDevicetype2(String devicetype2) {
        this.devicetype2 = devicetype2;
    }

    public String getDeviceinfo2() {
        return deviceinfo2;
    }

    public void setDeviceinfo2(String deviceinfo2) {
        this.deviceinfo2 = deviceinfo2;
    }
}
