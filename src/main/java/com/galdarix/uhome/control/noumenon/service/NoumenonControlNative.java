/*
 * Plays the device end of the noumenon protocol in memory. callback decodes a base64 JSON request
 * and dispatches on its top-level key. The answer goes out through reply, which wraps each body
 * under its message name and hands the JSON text to the registered IPackageReceive. Attribute
 * values live in a per-device map obtained from attributesOf. write stores one value and announces
 * it with a device_attr_notify. Until setUserPackageReceive has been called, every reply and
 * notify is dropped.
 */
package com.galdarix.uhome.control.noumenon.service;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.noumenon.protocol.NoumenonConstants;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.event.IPackageReceive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The noumenon device's control side inside the app. It takes the base64 requests that
 * NoumenonNativeSender posts, keeps each noumenon device's attributes, and answers like the native
 * core: a reply with the request's sn, and device_state and device_attr notifies.
 */
public class NoumenonControlNative {

    /**
     * Module name that goes into every device_state_notify and device_attr_notify.
     */
    private static final String MODULE = "noumenon";

    /**
     * The outer key is devId, and a null devId is stored under the empty string. The inner map
     * goes from attribute name to value. Both levels are ConcurrentHashMaps.
     */
    private final Map<String, Map<String, String>> attributes = new ConcurrentHashMap<>();
    /**
     * reply reads this once into a local, so its null check and its call use the same value.
     */
    private IPackageReceive packageReceive;

    public void setUserPackageReceive(IPackageReceive packageReceive) {
        this.packageReceive = packageReceive;
    }

    public void callback(String base64Json) {
        String json;
        try {
            // The decoded bytes are turned into text with the platform's default charset.
            json = new String(Base64.decode(base64Json, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            uSDKLogger.e("noumenon request is not base64: %s", e);
            return;
        }
        JSONObject message = JSON.parseObject(json);
        // A null or empty message carries no request name, so nothing is answered.
        if (message == null || message.isEmpty()) {
            return;
        }
        // Only one key is read, so a message is expected to hold a single request. If there are
        // more keys, which one is picked depends on the map's iteration order.
        String name = message.keySet().iterator().next();
        JSONObject req = message.getJSONObject(name);
        String devId = req.getString("devId");
        JSONObject resp = new JSONObject();
        // The reply echoes the request's sn so that the sender can match it. getIntValue gives 0
        // when sn is missing.
        resp.put("sn", req.getIntValue("sn"));
        // Starts as success; only an attribute read can turn it into an error.
        resp.put("errNo", ErrorConst.RET_USDK_OK.getErrorId());
        // This runs before the switch, so even an unsupported request creates an empty map for its
        // devId.
        Map<String, String> attrs = attributesOf(devId);
        switch (name) {
            case NoumenonConstants.REQ_DEVICE:
                // The reply is sent before the state notify, so a listener receives the answer
                // first.
                reply(NoumenonConstants.RESP_DEVICE, resp);
                JSONObject state = new JSONObject();
                state.put("module", MODULE);
                state.put("devId", devId);
                // Any type other than TYPE_CONNECT reports UNCONNECT.
                state.put("state", req.getIntValue("type") == NoumenonConstants.TYPE_CONNECT ? "READY" : "UNCONNECT");
                reply("device_state_notify", state);
                break;
            case NoumenonConstants.REQ_ATTR_READ: {
                String value = attrs.get(req.getString("name"));
                // An attribute never written for this device reads as null. It answers
                // ERR_USDK_INVALID_PARAM and the reply has no value field.
                if (value == null) {
                    resp.put("errNo", ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId());
                } else {
                    resp.put("value", value);
                }
                reply(NoumenonConstants.RESP_ATTR_READ, resp);
                break;
            }
            case NoumenonConstants.REQ_ATTR_WRITE:
                // write sends its device_attr_notify before this reply goes out.
                write(devId, attrs, req.getString("name"), req.getString("value"));
                reply(NoumenonConstants.RESP_ATTR_WRITE, resp);
                break;
            case NoumenonConstants.REQ_OPER: {
                JSONArray args = req.getJSONArray("args");
                // A missing args array is treated as empty, so the operation still gets a success
                // reply.
                for (int i = 0; args != null && i < args.size(); i++) {
                    JSONObject arg = args.getJSONObject(i);
                    // Each arg is written separately. An operation with three args therefore sends
                    // three device_attr_notify messages before its single reply.
                    write(devId, attrs, arg.getString("name"), arg.getString("value"));
                }
                reply(NoumenonConstants.RESP_OPER, resp);
                break;
            }
            default:
                // Unknown request names are only logged and get no reply.
                uSDKLogger.w("noumenon request %s not supported", name);
                break;
        }
    }

    /**
     * synchronized makes the get-then-put atomic. Without it, two first requests for the same
     * device could each create a map, and one of them would lose its writes.
     */
    private synchronized Map<String, String> attributesOf(String devId) {
        Map<String, String> attrs = attributes.get(devId == null ? "" : devId);
        if (attrs == null) {
            attrs = new ConcurrentHashMap<>();
            attributes.put(devId == null ? "" : devId, attrs);
        }
        return attrs;
    }

    private void write(String devId, Map<String, String> attrs, String name, String value) {
        // A null name or value is skipped silently: nothing is stored and no notify is sent.
        if (name == null || value == null) {
            return;
        }
        attrs.put(name, value);
        JSONObject item = new JSONObject();
        item.put("name", name);
        item.put("value", value);
        JSONArray list = new JSONArray();
        // The notify lists only the single attribute just written.
        list.add(item);
        JSONObject notify = new JSONObject();
        notify.put("module", MODULE);
        notify.put("devId", devId);
        notify.put("attrs", list);
        reply("device_attr_notify", notify);
    }

    private void reply(String name, JSONObject body) {
        IPackageReceive receive = packageReceive;
        if (receive == null) {
            return;
        }
        JSONObject message = new JSONObject();
        message.put(name, body);
        // The text has the form {"device_attr_notify":{...}}, which is the same shape callback
        // reads: one name holding one body.
        receive.onReceive(message.toJSONString());
    }
}
