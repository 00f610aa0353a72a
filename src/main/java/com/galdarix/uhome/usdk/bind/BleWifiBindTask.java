/*
 * Binds a BLE device that is given Wi-Fi credentials, on top of BleBindTask2. After the base
 * preconditions it checks the SSID and password the same way BleBindTask does. startConfig copies
 * the SSID, BSSID and password into the BleConfigParam before the base class uses it. The timer
 * starts with the bind timeout only when the base canBind allows the bind, and trace nodes are
 * keyed by the configurable device id.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.config.entity.BleConfigParam;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

class BleWifiBindTask extends BleBindTask2 {

    private BLEBindInfo bindInfo6;

    BleWifiBindTask(BLEBindInfo info) {
        super(info);
        this.bindInfo6 = info;
    }

    @Override
    protected boolean canBind() {
        boolean canBind = super.canBind();
        if (canBind) {
            // The timer starts only for an allowed bind and uses the bind info timeout.
            startTimer(bindInfo6.getTimeout());
        }
        return canBind;
    }

    @Override
    protected uSDKError checkPreconditions() {
        uSDKError baseError = super.checkPreconditions();
        // A base failure is returned before the credential checks.
        if (!baseError.sameAs(ErrorConst.RET_USDK_OK)) {
            return baseError;
        }

        String ssidStr = bindInfo6.getSsid();
        if (!SDKUtils.isAvailableSSID(ssidStr)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter ssid : " + ssidStr);
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("ssid=" + ssidStr);
            return error;
        }

        String pws = bindInfo6.getPassword();
        // A true isInvalidId is reported as a password-length error, with a null password logged
        // as length 0.
        if (isInvalidId(pws)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password");
            uSDKError error = ErrorConst.ERR_USDK_PASSWORD_LENGTH_INVALID.toError();
            error.setFailureReason("password length=" + (pws == null ? 0 : pws.length()));
            return error;
        }

        return baseError;
    }

    @Override
    protected void startConfig(BleConfigParam param) {
        // Credentials must be set before super.startConfig consumes the param.
        param.setSsid(bindInfo6.getSsid());
        param.setBssid(bindInfo6.getBssid());
        param.setPassword(bindInfo6.getPassword());
        super.startConfig(param);
    }

    @Override
    TraceNode createTraceNode() {
        return DeviceBindTracer.getInstance().buildBleSendNode(getConfigDevice().getDevId(), getTraceNode());
    }

    @Override
    void onTraceStep(int retCode, TraceNode node) {
        DeviceBindTracer.getInstance().buildBleReceiveNode(retCode, getConfigDevice().getDevId(), node);
    }

    @Override
    protected void prepareBind() {
        TraceNode node;
        if (bindInfo6 != null) {
            // Builds the node from bind info; the default node is used only when the info is null.
            node = releaseModule();
        } else {
            node = DeviceBindTracer.getInstance().buildBindByBleDefaultNode(null);
        }
        setTraceNode(node);
    }

    @Override
    protected void onBindError(uSDKError error) {
        String prot = error.getExtendedInfo().get("prot");
        // A blank prot becomes "local", and an empty string is passed as the ret code.
        if (StringUtil.isBlank(prot)) prot = "local";
        DeviceBindTracer.getInstance().buildBindByBleStatusNode(error.getCode(), "", getDeviceId2(), getTraceNode(), prot);
    }

    private TraceNode releaseModule() {
        ConfigurableDevice configurableDevice = getConfigDevice();
        TraceNode node;
        // A null device makes the id fall back to getDeviceId2; the RSSI comes from getDeviceRssi.
        node = DeviceBindTracer.getInstance().buildBindByBleNode(configurableDevice == null ? getDeviceId2() : configurableDevice.getDevId(),
        	bindInfo6.getSsid(), bindInfo6.getPassword(), bindInfo6.getBssid(), bindInfo6.getTimeout(), 
        	getDeviceRssi(configurableDevice), bindInfo6.getAppCsNode());
        return node;
    }
}
