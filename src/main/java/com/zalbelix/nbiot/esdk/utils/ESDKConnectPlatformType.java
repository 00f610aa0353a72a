package com.zalbelix.nbiot.esdk.utils;

/**
 * Selects the server interface; two production targets exist, business and IOT platform.
 */
public enum ESDKConnectPlatformType {

    /**
     * 商务开发接口
     */
    DEVELOP,
    /**
     * 测试验证接口
     */
    VERIFY,
    /**
     * 商务生产接口
     */
    PRODUCT,

    /**
     * 接入IOT 平台的生产接口
     */
    PRODUCT_IOT

}
