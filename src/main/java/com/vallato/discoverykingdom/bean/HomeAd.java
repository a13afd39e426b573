package com.vallato.discoverykingdom.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one home page ad: its title, picture path and web page.
 */
public class HomeAd {

    @SerializedName("title")
    private String title;

    @SerializedName("img_url")
    private String imgurl;

    @SerializedName("web_url")
    private String weburl;

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getWeburl() {
        return weburl;
    }
}
