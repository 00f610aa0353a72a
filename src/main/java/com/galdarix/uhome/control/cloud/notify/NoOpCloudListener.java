/*
 * Gives an empty body to all fourteen CloudListener methods, so a subclass can override just the
 * callbacks it needs and inherit silence for the rest.
 */
package com.galdarix.uhome.control.cloud.notify;

public class NoOpCloudListener implements CloudListener {
    @Override
    public void onResourceEvent(long handle, int event) {
        /* empty */
    }

    @Override
    public void onResourceConnectState(long handle, String transId, int status) {
        /* empty */
    }

    /**
     * Of these callbacks only this one arrives off the main thread, since CloudDispatcher sends it
     * through dispatchToThread; an override that updates UI must switch threads.
     */
    @Override
    public void onResourceData(long handle, String resName, String data, int version) {
        /* empty */
    }

    @Override
    public void onBusinessMessage(String message) {
        /* empty */
    }

    @Override
    public void onCloudState(String state, int errNo) {
        /* empty */
    }

    @Override
    public void onDeviceDeleted(String devId, int errNo, int reason) { /* empty */ }

    @Override
    public void onCloudDeviceAdded(String deviceId, int online, String uplusId, int stateCode) {
        /* empty */
    }

    @Override
    public void onMeshDeviceAdded(String deviceId, int elementAddr, boolean isGroup, String uplusId) {
        /* empty */
    }

    @Override
    public void onDeviceUnbind(String token, String deviceId) {
        /* empty */
    }

    @Override
    public void onTokenBound(String token, String devId, String typeId) { /* empty */ }

    @Override
    public void onBindingReport(String dev, String upid, String upCodeT, int status, int errNo, String bindSn) { /* empty */ }

    @Override
    public void onCloudBusiness(String traceId, String bid, String bname, String sys, int code) { /* empty */ }

    /**
     * The string received here is the token InvalidTokenNotifyHandler reads from its notify.
     */
    @Override
    public void onTokenInvalid(String deviceId) {
        /* empty */
    }

    /**
     * Positions hold device ID, error number and status, in that order, as FotaStatusNotifyHandler
     * fills them.
     */
    @Override
    public void onFotaStatus(String errNOString, int status, int error) {
        /* empty */
    }
}
