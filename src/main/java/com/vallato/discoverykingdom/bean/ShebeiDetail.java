package com.vallato.discoverykingdom.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one time slot of a device: start and end as epoch seconds, last_num the places
 * left.
 */
public class ShebeiDetail {

    @SerializedName("start_time")
    private String starttime;

    @SerializedName("end_time")
    private String endtime;

    @SerializedName("last_num")
    private String lastnum;

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getLastnum() {
        return lastnum;
    }
}
