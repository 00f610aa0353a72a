package com.zalbelix.biz.cp.waterplane.events;

/** A message for the device screens. */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
