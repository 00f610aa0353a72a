package com.zalbelix.biz.cp.cloudplatformandroid.base;

import java.io.Serializable;

/**
 * A push message as the push service hands it on: title, text and the extra JSON.
 */
public class AppJpMessage implements Serializable {

    private String title;
    private String message;
    private String extra;

    public AppJpMessage(String title, String message, String extra) {
        this.title = title;
        this.message = message;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "AppJpMessage{title='" + title + "', message='" + message + "', extra='" + extra + "'}";
    }
}
