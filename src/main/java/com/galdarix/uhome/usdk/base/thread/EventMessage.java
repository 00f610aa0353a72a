/*
 * Carries an event as public mutable fields: a token string, an integer code, an optional payload
 * and an optional map of extra values. The constructors chain, so (token, what, obj) goes through
 * (token, obj) and then sets what. The map constructor leaves token and obj null. toString prints
 * all four fields.
 */
package com.galdarix.uhome.usdk.base.thread;

import java.util.HashMap;

/**
 * Event.
 */

public class EventMessage {

    public String token;

    public int what;

    public Object obj;

    public HashMap<String, Object> extendInfo;

    public EventMessage(String token) {
        this.token = token;
    }

    public EventMessage(String token, int what) {
        this(token);
        this.what = what;
    }

    public EventMessage(String token, int what, Object obj) {
        // Delegates to the (token, obj) constructor first and then sets what, so all three values
        // end up set.
        this(token, obj);
        this.what = what;
    }

    public EventMessage(String token, Object obj) {
        this(token);
        this.obj = obj;
    }

    /**
     * Token and obj stay null, so code reading this message should use extendInfo.
     */
    public EventMessage(HashMap<String, Object> extendInfo, int what) {
        this.extendInfo = extendInfo;
        this.what = what;
    }

    @Override
    public String toString() {
        return "EventMessage{"
                + "token='" + token + '\''
                + ", what=" + what
                + ", obj=" + obj
                + ", extendInfo=" + extendInfo
                + '}';
    }
}
