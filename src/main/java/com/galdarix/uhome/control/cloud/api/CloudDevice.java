/*
 * Represents one device reached over the cloud link. Every control call (connect, read, write,
 * commands, FOTA, pairing, subscriptions) is forwarded with this device's id to the
 * CloudControlService owned by the CloudDeviceManager that created it. A group device creates its
 * own GroupDeviceMonitor lazily, and a member device reaches its group's monitor by looking the
 * group id up in the same service. FOTA status pushes arrive through notifyFotaStatus, which
 * normalizes each status, drops repeats of the last delivered one and forwards the rest to a
 * single listener. destroy disconnects first and unregisters from the service inside the
 * disconnect callback.
 */
package com.galdarix.uhome.control.cloud.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceContext;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.GroupDeviceMonitor;
import com.galdarix.uhome.control.base.api.GroupDeviceRepository;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.cloud.ota.FOTAStatusChecker;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IResultCallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;

import java.util.List;

public class CloudDevice extends AbsControlDevice implements DeviceContext {

    /**
     * Returned by getPollInterval, so the poll interval is 30 * 1000 = 30000 ms.
     */
    private static final long TIMEOUT_MS = 30 * 1000L;
    /**
     * Owner of the CloudControlService that every remote call goes through; getDeviceSession
     * returns null while this is null.
     */
    private CloudDeviceManager deviceManager;
    /**
     * Handed to the GroupDeviceMonitor when this device is a group.
     */
    private GroupDeviceRepository deviceCallback;
    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    private ReportCallback statusHelper;
    /**
     * Non-null only for a group device after initGroupMonitor has run; member devices read their
     * group's instance through getGroupMonitor.
     */
    private GroupDeviceMonitor groupDevice;

    /**
     * Last FOTA status passed to the listener, used to drop repeats; reset to null when a finished
     * status is delivered and on destroy.
     */
    private FOTAStatusInfo lastFotaStatus;
    
    /**
     * Single listener that each setFotaListener call replaces; while it is null, notifyFotaStatus
     * drops every status.
     */
    private FOTAStatusListener fotaStatusListener;

    /**
     * Returns the group device this one belongs to, or null when there is none (see findGroupDevice).
     */
    @Override
    public AbsControlDevice getGroupDevice() {
        return findGroupDevice();
    }

    /**
     * deviceCallback must be assigned before initGroupMonitor, which hands it to a group device's
     * monitor; the monitor is set up before linkParentAndChildren runs.
     */
    protected CloudDevice(CloudDeviceManager deviceManager, String devId, String uplusId, String parentDevId, GroupDeviceRepository deviceCallback) {
        super(devId, uplusId, parentDevId);
        uSDKLogger.d("CloudDevice create %s-%s-%s", devId, uplusId, parentDevId);
        this.deviceManager = deviceManager;
        this.deviceCallback = deviceCallback;

        initGroupMonitor();

        linkParentAndChildren();
    }

    private void initGroupMonitor() {
        // Creates the monitor at most once and only for groups; onDeviceChange calls this again
        // before refreshing, so groupDevice is non-null there whenever isGroup is true.
        if (isGroup() && groupDevice == null) {
            groupDevice = new GroupDeviceMonitor(getDeviceSession(), deviceCallback, this) {
                // The computed group status is only logged and has no other effect.
                @Override
                protected void onStatusChanged(DeviceStatus parentStatus) {
                    //work nothing
                    uSDKLogger.d("calculation group cloud device<%s> status to %s but no use", CloudDevice.this.getDevId(), parentStatus);
                }
            };
        }
    }

    @Override
    public void onDeviceChange() {
        // A group refreshes its own monitor; a member refreshes its group's monitor, and does
        // nothing when it has no group or that group has no monitor.
        if (isGroup()) {
            initGroupMonitor();
            groupDevice.requestRefresh();
        } else {
            GroupDeviceMonitor groupDevice = getGroupMonitor();
            if (groupDevice != null) {
                groupDevice.requestRefresh();
            }
        }
    }

    @Override
    public GroupDeviceMonitor getGroupMonitor() {
        // Returns null when there is no group device, or when the group's monitor was never
        // created.
        CloudDevice group = findGroupDevice();
        if (group != null) {
            return group.groupDevice;
        }
        return null;
    }

    @Override
    protected long getPollInterval() {
        return TIMEOUT_MS;
    }

    @Override
    protected String getLinkType() {
        return "cloud";
    }

    @Override
    public String getDeviceModel() {
        return "cloud";
    }

    @Override
    public int getPort() {
        return 0;
    }

