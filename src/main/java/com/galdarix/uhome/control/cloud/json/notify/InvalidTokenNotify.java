/*
 * Holds the notice that the user token has stopped being valid. Fastjson fills the single token
 * field, and getNotifyHandler routes the message to InvalidTokenNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.InvalidTokenNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * The user token is no longer valid (invalid_token_notify).
 */
public class InvalidTokenNotify extends BasicNotify {

    @JSONField(name = "token")
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Returns a fresh handler on each call rather than a shared one.
        return new InvalidTokenNotifyHandler();
    }

    @Override
    public String toString() {
        return "InvalidTokenNotify{" +
                "token=" + token +
                '}';
    }
}
