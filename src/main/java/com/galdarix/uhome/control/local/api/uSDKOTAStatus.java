package com.galdarix.uhome.control.local.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Steps of a module OTA upgrade.
 */
@Keep
public enum uSDKOTAStatus {
    sendUpgradePackage,
    moduleRestart
}
