package com.galdarix.uhome.control.cloud.api;

import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.Arrays;

/**
 * Immutable pair of an upgrade status code and its error, compared by CloudDevice.notifyFotaStatus
 * to drop repeated FOTA statuses.
 */
public class FOTAStatusInfo {
    private final int upgradeStatus;
    private final uSDKError upgradeErrorInfo;

    public FOTAStatusInfo(int upgradeStatus, uSDKError upgradeErrorInfo) {
        this.upgradeStatus = upgradeStatus;
        this.upgradeErrorInfo = upgradeErrorInfo;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public uSDKError getUpgradeErrorInfo() {
        return upgradeErrorInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FOTAStatusInfo that = (FOTAStatusInfo) o;
        // Two distinct instances are equal only when the status matches and the error is non-null
        // and equal; a null error never equals anything but the same instance.
        return upgradeStatus == that.upgradeStatus && upgradeErrorInfo != null && upgradeErrorInfo.equals(that.upgradeErrorInfo);
    }

    @Override
    public int hashCode() {
        // Boxes the status so both fields go through Arrays.hashCode, which accepts a null error.
        return Arrays.hashCode(new Object[]{upgradeStatus, upgradeErrorInfo});
    }

    @Override
    public String toString() {
        return "FOTAStatusInfo{" + "upgradeStatus=" + upgradeStatus + ", " + "upgradeErrorInfo=" + upgradeErrorInfo + '}';
    }
}
