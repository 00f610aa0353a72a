/*
 * Routes BLE configuration requests from the shared request pipeline to one native configuration
 * engine. The class is a single shared instance. Building it initializes the native engine and
 * gives that engine a place to deliver its replies. `sendReq` picks a native call by the request's
 * concrete type, turns null strings into empty ones, and returns the native result code. Any other
 * request type gets -1.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.config.json.req.BleCfgSetSimpleParamReq;
import com.galdarix.uhome.config.json.req.BleConfigReq;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

public class BleConfigSender implements INativeSender {

    private ConfigNative configNative = new ConfigNative();

    /**
     * The holder class is initialized only when `getInstance` first reads it, so the instance is
     * built on first use. JVM class initialization guarantees the constructor runs once.
     */
    private static class BleSenderHolder {
        private static BleConfigSender INSTANCE = new BleConfigSender();
    }

    public static BleConfigSender getInstance() {
        return BleSenderHolder.INSTANCE;
    }

    /**
     * Init runs before the receiver is set, so the native side is ready before replies can reach
     * `MessageCommunication`.
     */
    private BleConfigSender() {
        configNative.bleConfigInit();
        configNative.setUserPackageReceive(MessageCommunication.newInstance());
    }

    private int startBleConfig(int sn, String bleDevId, String ssid, String bssid, String password, String token, String traceId, long timestamp, long bindCode, int bleType) {
        // Every string argument is replaced by "" when null, so the native layer never receives
        // null; numeric arguments pass through unchanged.
        bleDevId = bleDevId == null ? "" : bleDevId;
        ssid = ssid == null ? "" : ssid;
        bssid = bssid == null ? "" : bssid;
        password = password == null ? "" : password;
        token = token == null ? "" : token;
        traceId = traceId == null ? "" : traceId;

        uSDKLogger.d("CFG&BD", "BLE", "startBleConfig sn %d-%s-%s, bleType = %d", sn, bleDevId, ssid, bleType);
        int ret = configNative.startBleConfig(sn, bleDevId, ssid, bssid, password, token, traceId, timestamp, bindCode, bleType);
        uSDKLogger.d("CFG&BD", "BLE", "startBleConfig sn %d-%s-%s ret = %d", sn, bleDevId, ssid, ret);
        return ret;
    }

    private int startBleSimpleConfig(int sn, String moduleName, String bleDevId, String virtualDevId, int timeout, String traceId) {
        // The same null-to-empty rule applies here. `timeout` is passed on as given, with no range
        // check.
        moduleName = moduleName == null ? "" : moduleName;
        bleDevId = bleDevId == null ? "" : bleDevId;
        virtualDevId = virtualDevId == null ? "" : virtualDevId;
        traceId = traceId == null ? "" : traceId;

        uSDKLogger.d("CFG&BD", "BLE", "startBleSimpleConfig sn %d-%s-%s", sn, bleDevId, virtualDevId);
        int ret = configNative.startBleSimpleConfig(sn, moduleName, bleDevId, virtualDevId, timeout, traceId);
        uSDKLogger.d("CFG&BD", "BLE", "startBleSimpleConfig sn %d-%s-%s ret = %d", sn, bleDevId, virtualDevId, ret);
        return ret;
    }

    /**
     * Takes no serial number, so it stops every BLE configuration the native engine is running,
     * not one request.
     */
    public void stopAllConfig() {
        uSDKLogger.d("CFG&BD", "BLE", "stopBleAllConfig start");
        configNative.stopBleAllConfig();
        uSDKLogger.d("CFG&BD", "BLE", "stopBleAllConfig end");
    }

    @Override
    public int sendReq(BasicReq req) {
        uSDKLogger.d("CFG&BD", "BLE", "sendReq %s", req);

        // The request's serial number is passed to native code so replies can be matched to this
        // request.
        int sn = req.getSn();

        // Checks the concrete request type; only `BleConfigReq` and `BleCfgSetSimpleParamReq`
        // reach native code.
        if (req instanceof BleConfigReq) {
            BleConfigReq bleConfigReq = (BleConfigReq) req;
            return startBleConfig(sn, bleConfigReq.getBleDevId(), bleConfigReq.getSsid(), bleConfigReq.getBssid(), bleConfigReq.getPassword(),
                    bleConfigReq.getToken(), bleConfigReq.getTraceId(), bleConfigReq.getTimestamp(), bleConfigReq.getBindCode(), bleConfigReq.getBleType());
        } else if (req instanceof BleCfgSetSimpleParamReq) {
            BleCfgSetSimpleParamReq simpleReq = (BleCfgSetSimpleParamReq) req;
            return startBleSimpleConfig(sn, simpleReq.getModule(), simpleReq.getBleDevId(), simpleReq.getDevId(), simpleReq.getTimeout(), simpleReq.getTraceId());
        }

        // Unrecognized request types make no native call and return -1.
        return -1;
    }
}
