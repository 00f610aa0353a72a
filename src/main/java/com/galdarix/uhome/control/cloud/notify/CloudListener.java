package com.galdarix.uhome.control.cloud.notify;

/**
 * Cloud event listener interface.
 *
 */
public interface CloudListener {

    /**
     * resource event call back
     *
     * @param handle resource handle
     * @param event resource event
     */
    void onResourceEvent(long handle, int event);

    /**
     * resource connect state call back
     *
     * @param handle resource handle
     * @param transId transaction id
     * @param status the connect state
     */
    void onResourceConnectState(long handle, String transId, int status);

    /**
     * resource data call back
     *
     * @param handle resource handle
     * @param resName resource name
     * @param data resource data
     * @param version data version
     */
    void onResourceData(long handle, String resName, String data, int version);

    /**
     * business message call back
     *
     * @param message message
     */
    void onBusinessMessage(String message);

    /**
     * cloud state change call back
     *
     * @param state the cloud state
     * @param errNo the error number
     */
    void onCloudState(String state, int errNo);

    /**
     * device deleted notify
     *  @param deviceId device id
     * @param errNo error number
     * @param reason reason
     *
     */
    void onDeviceDeleted(String deviceId, int errNo, int reason);

    /**
     * cloud device added call back
     *
     * @param deviceId device id
     * @param online online state
     * @param uplusId uplus id
     * @param stateCode state code
     */
    void onCloudDeviceAdded(String deviceId, int online, String uplusId, int stateCode);

    /**
     * Has no default in AbstractCloudListener. DeviceAddNotifyHandler calls it on the main thread,
     * only for a nonzero element address, passing the device id, the element address, the group
     * flag and the uplus id in that order.
     */
    void onMeshDeviceAdded(String deviceId, int elementAddr, boolean isGroup, String uplusId);

    /**
     * device unbind call back
     *
     * @param token token
     * @param deviceId device id
     */
    void onDeviceUnbind(String token, String deviceId);

    /**
     * device bound call back.
     *
     * @param token Token that associate to request.
     * @param devId Unique id of device.
     * @param typeId typeId of device that application want to bind.
     */
    void onTokenBound(String token, String devId, String typeId);

    /**
     * binding report call back.
     *
     * @param dev device id
     * @param upid uplusId
     * @param upCodeT uplustype
     * @param status binding status
     * @param errNo error no
     * @param bindSn binding sn
     */
    void onBindingReport(String dev, String upid, String upCodeT, int status, int errNo, String bindSn);

    /**
     * cloud business report call back.
     *
     * @param traceId device id
     * @param bid business id
     * @param bname business name
     * @param sys source
     * @param code trace code
     */
    void onCloudBusiness(String traceId, String bid, String bname, String sys, int code);

    /**
     * invalid token call back
     *
     * @param token token
     */
    void onTokenInvalid(String token);

    /**
     * callback after fota status get
     *
     * @param devId device id
     * @param errNum error number
     * @param status fota status
     */
    void onFotaStatus(String devId, int errNum, int status);
}
