/*
 * Asks for all cached alarms of one device, identified by module, element address and proxy
 * address, along with a trace ID and a timeout. Fastjson writes the fields under their annotated
 * keys, and protocol() names the message device_get_all_alarm_cache_req.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

public class GetCacheAlarmReq extends BasicDeviceReq {
    /**
     * 设备模块的mac地址
     */
    @JSONField(name = "module")
    private String module;

    /**
     * 设备唯一id
     */
    @JSONField(name = "elementAddr")
    private int elementAddr;

    /**
     * bol设备的唯一id bol id是mac地址的后四位
     */
    @JSONField(name = "proxyAddr")
    private int proxyAddr;

    /**
     * 会话id用来标记本次操作
     * 用来关联点击查告警和收到告警的回调
     */
    @JSONField(name = "traceId")
    private String traceId;

    /**
     * 超时时间
     */
    @JSONField(name = "timeout")
    private int timeout;

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    /**
     * proxyAddr is an int stored as given, with no masking or range check.
     */
    public int getProxyAddr() {
        return proxyAddr;
    }

    public void setProxyAddr(int proxyAddr) {
        this.proxyAddr = proxyAddr;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * timeout is stored and sent unchanged, with no unit conversion, and reads 0 if never set.
     */
    public int getTimeout() {
        return timeout;
    }
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * No toString override here, so logging uses the inherited one.
     */
    @Override
    protected String protocol() {
        return "device_get_all_alarm_cache_req";
    }
}
