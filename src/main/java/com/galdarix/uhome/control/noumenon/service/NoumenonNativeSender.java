/*
 * Singleton INativeSender that turns each request into Base64-encoded JSON and posts it on the
 * EventBus under WHAT_OPER_REQ. Incoming JSON goes to the same NoumenonControlNative callback in
 * two ways: through dispatchCallback, or as a WHAT_OPER_REQ event once register has been called.
 */
package com.galdarix.uhome.control.noumenon.service;

import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.noumenon.protocol.NoumenonConstants;
import com.galdarix.uhome.usdk.base.annotation.Subscribe;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.thread.EventMessage;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

import java.util.HashMap;

public class NoumenonNativeSender implements INativeSender {

    private NoumenonControlNative nativeControl = new NoumenonControlNative();

    public static NoumenonNativeSender getInstance() {
        return NoumenonSenderHolder.INSTANCE;
    }

    private static class NoumenonSenderHolder {
        private static NoumenonNativeSender INSTANCE = new NoumenonNativeSender();
    }

    private NoumenonNativeSender() {
        // The user package receiver is set once, when the single instance is created.
        nativeControl.setUserPackageReceive(MessageCommunication.newInstance());
    }

    public void dispatchCallback(String json) {
        nativeControl.callback(json);
    }

    @Override
    public int sendReq(BasicReq request) {
        String jsonString = request.buildJson();
        uSDKLogger.d("request.buildJson json<%s>", jsonString);

        // NO_WRAP keeps the Base64 text on one line, and getBytes uses the platform default
        // charset. Example: a built JSON of {} becomes e30=.
        byte[] base64JsonAuth = Base64.encode(jsonString.getBytes(), Base64.NO_WRAP);
        jsonString = new String(base64JsonAuth);
        // Only an empty JSON encodes to an empty string, so -1 means buildJson produced nothing;
        // otherwise the event is posted and 0 is returned.
        if (!TextUtils.isEmpty(jsonString)) {
            HashMap<String, Object> jsonMap = new HashMap<>(1);
            jsonMap.put("json", jsonString);
            EventMessage userPackageMessage =
                    new EventMessage(jsonMap, NoumenonConstants.WHAT_OPER_REQ);
            EventBus.getInstance().sendEvent(userPackageMessage);
        } else {
            return -1;
        }
        return 0;
    }

    public void register() {
        EventBus.getInstance().register(this);
    }

    public void unregister() {
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onEventMessage(EventMessage eventMessage) {
        uSDKLogger.d("onReceiveEventMessage message<%s>", eventMessage.toString());
        // Only WHAT_OPER_REQ events are forwarded, and the json entry is passed on as stored, with
        // no Base64 decoding here.
        if (null != eventMessage) {
            if (eventMessage.what == NoumenonConstants.WHAT_OPER_REQ) {
                String jsonString = (String) eventMessage.extendInfo.get("json");
                nativeControl.callback(jsonString);
            }
        }
    }
}
