/*
 * A local device that can be a group or a member of one. Construction fetches the group's
 * sub-device list, registers with the manager, creates a status monitor when isGroup() is true,
 * waits on uplus-id readiness and syncs an initial status. A member's drop to offline or
 * unconnected, or any change, asks its parent group's monitor to refresh. A group's aggregate
 * status flows back through updateStatus. Connecting goes through the manager's
 * tryConnectSubDevice, then re-syncs status and, for a group, reconnects each member.
 */
package com.galdarix.uhome.control.local.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceContext;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.GroupDeviceMonitor;
import com.galdarix.uhome.control.base.api.GroupDeviceRepository;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.local.ble.LocalControlBase;
import com.galdarix.uhome.control.local.ble.UplusIdRegistry;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class LocalGroupAwareDevice extends LocalDevice implements DeviceContext {

    /**
     * The constructor registers this device with the manager and onDestroyResult unregisters it.
     * connectDevice also routes through it.
     */
    LocalControlBase localDeviceManager;
    /**
     * Passed to tryConnectSubDevice and returned by getElementAddr.
     */
    int elementAddr;
    /**
     * May be null. fetchSubDevices and refreshGroupMembers then return without doing anything.
     */
    protected GroupDeviceRepository groupDeviceList;
    /**
     * Non-null only when isGroup() was true during construction. The group branches of
     * onDeviceChange and catchCover read it without a null check.
     */
    protected GroupDeviceMonitor groupStatusHandler;

    /**
     * This constructor calls the abstract getLocalService and getDeviceStatus, and it passes this to
     * other objects, before subclass constructors run. Overrides must not rely on subclass fields
     * set in those constructors.
     */
    protected LocalGroupAwareDevice(String devId, String bleDevId, String uplusId, String parentDevId, int elementAddr, GroupDeviceRepository groupDeviceList, LocalControlBase localDeviceManager) {
        super(devId, bleDevId, uplusId, parentDevId);
        this.groupDeviceList = groupDeviceList;
        this.localDeviceManager = localDeviceManager;
        this.elementAddr = elementAddr;
        // The fetch result is ignored: both the success and the failure callback are empty.
        fetchSubDevices();
        localDeviceManager.registerDevice(devId, this);
        if(isGroup()) {
            // The monitor pushes its aggregated member status through updateStatus with this
            // device's link type and dataType 0.
            groupStatusHandler = new GroupDeviceMonitor(getLocalService(), groupDeviceList, this) {
                @Override
                protected void onStatusChanged(DeviceStatus status) {
                    LocalGroupAwareDevice.this.updateStatus(LocalGroupAwareDevice.this.getLinkType(), status, 0);
                }
            };
        }
        // When the uplus id becomes ready, catchCover(false) runs again, so a status that
        // updateStatus dropped earlier is applied then.
        UplusIdRegistry.getInstance().addReadyCallback(getUplusId(), this::resetCoverStatus);
        onDeviceChange();
        // Applies the initial status. With isReset false, a refresh is scheduled only if the
        // status just changed to connected.
        catchCover(false);
    }

    private void resetCoverStatus() {
        catchCover(false);
    }

    @Override
    public void onDeviceChange() {
        if (isGroup()) {
            this.groupStatusHandler.requestRefresh();
        } else {
            GroupDeviceMonitor parentGroup = getGroupMonitor();
            if (parentGroup != null) {
                parentGroup.requestRefresh();
            }
        }
    }

    @Override
    public AbsControlDevice getGroupDevice() {
        return findGroupDevice();
    }

    @Override
    public GroupDeviceMonitor getGroupMonitor() {
        LocalGroupAwareDevice group = findGroupDevice();
        return group != null ? group.groupStatusHandler : null;
    }

    /**
     * Looks up getMyGroupDevId in the local service. It returns null when the id is empty, the
     * service is null or no device is registered. The cast throws ClassCastException if the
     * registered device is another type.
     */
    public LocalGroupAwareDevice findGroupDevice() {
        String groupId = getMyGroupDevId();
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        BaseControlService service = getLocalService();
        if(service == null) {
            return null;
        }
        AbsControlDevice group = service.getDevice2(groupId);
        if (group == null) {
            return null;
        }
        return (LocalGroupAwareDevice) group;
    }

    protected abstract String getUplusIdForCover();

    void catchCover(boolean isReset) {
        // A group takes its status from its monitor, a plain device from getDeviceStatus, and a
        // null status is treated as offline.
        DeviceStatus status = isGroup() ? groupStatusHandler.getStatus() : getDeviceStatus();
        uSDKLogger.d("catchCover device<%s> status:%s type:%s force:%s", getDevId(), status, getDeviceModel(), isReset);
        if (status == null) {
            status = DeviceStatus.STATUS_OFFLINE;
        }

        DeviceStatus oldStatus = getStatus();
        updateStatus(getLinkType(), status, 0);

        // Examples: an old status of offline and a new one of connected refreshes. Connected to
        // connected refreshes only when isReset is true. Any non-connected status never refreshes.
        boolean needRefresh = isReset ? status == DeviceStatus.STATUS_CONNECTED : (status == DeviceStatus.STATUS_CONNECTED && oldStatus != status);
        if (needRefresh) {
            // The delay is getUnsigned32() % 1000 milliseconds, for example 4000000123 gives 123
            // ms.
            uSDKAsyncTask.execute(
                    this::refreshStatusLater,
                    SDKUtils.getUnsigned32() % 1000L,
                    TimeUnit.MILLISECONDS);
            // Alarms are requested at once, while the device refresh waits for the delay.
            getLocalService().requestAllAlarm(this);
        }
    }

    abstract DeviceStatus getDeviceStatus();

    private void refreshStatusLater() {
        getLocalService().refreshDevice(getDevId());
    }

    @Override
    public void updateStatus(String linkType, DeviceStatus status, int dataType) {
        // Until the uplus id is ready, every status except STATUS_UNCONNECT is dropped. The ready
        // callback registered in the constructor re-applies the status later.
        if (!UplusIdRegistry.getInstance().isUplusIdReady(getUplusId())
                && status != DeviceStatus.STATUS_UNCONNECT) {
            uSDKLogger.d("setDeviceStatus<%s> to %s but typeId is not ready so return<%s>",
                    status, getDevId(), getUplusId());
            return;
        }

        super.updateStatus(linkType, status, dataType);

        // Losing connection makes the parent group recompute its aggregate status.
        if (status == DeviceStatus.STATUS_UNCONNECT || status == DeviceStatus.STATUS_OFFLINE) {
            GroupDeviceMonitor parentGroup = getGroupMonitor();
            if (parentGroup != null) {
                parentGroup.requestRefresh();
            }
        }
    }

    @Override
    public void destroy() {
        // Cleanup in onDestroyResult runs whatever the disconnect result. A failure is only
        // logged.
        disconnectDevice(new SimpleCallbackWrapper(this::onDestroyResult));
    }

    private void onDestroyResult(ErrorConst ret) {
        if (ret != ErrorConst.RET_USDK_OK) {
            uSDKLogger.i("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!",
                    getDevId(), ret.getErrorId());
        }
        // First the device is unregistered, then the parent group is asked to refresh, then a
        // group's own monitor is unregistered.
        localDeviceManager.unregisterDevice(getDevId());
        GroupDeviceMonitor parentGroup = getGroupMonitor();
        if(parentGroup != null) {
            parentGroup.requestRefresh();
        }
        if(groupStatusHandler != null) {
            groupStatusHandler.unregister();
        }
    }

    @Override
    public void connectDevice(boolean isReset, ISimpleCallback callback) {
        // Sends both uplus ids, the element address, the reset flag and the aux-config capability.
        // The result goes to onSwitchResult.
        localDeviceManager.tryConnectSubDevice(
                getUplusIdForCover(),
                getUplusId(),
                elementAddr,
                isReset,
                isAuxConfigCapability(),
                ret -> onSwitchResult(callback, ret));
    }

    private void onSwitchResult(ISimpleCallback callback, ErrorConst ret) {
        // isReset true forces a device refresh whenever the status is connected, even if it did
        // not change.
        catchCover(true);
        CallbackCaller.simpleCallback(callback, ret);
        if (isGroup()) {
            // Only a group goes on to reconnect its members, after the caller's callback.
            refreshGroupMembers();
        }
    }

    protected void refreshGroupMembers() {
        if(groupDeviceList == null) {
            return;
        }
        List<String> members = groupDeviceList.getSubDeviceIds(getDevId());
        if(ListUtil.isNullOrBlank(members)) {
            return;
        }
        for(String member : members) {
            refreshInGroupDevConnectStatus(member);
        }
    }

    /**
     * Each member is reconnected with isPropertiesLoaded() as its reset flag. This is skipped if
     * the group is no longer a group or not connected, or if the member id is null or unknown.
     */
    protected void refreshInGroupDevConnectStatus(String subDevId) {
        //如果当前群被删除，取消刷新子设备状态
        if (!isGroup()) {
            return;
        }
        //如果当前群不在连接状态，取消刷新子设备状态
        if (!isConnectedStatus()) {
            return;
        }
        if (subDevId == null) {
            return;
        }
        AbsControlDevice inGroupDevice = getLocalService().getDevice2(subDevId);
        if(inGroupDevice == null) {
            return;
        }
        uSDKLogger.d("refreshInGroupDevConnectStatus groupId<%s> devId<%s>", getDevId(), subDevId);
        inGroupDevice.connectDevice(isPropertiesLoaded(), ec -> onSwitchDone(ec));
    }

    /**
     * The members' reconnect results are discarded here.
     */
    private static void onSwitchDone(ErrorConst ec) {

    }

    @Override
    public int getElementAddr() {
        return elementAddr;
    }

    private void fetchSubDevices() {
        if (groupDeviceList == null) {
            return;
        }
        // 15 is passed as the second argument, and neither result callback does anything.
        groupDeviceList.fetchSubDevices(new ICallback<Void>() {
            @Override
            public void onSuccess(Void ignore) {}

            @Override
            public void onFailure(uSDKError error) {}
        }, 15);
    }

    @Override
    public void releaseDevice(ISimpleCallback callback) {
        // Only logs. The callback is not called.
        uSDKLogger.d("MeshBaseDevice is not support");
    }
}
