package com.zalbelix.nbiot.esdk.model;

/**
 * 长链接断开事件
 */
public class EsdkConnectLostEvent {
}
