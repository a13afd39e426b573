/*
 * Gson model for one news item, mapping seven snake_case JSON keys such as news_title and
 * news_pic_url onto string fields with matching getters and setters. Gson fills the private fields
 * directly by reflection, so it does not need the setters.
 */
package com.vallato.discoverykingdom.bean;

import com.google.gson.annotations.SerializedName;

public class HomeNews {

    /**
     * Kept as a string like every other field here, so any flag value is compared as text.
     */
    @SerializedName("news_flag")
    private String newsflag;

    @SerializedName("news_info")
    private String newsinfo;

    @SerializedName("news_pic_url")
    private String newspicurl;

    @SerializedName("news_title")
    private String newstitle;

    @SerializedName("news_id")
    private String newsid;

    @SerializedName("news_url")
    private String newsurl;

    /**
     * The publish time stays the raw JSON string; nothing here parses or formats it, so callers
     * must handle its format.
     */
    @SerializedName("news_public_time")
    private String newspublictime;

    public String getNewsflag() {
        return newsflag;
    }

    public void setNewsflag(String newsflag) {
        this.newsflag = newsflag;
    }

    public String getNewsinfo() {
        return newsinfo;
    }

    public void setNewsinfo(String newsinfo) {
        this.newsinfo = newsinfo;
    }

    public String getNewspicurl() {
        return newspicurl;
    }

    public void setNewspicurl(String newspicurl) {
        this.newspicurl = newspicurl;
    }

    public String getNewstitle() {
        return newstitle;
    }

    public void setNewstitle(String newstitle) {
        this.newstitle = newstitle;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public void setNewsurl(String newsurl) {
        this.newsurl = newsurl;
    }

    public String getNewspublictime() {
        return newspublictime;
    }

    public void setNewspublictime(String newspublictime) {
        this.newspublictime = newspublictime;
    }
}
