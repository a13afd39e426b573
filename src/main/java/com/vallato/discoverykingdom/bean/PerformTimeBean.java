/*
 * Gson model for a scheduled show: the same five keys as the plain show model plus show_place and
 * show_time, all held as strings with getters and setters.
 */
package com.vallato.discoverykingdom.bean;

import com.google.gson.annotations.SerializedName;

public class PerformTimeBean {

    /**
     * Field names match the JSON keys, so the annotations keep the mapping stable under renaming.
     */
    @SerializedName("show_title")
    private String show_title;

    @SerializedName("show_type")
    private String show_type;

    @SerializedName("show_place")
    private String show_place;

    /**
     * show_time is stored exactly as received; nothing here parses it, so sorting or comparing
     * times works on the string form unless the caller parses it.
     */
    @SerializedName("show_time")
    private String show_time;

    @SerializedName("show_pic_url")
    private String show_pic_url;

    @SerializedName("show_url")
    private String show_url;

    @SerializedName("show_id")
    private String show_id;

    public String getShow_title() {
        return show_title;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getShow_place() {
        return show_place;
    }

    public void setShow_place(String show_place) {
        this.show_place = show_place;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getShow_pic_url() {
        return show_pic_url;
    }

    public void setShow_pic_url(String show_pic_url) {
        this.show_pic_url = show_pic_url;
    }

    public String getShow_url() {
        return show_url;
    }

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }
}
