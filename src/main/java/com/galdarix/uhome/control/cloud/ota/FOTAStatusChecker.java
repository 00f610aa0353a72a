package com.galdarix.uhome.control.cloud.ota;

import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * FOTA状态校验
 */
public class FOTAStatusChecker {

    private FOTAStatusChecker() {
    }

    public static void normalizeErrorCode(FOTAStatusInfo fotaStatusInfo) {
        uSDKError error = fotaStatusInfo.getUpgradeErrorInfo();
        if (error.getCode() < 0) {
            error.setCode(Math.abs(error.getCode() + 3000));
        }
    }

    /**
     * 是否升级成功
     *
     * @param fotaStatusInfo 升级状态信息
     * @return {@code true} -- 升级成功
     */
    private static boolean isSuccess(FOTAStatusInfo fotaStatusInfo) {
        uSDKError error = fotaStatusInfo.getUpgradeErrorInfo();
        return fotaStatusInfo.getUpgradeStatus() == 0 && error.getCode() == 0;
    }

    /**
     * 是否升级被拒绝
     *
     * @param fotaStatusInfo 升级状态信息
     * @return {@code true} -- 升级被拒绝
     */
    private static boolean isRejected(FOTAStatusInfo fotaStatusInfo) {
        uSDKError error = fotaStatusInfo.getUpgradeErrorInfo();
        return fotaStatusInfo.getUpgradeStatus() == 0 && error.getCode() >= 106;
    }

    /**
     * 是否升级已完成<br> {@link #isSuccess(FOTAStatusInfo)}<br> {@link #isRejected(FOTAStatusInfo)}
     *
     * @param fotaStatusInfo 升级状态信息
     * @return {@code true} -- 升级已完成
     */
    public static boolean isFinished(FOTAStatusInfo fotaStatusInfo) {
        return isSuccess(fotaStatusInfo) || isRejected(fotaStatusInfo);
    }

}