    @Override
    public int getElementAddr() {
        // Reads the element address from the DeviceInfoManager entry for this devId, not from this
        // object.
        return DeviceInfoManager.getInstance().getDevice(getDevId()).getBleMeshInfo().getElementAddr();
    }

    public CloudDevice findGroupDevice() {

        // Each lookup step returns null on a miss: an empty group id, no cloud service, or no
        // device registered under that id.
        String myGroupDevId = getMyGroupDevId();
        if (TextUtils.isEmpty(myGroupDevId)) {
            return null;
        }

        BaseControlService baseControlService = getDeviceSession();
        if (baseControlService == null) {
            return null;
        }

        AbsControlDevice absControlDevice = baseControlService.getDevice2(myGroupDevId);
        if (absControlDevice == null) {
            return null;
        }

        // The cast assumes that any device registered under the group id in the cloud service is a
        // CloudDevice.
        return (CloudDevice) absControlDevice;
    }

    @Override
    public void destroy() {
        // Unregistering waits for the disconnect result (see onDestroyResult); only the FOTA dedup
        // state is cleared right away.
        disconnect(new SimpleCallbackWrapper(errorConst -> onDestroyResult(errorConst)));
        lastFotaStatus = null;
    }

    private void onDestroyResult(ErrorConst errorConst) {
        // A failed disconnect is only logged; the device is still unregistered and its group
        // monitor released.
        if (errorConst != ErrorConst.RET_USDK_OK) {
            uSDKLogger.e("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!", getDevId(), errorConst.getErrorId());
        }
        CloudControlService cloudControlService = deviceManager.getCloudService();
        // Undoes the registerDevice call made in CloudDeviceManager.createDevice.
        cloudControlService.unregisterDevice(getDevId());

        // Reads the field once into a local before the null check; member devices have no monitor
        // to release.
        GroupDeviceMonitor groupDeviceMonitor = groupDevice;
        if (groupDeviceMonitor != null) {
            groupDeviceMonitor.unregister();
        }
    }

    @Override
    public void connectDevice(boolean needProperties, ISimpleCallback callback) {
        uSDKLogger.d("CloudDevice<%s> connect ...", getDevId());

        // needProperties and the callback go straight to the service; this class keeps no
        // connection state of its own.
        deviceManager.getCloudService().connectDevice(getDevId(), getUplusId(), needProperties, callback);
    }

    /**
     * The api layer disconnects a device through disconnectDevice.
     */
    @Override
    public void disconnectDevice(ISimpleCallback callback) {
        disconnect(callback);
    }

    @Override
    public void disconnect(ISimpleCallback callback) {
        uSDKLogger.d("CloudDevice<%s> disConnect ...", getDevId());
        deviceManager.getCloudService().disconnectDevice(getDevId(), callback);
    }

    @Override
    public BaseControlService getDeviceSession() {

        // A null result here also makes findGroupDevice return null.
        if (deviceManager == null) {
            return null;
        }

        return deviceManager.getCloudService();
    }

    @Override
    public String getIp() {
        //云设备ip应该为空串
        uSDKLogger.d("get ip form cloud device so return nothing");
        return "";
    }

    @Override
    public void getDeviceAttribute(String attr, int timeout, Trace trace, ICallback<String> callback) {
        uSDKLogger.d("CloudDevice<%s>　readAttribute <%s>...", getDevId(), attr);

        // Read, write and command calls all pass devId, parentDevId and getBindIds() in that
        // order, then the call's own arguments, timeout and trace unchanged.
        deviceManager.getCloudService().doReadAttr(getDevId(), getParentDevId(), getBindIds(), attr, timeout, trace, callback);
    }

    @Override
    public void writeAttribute(String attr, String value, int timeout, Trace trace, ICallback<Void> callback) {
        uSDKLogger.d("CloudDevice<%s>　writeAttribute <%s> ", getDevId(), attr);

        deviceManager.getCloudService().doWriteAttr(getDevId(), getParentDevId(), getBindIds(), attr, value, timeout, trace, callback);
    }

    @Override
    public void sendCommands(String operName, List<AttributeArgument> args, int timeout, Trace trace, String param, ICallback<Void> callback) {
        uSDKLogger.d("CloudDevice<%s> execDeviceOperation <%s> args <%s> ", getDevId(), operName, args);

        deviceManager.getCloudService().doExecOper(getDevId(), getParentDevId(), getBindIds(), operName, args, timeout, trace, param, callback);
    }

    @Override
    public void queryNetworkQuality(int timeout, Trace trace, ICallback<NetworkQualityInfo> callback) {
        deviceManager.getCloudService().queryWithTrace(getDevId(), timeout, trace, callback);
    }

