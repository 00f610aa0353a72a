package com.galdarix.uhome.control.cloud.notify;

/**
 * Implements every CloudListener callback as empty, which AbstractCloudListener does not. Subclass
 * this and override only the events you need, or register it where a listener is required but no
 * events should be handled.
 */
public class NoOpCloudListener implements CloudListener {
    @Override
    public void onTaskProgress(long taskId, int progress) {
        /* empty */
    }

    @Override
    public void onDeviceAdded(long event, String deviceId, int online) {
        /* empty */
    }

    @Override
    public void onDeviceAddedUplus(long event, String deviceId, String uplusId, int online) {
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

    @Override
    public void onTokenInvalid(String deviceId) {
        /* empty */
    }

    @Override
    public void onFotaStatus(String errNOString, int status, int error) {
        /* empty */
    }
}
