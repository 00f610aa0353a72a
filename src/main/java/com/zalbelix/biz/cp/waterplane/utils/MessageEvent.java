package com.zalbelix.biz.cp.waterplane.utils;

/**
 * EventBus message about the message centre: a code, or that the messages have been read.
 */
public class MessageEvent {
    private String message;
    private int code;
    private boolean ifRead;

    public MessageEvent(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public MessageEvent(boolean ifRead) {
        this.ifRead = ifRead;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public boolean isIfRead() {
        return ifRead;
    }
}
