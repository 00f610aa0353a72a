package com.galdarix.uhome.usdk.base.handler;

import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * A NotifierHandler that handles one kind of pushed notification.
 */
public abstract class NotifyHandler extends NotifierHandler {

    public void handle(BasicNotify notify) {
        handleReceive(notify);
    }

    protected abstract void handleReceive(BasicNotify notify);
}
