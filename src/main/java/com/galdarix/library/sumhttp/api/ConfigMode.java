/*
 * Two pairing modes; StrategyHelper's fixed strategy uses SMART_LINK.
 */
package com.galdarix.library.sumhttp.api;

/**
 * 配网方式
 */
public enum ConfigMode {
    SMART_LINK,
    SOFT_AP
}
