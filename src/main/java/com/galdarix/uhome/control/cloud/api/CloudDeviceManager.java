/*
 * Owns the CloudControlService singleton for one cloud session. create builds the service through
 * create2 with environment, host, client id and port, and throws if that result is not OK, so a
 * manager never exists over a failed service. createDevice builds CloudDevice objects that hold
 * this manager and registers each one with the service. Token and lifecycle calls are guarded
 * against a null service, while binding, version and query calls go to the service directly.
 */
package com.galdarix.uhome.control.cloud.api;

import android.text.TextUtils;

import com.galdarix.uhome.control.base.CloudDeviceBindResult;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.GroupDeviceRepository;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.exception.CommonException;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

public class CloudDeviceManager {

    /**
     * Set once in the constructor; the release guards below test it for null.
     */
    private CloudControlService cloudService;

    private CloudDeviceManager(int environment, String host, String clientId, int port) throws CommonException {
        this.cloudService = CloudControlService.getInstance();
        ErrorConst result = cloudService.create2(environment, host, clientId, port);

        // The failing ErrorConst is converted with toError, so the caller sees that exact error in
        // the exception.
        if (result != ErrorConst.RET_USDK_OK) {
            //service 创建失败时抛出异常
            throw new CommonException(result.toError());
        }
    }

    /**
     * uplusId becomes the device's uplusId and parentDevId its parent device id, matching the
     * CloudDevice constructor order.
     */
    public CloudDevice createDevice(String id,
                                    String uplusId,
                                    String parentDevId,
                                    GroupDeviceRepository groupRepository) {

        // Registration happens after construction, so the device is fully built before the service
        // holds it.
        CloudDevice device = new CloudDevice(this, id, uplusId, parentDevId, groupRepository);
        //设置服务器主动上报回调
        cloudService.registerDevice(id, device);
        return device;
    }

    public static CloudDeviceManager create(int environment, String host, String clientId, int port) throws CommonException {

        return new CloudDeviceManager(environment, host, clientId, port);
    }

    public uSDKError setToken(String token) {
        // With no service, setToken reports ERR_USDK_INVALID_PARAM, whereas the async lifecycle
        // methods below return without ever calling their callback.
        if (isServiceReleased()) {
            return ErrorConst.ERR_USDK_INVALID_PARAM.toError();
        }
        return cloudService.setToken2(token);
    }

    public void deleteAsync(ISimpleCallback callback) {
        if (isServiceReleased()) {
            return;
        }
        cloudService.deleteAsync(callback);
    }

    public void startAsync(ISimpleCallback callback) {
        if (isServiceReleased()) {
            return;
        }
        cloudService.startAsync(callback);
    }

    public void stopAsync(ISimpleCallback callback) {
        if (isServiceReleased()) {
            return;
        }
        cloudService.stopAsync(callback);
    }

    /**
     * tryStop and tryDelete take no callback and likewise do nothing when there is no service.
     */
    public void tryStop() {
        if (isServiceReleased()) {
            return;
        }
        cloudService.tryStop();
    }

    public void tryDelete() {
        if (isServiceReleased()) {
            return;
        }
        cloudService.tryDelete();
    }

    /**
     * 绑定命令
     */
    public void bindDevice(String deviceId, String uplusId, long bindCode, int bindCodeFrom, int bindTimeout, String traceId, ICallback<String> callback) {
        // Always passes an empty param; bindDeviceWithCallback lets the caller supply one.
        cloudService.bindDevice(deviceId, uplusId, bindCode, bindCodeFrom, bindTimeout, traceId, "", callback);
    }

    /**
     * 绑定命令并带callback通知
     */
    public void bindDeviceWithCallback(String deviceId, String uplusId, long bindCode, int bindCodeFrom, int bindTimeout, String traceId, String param, SimpleCallback callback) {
        // CallbackCaller.convert adapts the SimpleCallback to the callback type that bindDevice
        // expects.
        cloudService.bindDevice(deviceId, uplusId, bindCode, bindCodeFrom, bindTimeout, traceId, param, CallbackCaller.convert(callback));
    }
    
    public void queryDeviceList() {
        cloudService.queryDeviceList();
    }

    public void saveDeviceVersion(String deviceId, String uplusId, String longProductCode, int channel, String companyId, int time, String machineId, ISimpleCallback callback) {
        cloudService.saveDeviceVersion(deviceId, uplusId, longProductCode, channel, companyId, time, machineId, callback);
    }

    public void getBindResult(String devId, long bindCode, int bindCodeFrom, int bindTimeout, String traceId, ICallback<CloudDeviceBindResult> callback) {
        // Passes 0 for both lastBts and btsOffset.
        getBindResult(devId, bindCode, bindCodeFrom, bindTimeout, traceId, 0, 0, callback);
    }

    public void getBindResult(String devId, long bindCode, int bindCodeFrom, int bindTimeout, String traceId, long lastBts, long btsOffset, ICallback<CloudDeviceBindResult> callback) {
        cloudService.getBindResult(devId, bindCode, bindCodeFrom, bindTimeout, traceId, lastBts, btsOffset, callback);
    }

    public void updateVersion(int type, String devId, DeviceVersionInfo2 versionInfo, ISimpleCallback callback) {
        // The service reports a uSDKError; notifyCallback maps its code back to an ErrorConst for
        // the ISimpleCallback.
        cloudService.upgradeDeviceVersion(type, devId, versionInfo, error -> notifyCallback(callback, error));
    }
    
    private static void notifyCallback(ISimpleCallback callback, uSDKError error) {
        // With a null callback the result is dropped.
        if (callback != null) {
            callback.onCallback(ErrorConst.getErrorConstById(error.getCode()));
        }
    }

    /**
     * Protected so that CloudDevice in the same package can reach the service; this accessor has
     * no null guard.
     */
    protected CloudControlService getCloudService() {
        return cloudService;
    }

    private boolean isServiceReleased() {
        return cloudService == null;
    }

    public void registerListener(FotaCallback listener) {
        cloudService.setEventListener(listener);
    }

    public void queryDevice(String deviceId, ISimpleCallback callback) {
        cloudService.queryDeviceInfo(deviceId, callback);
    }

    public CloudDevice getDevice(String key) {
        // An empty or null key returns null without a lookup, and a device of another type under
        // the key also yields null.
        AbsControlDevice device = TextUtils.isEmpty(key)?null:cloudService.getDevice2(key);
        if(device instanceof CloudDevice){
            return (CloudDevice)device;
        }
        return null;
    }

    public CloudConnectState getConnectState() {
        return cloudService.getConnectState();
    }

    public long getNativeHandle() {
        return cloudService.getNativeHandle();
    }
}
