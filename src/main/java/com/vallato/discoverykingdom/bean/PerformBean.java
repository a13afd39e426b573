/*
 * Gson model for one show, mapping the show_title, show_type, show_pic_url, show_url and show_id
 * keys onto fields named exactly like the keys, with getters and setters.
 */
package com.vallato.discoverykingdom.bean;

import com.google.gson.annotations.SerializedName;

public class PerformBean {

    /**
     * Field names already equal the JSON keys, so the annotations only keep the mapping fixed if a
     * field is renamed.
     */
    @SerializedName("show_title")
    private String show_title;

    @SerializedName("show_type")
    private String show_type;

    @SerializedName("show_pic_url")
    private String show_pic_url;

    @SerializedName("show_url")
    private String show_url;

    /**
     * The id is held as a string, so a numeric id in the JSON arrives as text.
     */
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
