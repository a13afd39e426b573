/*
 * Gson model for a queue entry read from JSON, mapping the keys content and queue_type onto two
 * string fields with plain getters and setters.
 */
package com.vallato.discoverykingdom.bean;

import com.google.gson.annotations.SerializedName;

public class DoQueue {

    @SerializedName("content")
    private String content;

    @SerializedName("queue_type")
    private String queuetype;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQueuetype() {
        return queuetype;
    }

    public void setQueuetype(String queuetype) {
        this.queuetype = queuetype;
    }
}
