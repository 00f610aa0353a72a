/*
 * Java side of a native configuration library: most methods are JNI declarations, and the soft-AP
 * methods wrap a native handle kept in sAHandler. softAPInit must run first to create that handle.
 * softAPConfig then passes the handle with a JSON string, and softAPUninit releases it with the
 * same handle.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.TimeUtil;
import com.galdarix.uhome.config.exception.ConfigException;
import com.galdarix.uhome.usdk.base.service.BaseNative;

public class ConfigNative extends BaseNative {

    /**
     * Handle from sAInit; 0 means creation failed, and the field stays 0 until softAPInit
     * succeeds.
     */
    private long sAHandler;

    /**
     * Static, and returns whatever TimeUtil.sleep returns.
     */
    public static int jniSleep(int sleepTime) {
        return TimeUtil.sleep(sleepTime);
    }

    public void softAPInit() throws ConfigException {
        sAHandler = sAInit();
        // A zero handle raises a ConfigException with the init-fail code; the field still holds 0
        // afterwards.
        if (sAHandler == 0L) {
            throw new ConfigException(ConfigException.CODE_INIT_FAIL, "soft ap init fail!");
        }
    }

    public int softAPUninit() {
        return sAUninit(sAHandler);
    }

    public int softAPConfig(String configJson) throws ConfigException {
        uSDKLogger.d("CFG&BD", "SFAP", "softAPConfig sAConfig <%d> <%s>", sAHandler, configJson);
        int ret = sAConfig(sAHandler, configJson);
        uSDKLogger.d("CFG&BD", "SFAP", "softAPConfig sAConfig <%d> <%s> ret %d.", sAHandler, configJson, ret);
        // Any non-zero native result throws, so this method only ever returns 0.
        if (ret != 0) {
            throw new ConfigException(3, "softap config fail!");
        }
        return ret;
    }

    public native void init();

    public native int startRxAck(int typeId, String resid, String sn, int delay);

    public native int stopRxAck();

    public native int startSmartConfig(String ssid, String pwd, String bindToken, String regToken,
                                       String traceId, Object[] mac, int seq, int delay, int timeout);

    public native int stopSmartConfig();

    /**
     * @param typeId    产品类型id
     * @param resid     资源id，通常为设备mac(ble)
     * @param ssid      配置网络的ssid
     * @param pwd       配置网络的password
     * @param bindTken  绑定token
     * @param regToken  注册token
     * @param timestamp 时间戳
     * @param bindCode  绑定码
     * @param delay     约束条件
     */
    public native int startBleConfig(int typeId, String resid, String sn,
                                     String ssid, String pwd, String bindTken, String regToken,
                                     long timestamp, long bindCode,
                                     int delay);

    /**
     * @param typeId   产品类型id
     * @param resid    资源id
     * @param ssid     配置网络的ssid
     * @param timeout  配置超时时间
     * @param traceId  traceId 标记配置流程
     */
    public native int startBleSimpleConfig(int typeId, String resid, String sn,
                                           String ssid, int timeout, String traceId);

    public native void stopBleAllConfig(); //停止sm 和ble配网

    public native void bleConfigInit();

    /**
     * ConfigSender always calls this with non-null strings.
     */
    public native String getDeviceBindInfo(String deviceId, String productCode);

    public native long sAInit();

    public native int sAUninit(long sAHandler);

    public native int sAConfig(long sAHandler, String configJson);
}
