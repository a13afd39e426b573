package com.vallato.discoverykingdom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One attraction of the map: its picture paths and queue type ("0" = cannot be queued).
 */
public class MapItemBean {

    @SerializedName("pic_url")
    private List<String> pic_url;

    @SerializedName("queue_type")
    private String queue_type;

    public List<String> getPic_url() {
        return pic_url;
    }

    public void setPic_url(List<String> pic_url) {
        this.pic_url = pic_url;
    }

    public String getQueue_type() {
        return queue_type;
    }

    public void setQueue_type(String queue_type) {
        this.queue_type = queue_type;
    }
}
