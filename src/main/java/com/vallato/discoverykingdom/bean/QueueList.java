package com.vallato.discoverykingdom.bean;

/**
 * One stored booking, a row of the table TABLENAME (see common/DBOpenHelper). Times are epoch
 * seconds as strings; shengyutime holds the countdown's seconds left. isok is not stored: it marks
 * a booking whose start time has come.
 */
public class QueueList {

    public static final String TABLENAME = "queuelist";

    private String deviceid;

    private String devicename;

    private String deviceurl;

    private String starttime;

    private String endtime;

    private String shengyutime;

    private boolean isok;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDeviceurl() {
        return deviceurl;
    }

    public void setDeviceurl(String deviceurl) {
        this.deviceurl = deviceurl;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getShengyutime() {
        return shengyutime;
    }

    public void setShengyutime(String shengyutime) {
        this.shengyutime = shengyutime;
    }

    public boolean isIsok() {
        return isok;
    }

    public void setIsok(boolean isok) {
        this.isok = isok;
    }
}
