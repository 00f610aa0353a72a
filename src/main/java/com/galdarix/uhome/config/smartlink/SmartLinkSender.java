/*
 * Starts and stops a SmartLink device config through the native SmartConfigManager. A two-value
 * status lets only one config run at a time. sendConfigInfo claims the status, calls
 * startSmartConfig2 with the timeout capped at 60 s, and gives the status back if the native call
 * fails. stop calls the native stop only when a config was started, and clears the status only
 * when that call returns 0.
 */
package com.galdarix.uhome.config.smartlink;

import com.galdarix.uhome.config.service.SmartConfigManager;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.List;

public class SmartLinkSender {
    private static class InstanceHolder {
        /**
         * The holder class defers building the singleton, and with it the protocol registration in
         * the constructor, until the first getInstance call.
         */
        private static SmartLinkSender INSTANCE = new SmartLinkSender();
    }

    public static SmartLinkSender getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SmartLinkSender() {
        ConfigProtocol.registerSmartlink();
        setStatus(SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED);
    }

    private SmartLinkStatus status;

    private synchronized SmartLinkStatus getStatus() {
        return status;
    }

    private synchronized void setStatus(SmartLinkStatus status) {
        this.status = status;
    }

    private enum SmartLinkStatus {
        SMART_LINK_STATUS_NOT_STARTED,
        SMART_LINK_STATUS_REQUEST_SERVER
    }

    private SmartConfigManager smartLinkNative = SmartConfigManager.getInstance();

    private static final int MAX_TIMEOUT_SECONDS = 60;

    public uSDKError sendConfigInfo(final String ssid, final String bssid, final String password,
                                             final String token, final List<String> uplusIdList, boolean useOldSc,
                                             int random, int timeoutInSeconds) {
        // The check and the set happen in one synchronized block, so two concurrent callers cannot
        // both pass the NOT_STARTED test.
        synchronized (this) {
            if(getStatus() !=  SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED){
                uSDKLogger.e("CFG&BD", "SMLK", "SmartLink error, error id is <%d>", ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getErrorId());
                return ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError();
            }

            setStatus(SmartLinkStatus.SMART_LINK_STATUS_REQUEST_SERVER);
        }
        uSDKLogger.i("CFG&BD", "SMLK", "configDeviceBySmartLink begin......");
        // The caller's timeout is capped, not checked: 90 becomes 60, and 30 stays 30.
        int smartlinkTimeout = Math.min(timeoutInSeconds, MAX_TIMEOUT_SECONDS);
        int ret = smartLinkNative.startSmartConfig2(ssid, bssid, password, token, SDKUtils.reorganizeConfigUplusIdList(uplusIdList),
                (useOldSc) ? 1 : 0, random, smartlinkTimeout);
        uSDKLogger.i("CFG&BD", "SMLK", "configDeviceBySmartLink end ......ret = %d", ret);

        uSDKError errorConst = ErrorConst.RET_USDK_OK.toError();
        if (ret != 0) {
            errorConst = ErrorConst.ERR_INTERNAL.toError();
            errorConst.setFailureReason("ret = " + ret);
        }

        // Only a failed start returns the status to NOT_STARTED; after a successful start it stays
        // at REQUEST_SERVER until stop() succeeds.
        if (!errorConst.sameAs(ErrorConst.RET_USDK_OK)) {
            setStatus(SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED);
        }

        return errorConst;

    }

    public uSDKError stop() {
        // When no config is running, stop returns OK without calling the native layer.
        if (getStatus() == SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED)
            return ErrorConst.RET_USDK_OK.toError();

        int result = smartLinkNative.stopSmartConfig2();
        if (result == 0)
            setStatus(SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED);

        // The native result code is turned into an error by its id, so 0 produces the OK error.
        return ErrorConst.getErrorConstById(result).toError();
    }
}
