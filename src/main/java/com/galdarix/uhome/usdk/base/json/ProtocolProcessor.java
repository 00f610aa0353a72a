/*
 * Maps the JSON tags of inbound messages to the classes that parse them, and maps each request
 * class to its expected response class. parser() reads the tag and parses the value into every
 * class registered under it. handleInComing() then calls each message's own handle(). BasicReq
 * uses getResponseClass() and createResponseByErrorConst() to build error responses on a timeout
 * or a mismatch. The static block registers the built-in tags and pairs when the class loads, and
 * the register methods can add more later.
 */
package com.galdarix.uhome.usdk.base.json;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSON;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.json.notify.BluetoothStateChangedNotify;
import com.galdarix.uhome.usdk.base.json.req.DeviceGetProtocolTypeReq;
import com.galdarix.uhome.usdk.base.json.req.ModuleStartReq;
import com.galdarix.uhome.usdk.base.json.req.SetLogLevelReq;
import com.galdarix.uhome.usdk.base.json.resp.DeviceGetProtocolTypeResp;
import com.galdarix.uhome.usdk.base.json.resp.ModuleStartResp;
import com.galdarix.uhome.usdk.base.json.resp.SetLogLevelResp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolProcessor {

    /**
     * Guards the per-tag sets, which are plain HashSets, between registerProtocol adding to them
     * and getProtocolSet copying them.
     */
    private static final Object locker = new Object();
    private static final Map<String, Set<Class<? extends InComing>>>
            PROTOCOL_MAPPING = new ConcurrentHashMap<>();
    /**
     * Keys are request classes and values are response classes; unlisted requests fall back to
     * BasicResp in getResponseClass.
     */
    private static final Map<Class, Class> REQUEST_RESPONSE_MAPPING = new ConcurrentHashMap<>();

    static {
        /* register the response and event */
        registerProtocol("module_start_resp", ModuleStartResp.class);
        registerProtocol("set_log_level_resp", SetLogLevelResp.class);
        registerProtocol("device_get_protocol_type_resp", DeviceGetProtocolTypeResp.class);
        registerProtocol("bluetooth_state_notify", BluetoothStateChangedNotify.class);

        /* req-resp mapping  */
        registerProtocolChecker(ModuleStartReq.class, ModuleStartResp.class);
        registerProtocolChecker(SetLogLevelReq.class, SetLogLevelResp.class);
        registerProtocolChecker(DeviceGetProtocolTypeReq.class, DeviceGetProtocolTypeResp.class);
    }

    /**
     * Instantiates the response reflectively, so the class needs a public no-arg constructor. A
     * null class yields a plain BasicResp, and a null error falls back to ERR_INTERNAL. Only errNo
     * is set, so sn and reason stay 0.
     */
    public static BasicResp createResponseByErrorConst(Class<BasicResp> responseClass,
            ErrorConst errorConst) throws IllegalAccessException, InstantiationException {
        BasicResp resp = responseClass == null ? new BasicResp() : responseClass.newInstance();
        if (errorConst == null) {
            errorConst = ErrorConst.ERR_INTERNAL;
        }
        resp.setErrNo(errorConst.getErrorId());
        return resp;
    }

    /**
     * Reverse lookup by identity across all tags. It returns the first tag, in map iteration
     * order, whose set holds the class, or null if none does.
     */
    public static String getProtocol(Class<? extends InComing> dataClass) {
        Set<String> keys = PROTOCOL_MAPPING.keySet();
        for (String key : keys) {
            Set<Class<? extends InComing>> dataClasses = PROTOCOL_MAPPING.get(key);
            if (dataClasses == null) {
                continue;
            }
            for (Class<? extends InComing> incoming : dataClasses) {
                if (incoming == dataClass) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Returns a copy taken under locker so callers can iterate while other threads register; an
     * unknown tag gives null.
     */
    private static Set<Class<? extends InComing>> getProtocolSet(String protocol) {
        Set<Class<? extends InComing>> set = PROTOCOL_MAPPING.get(protocol);
        if (set == null) {
            return null;
        }

        synchronized (locker) {
            return new HashSet<>(set);
        }
    }

    public static Class<BasicResp> getResponseClass(Class reqClass) {
        Class responseClass = REQUEST_RESPONSE_MAPPING.get(reqClass);
        if (responseClass == null) {
            return BasicResp.class;
        }
        return responseClass;
    }

    public static void handleInComing(InComing inComing) {
        if (inComing == null) {
            uSDKLogger.e("parse inComing json failed,inComing is null");
            return;
        }
        inComing.handle();
    }

    /**
     * Only the first key of the object is used, and any further keys are ignored. An empty object
     * gives null and an unregistered tag gives an empty list. Otherwise each class registered
     * under the tag gets one parsed object: a set_log_level_resp object yields one
     * SetLogLevelResp. Malformed content throws JSONException.
     */
    public static List<InComing> parser(String content) throws JSONException {
        JSONObject obj = new JSONObject(content);
        Iterator<String> i = obj.keys();
        if (i.hasNext()) {
            String key = i.next();
            String json = obj.getString(key);
            Set<Class<? extends InComing>> classes = getProtocolSet(key);
            List<InComing> list = new ArrayList<>();
            if (classes == null) {
                return list;
            }
            for (Class<? extends InComing> clazz : classes) {
                InComing e = JSON.parseObject(json, clazz);
                list.add(e);
            }
            return list;
        }
        return null;
    }

    /**
     * Several classes may share a tag, and parser then builds one object of each class from the
     * same JSON.
     */
    public static void registerProtocol(String tag, Class<? extends InComing> clazz) {
        Set<Class<? extends InComing>> classes = PROTOCOL_MAPPING.get(tag);
        if (classes == null) {
            classes = new HashSet<>();
            PROTOCOL_MAPPING.put(tag, classes);
        }

        synchronized (locker) {
            classes.add(clazz);
        }
    }

    /**
     * A later call for the same request class replaces its earlier pairing.
     */
    public static void registerProtocolChecker(Class req, Class resp) {
        REQUEST_RESPONSE_MAPPING.put(req, resp);
    }
}
