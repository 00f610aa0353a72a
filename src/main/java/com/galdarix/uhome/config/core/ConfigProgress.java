package com.galdarix.uhome.config.core;

/**
 * The steps of a BLE config, reported to the config's caller as it moves on.
 */
public enum ConfigProgress {
    BEGIN_CONNECT,
    BEGIN_CONFIG,
    BEGIN_BIND
}
