/*
 * Base for notification messages: handle() passes the notification itself to the NotifyHandler
 * that each subclass returns from getNotifyHandler().
 */
package com.galdarix.uhome.usdk.base.json;

import com.galdarix.uhome.usdk.base.handler.NotifyHandler;

public abstract class BasicNotify extends InComing {

    @Override
    public void handle() {
        NotifyHandler notifyHandler = getNotifyHandler();
        notifyHandler.handle(this);
    }

    protected abstract NotifyHandler getNotifyHandler();

    @Override
    public String toString() {
        return "BasicNotify{}";
    }
}