    @Override
    public void releaseDevice(ISimpleCallback callback) {
        deviceManager.getCloudService().queryDeviceState(getDevId(), callback);
    }

    public ReportCallback getStatusHelper() {
        return statusHelper;
    }

    public void setStatusHelper(ReportCallback reportCallback) {
        this.statusHelper = reportCallback;
    }

    public void subscribeResource(String resName, int timeout, IResultCallback<DeviceRecord> callback) {
        // Subscriptions are keyed by devId and resource name; the callback receives a
        // DeviceRecord.
        deviceManager.getCloudService().subscribeResource(getDevId(), resName, timeout, callback);
    }

    public void unsubscribeResource(String resName, ISimpleCallback callback) {
        deviceManager.getCloudService().unsubscribeResource(getDevId(), resName, callback);
    }

    /**
     * 查询设备的FOTA信息
     */
    public void getFotaInfo(ICallback<FOTAInfo> callback) {
        deviceManager.getCloudService().getFotaInfo(getDevId(), callback);
    }

    /**
     * 触发模组升级，即：下发版本信息给模组，让它知道云端有固件可更新。
     */
    public void upgradeFota(FOTAInfo fotaInfo, ICallback<Void> callback) {
        deviceManager.getCloudService().startBoardFota(getDevId(), fotaInfo, callback);
    }

    public void startDeviceFota(DeviceFOTAInfo deviceFOTAInfo, ICallback<Void> callback) {
        deviceManager.getCloudService().startDeviceFota(getDevId(), deviceFOTAInfo, callback);
    }

    /**
     * 升级状态回调
     *
     * @param fotaStatusListener 升级回调
     */
    public void setFotaListener(FOTAStatusListener fotaStatusListener) {
        this.fotaStatusListener = fotaStatusListener;
    }

    public void notifyFotaStatus(FOTAStatusInfo info){
        // Reads the listener once, so a concurrent setFotaListener cannot swap it between the null
        // check and the call.
        FOTAStatusListener listener = fotaStatusListener;
        if (listener == null) {
            uSDKLogger.w("notifyFotaStatus but listener is null");
            return;
        }

        // Runs before the duplicate check, so both the comparison and the listener see the
        // normalized info.
        FOTAStatusChecker.normalizeErrorCode(info);

        // The compare and the store happen under the object lock, so two threads cannot both pass
        // the duplicate check for the same status; the listener is called outside the lock.
        synchronized (this) {
            // FOTAStatusInfo.equals is false when the error info is null, so such statuses are
            // never dropped; the first status after a finish or destroy is always delivered
            // because lastFotaStatus is then null.
            if (info.equals(lastFotaStatus)) {
                uSDKLogger.d("notifyFotaStatus duplicated current = %s, last = %s!", info, lastFotaStatus);
                return;
            }
            lastFotaStatus = info;
            // Clearing on finish keeps an identical status from a later upgrade from being taken
            // for a repeat.
            if (FOTAStatusChecker.isFinished(info)) {
                lastFotaStatus = null;
            }
        }

        listener.onFOTAStatus(info);
    }

    /**
     *
     * @param callback 回调，用于返回设备最新的固件FOTA状态
     */
    public void getFotaStatus(ICallback<FOTAStatusInfo> callback){
        deviceManager.getCloudService().fetchFotaStatus(getDevId(), callback);
    }


    public void startPairing(String upid, String upCodeT, String extendInfo, String bindSn, ICallback<Void> callback) {
        deviceManager.getCloudService().startPairing(getDevId(), upid, upCodeT, extendInfo, bindSn, callback);
    }

    /**
     * @param callback 回调，用于返回查询到的模组信息
     */
    public void getModuleInfo(int topicNum, ICallback<ModuleInfo> callback) {
        deviceManager.getCloudService().getModuleInfo(getDevId(), topicNum, callback);
    }

    /**
     * 上报版本信息
     */
    public void updateVersion(DeviceVersionInfo2 info) {
        // The type argument is fixed at 15, and the result goes only to logUpdateResult, so the
        // caller gets no outcome.
        deviceManager.getCloudService().upgradeDeviceVersion(15,
                getDevId(),
                info,
                e -> logUpdateResult(e));
    }

    private static void logUpdateResult(uSDKError e) {
        // Only a result that sameAs the OK error counts as success; anything else is logged at
        // error level.
        if (uSDKError.RET_USDK_OK.sameAs(e)) {
            uSDKLogger.d("Update device version success error = %s", e);
        } else {
            uSDKLogger.e("Update device version fail error = %s", e);
        }
    }
}
