/*
 * Maps each app control channel protocol onto its base-layer AppProtocolType and turns names or
 * ordinals back into a constant, falling back to APP_PROT_SIXID when a lookup fails.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.api.AppProtocolType;

/**
 * <p/> 文件描述：AppProtocol <p> 指定APP控制通道所采用的协议版本,包括标准和SIXID协议<p/>
 */
public enum AppProtocol {
    /**
     * usdk S标准协议
     */
    APP_PROT_STD(AppProtocolType.APP_PROT_STD),

    /**
     * usdk SIXID协议
     */
    APP_PROT_SIXID(AppProtocolType.APP_PROT_SIXID);


    AppProtocol(AppProtocolType appProtocolType) {
        this.appProtocolType = appProtocolType;
    }

    /**
     * A null or unknown name makes valueOf throw, which is caught and gives APP_PROT_SIXID.
     */
    public static AppProtocol fromString(String value) {
        try {
            return valueOf(value);
        } catch (Exception e) {
            return APP_PROT_SIXID;
        }
    }

    /**
     * A negative or out-of-range ordinal also gives APP_PROT_SIXID.
     */
    public static AppProtocol fromIndex(int ordinal) {

        try {
            return values()[ordinal];
        } catch (Exception e) {
            return APP_PROT_SIXID;
        }
    }

    private AppProtocolType appProtocolType;
}
