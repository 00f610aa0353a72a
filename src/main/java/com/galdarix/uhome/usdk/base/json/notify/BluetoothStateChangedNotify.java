/*
 * Fastjson fills state from the "state" key of the core's notification. getNotifyHandler supplies
 * the handler that passes that value to the BtStateNotifier singleton.
 */
package com.galdarix.uhome.usdk.base.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.handler.BtStateNotifier;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * The core reports a change of the phone's Bluetooth state (BluetoothAdapter.STATE_*).
 */
public class BluetoothStateChangedNotify extends BasicNotify {

    @JSONField(name = "state")
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler object is created on each call.
        return new NotifyHandler() {
            @Override
            protected void handleReceive(BasicNotify notify) {
                // The cast needs a BluetoothStateChangedNotify, and any other BasicNotify passed
                // here throws ClassCastException; the int goes on unchanged.
                BtStateNotifier.getInstance().notifyBtStateChanged(((BluetoothStateChangedNotify) notify).getState());
            }
        };
    }

    @Override
    public String toString() {
        return "BluetoothStateChangedNotify{state=" + state + "}";
    }
}
