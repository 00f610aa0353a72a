/*
 * Each shadow replaces a native method of the SDK with Java that either answers at once from
 * Sdk2Core or passes a JSON request to NativeCore.send. Replies from NativeCore go to one sink,
 * and sink(real) points that sink at callbackUncode on the native object making the call. The
 * methods that expect an asynchronous answer therefore set the sink right before sending.
 * Sdk2Core.register runs when a config handle or a cloud user is created.
 */
package com.galdarix.uhome.control;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.ble.hal.jni.BleHalJni;
import com.galdarix.uhome.config.service.ConfigNative;
import com.galdarix.uhome.control.cloud.service.CloudControlNative;
import com.galdarix.uhome.control.cloud.service.ResourceNative;
import com.galdarix.uhome.mesh.service.MeshNativeService;
import com.galdarix.uhome.usdk.base.service.BaseNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import standin.NativeCore;
import standin.Sdk2Core;

/**
 * Robolectric shadows that put the native core's stand-in (standin.NativeCore, standin.Sdk2Core)
 * behind the native classes of the control, config, cloud, mesh and BLE modules. They are
 * registered for every run in robolectric.properties, beside the base ones (usdk.CoreShadows).
 */
public final class NativeShadows {

    private NativeShadows() {
    }

    /**
     * Called before each send, so NativeCore's replies are routed to callbackUncode on the object
     * that made that request.
     */
    static void sink(BaseNative real) {
        NativeCore.setSink(real::callbackUncode);
    }

    @Implements(BaseNative.class)
    public static class ShadowBaseNative {
        /** No liball-in-one to load. */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    /**
     * Targets the class by its name, so this file needs no compile-time dependency on it.
     */
    @Implements(className = "com.realsil.sdk.mesh.CoreMesh")
    public static class ShadowCoreMesh {
        /** No libcoreMesh to load. */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(ConfigNative.class)
    public static class ShadowConfigNative {
        @RealObject
        private ConfigNative real;

        @Implementation
        public long sAInit() {
            Sdk2Core.register();
            return 1L;
        }

        @Implementation
        public int sAUninit(long handle) {
            return 0;
        }

        @Implementation
        public int sAConfig(long handle, String json) {
            // The sink is set before the JSON is forwarded as given, so the reply reaches this
            // ConfigNative.
            sink(real);
            return NativeCore.send(json);
        }

        @Implementation
        public int startRxAck(int sn, String devId, String typeId, int timeout) {
            sink(real);
            // There is no native JSON to forward, so the arguments are packed into a body under
            // nopassword_rx_ack_req, with sn, devId, typeId and timeout as its fields.
            JSONObject b = new JSONObject();
            b.put("sn", sn);
            b.put("devId", devId);
            b.put("typeId", typeId);
            b.put("timeout", timeout);
            JSONObject m = new JSONObject();
            m.put("nopassword_rx_ack_req", b);
            return NativeCore.send(m.toJSONString());
        }

        @Implementation
        public int startSmartConfig(String ssid, String bssid, String password, String devId, String localIp,
                                    Object[] typeIds, int security, int seed, int timeout) {
            // Answered synchronously by Sdk2Core, with no sink set; localIp, typeIds, security and
            // timeout are not passed on.
            return Sdk2Core.smartConfig(devId, ssid, bssid, password, seed);
        }

        /** The BLE config of a device: the core answers ble_config_resp with this sn. */
        @Implementation
        public int startBleConfig(int sn, String bleDevId, String ssid, String bssid, String password, String token,
                                  String traceId, long timestamp, long bindCode, int bleType) {
            // traceId, timestamp, bindCode and bleType are not put into the ble_config_req body;
            // only sn, the BLE id, the router fields and the token are.
            sink(real);
            JSONObject b = new JSONObject();
            b.put("sn", sn);
            b.put("bleDevId", bleDevId);
            b.put("ssid", ssid);
            b.put("bssid", bssid);
            b.put("password", password);
            b.put("token", token);
            JSONObject m = new JSONObject();
            m.put("ble_config_req", b);
            return NativeCore.send(m.toJSONString());
        }

        @Implementation
        public String getDeviceBindInfo(String deviceId, String productCode) {
            // Answered directly by Sdk2Core from the two ids, with no request through NativeCore.
            return Sdk2Core.qrBindInfo(deviceId, productCode);
        }
    }

    @Implements(CloudControlNative.class)
    public static class ShadowCloudControlNative {
        @RealObject
        private CloudControlNative real;

        @Implementation
        public int userCreate(long profileHandle, int cType, int cappId, String clientId, String accessToken,
                              String userId, int stage) {
            // Registers and sets the sink when the user is created; userStart sets the sink again
            // before bringing the cloud link up, and userStop does not.
            Sdk2Core.register();
            sink(real);
            return 0;
        }

        @Implementation
        public int userStart() {
            sink(real);
            return Sdk2Core.cloudLink(true);
        }

        @Implementation
        public int userStop() {
            return Sdk2Core.cloudLink(false);
        }

        @Implementation
        public int caeCloudState() {
            return Sdk2Core.cloudState();
        }

        @Implementation
        public int devLogin(String deviceId, String deviceKey) {
            // deviceKey is not passed on; Sdk2Core logs in by device id alone.
            sink(real);
            return Sdk2Core.devLogin(deviceId);
        }

        @Implementation
        public int devControl(String json) {
            // Control JSON goes to NativeCore unchanged, as in sAConfig.
            sink(real);
            return NativeCore.send(json);
        }
    }

    @Implements(ResourceNative.class)
    public static class ShadowResourceNative {
        @Implementation
        public String connect(String host, String accessKey, int sslMode, String sslTunnelHost, String sslTunnelAuthInfo) {
            // All five connection parameters are ignored, and the result is whatever
            // Sdk2Core.resourceConnect returns.
            return Sdk2Core.resourceConnect();
        }
    }

    @Implements(MeshNativeService.class)
    public static class ShadowMeshNativeService {
    }

    @Implements(BleHalJni.class)
    public static class ShadowBleHalJni {
    }
}
